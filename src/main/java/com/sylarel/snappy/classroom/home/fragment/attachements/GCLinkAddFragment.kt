/*
 * Shows a small dialog for entering a link, styled from the page response of the host activity. If
 * the host is not GoogleClassroomHomeActivity, a newly built GCPageResponse supplies the style
 * instead. The caller must register the listener through setILinkListener before Add is tapped;
 * otherwise the typed link is dropped when the dialog closes.
 */
package com.sylarel.snappy.classroom.home.fragment.attachements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sylarel.snappy.R
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity
import com.sylarel.snappy.utils.getColor

/**
 * Asks for a link to attach. Add hands the trimmed text to the listener set with setILinkListener
 * (nothing when it is blank) and closes the dialog; Cancel only closes it.
 */
class GCLinkAddFragment : DialogFragment() {

    interface ILinkAddListener {
        fun addLink(link: String)
    }

    /**
     * Stays null until setILinkListener is called; while null, Add only closes the dialog.
     */
    private var linkListener: ILinkAddListener? = null

    fun setILinkListener(listener: ILinkAddListener) {
        linkListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.gc_fragment_link_add, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast returns null for any other host activity, and the elvis operator then
        // builds a default GCPageResponse so the style lookup below still has an object to read.
        val style = ((activity as? GoogleClassroomHomeActivity)?.getPageResponse() ?: GCPageResponse()).provideStyle
        val linkText = view.findViewById<EditText>(R.id.link_edit_text)
        val add = view.findViewById<TextView>(R.id.link_add)
        val cancel = view.findViewById<TextView>(R.id.link_cancel)
        view.setBackgroundColor(getColor(style.providePageBgColor))
        view.findViewById<TextView>(R.id.link_title).setTextColor(getColor(style.provideContentTextColor))
        linkText.setTextColor(getColor(style.provideContentTextColor))
        add.setTextColor(getColor(style.providePButtonBgColor))
        cancel.setTextColor(getColor(style.providePButtonBgColor))
        add.setOnClickListener {
            // Trimming turns "  abc  " into "abc", while input of only spaces becomes empty and is
            // not passed on.
            val link = linkText.text.toString().trim()
            if (link.isNotEmpty()) {
                linkListener?.addLink(link)
            }
            // The dialog closes whether or not a link was sent.
            dismiss()
        }
        cancel.setOnClickListener { dismiss() }
    }
}
