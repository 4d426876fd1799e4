package com.sylarel.snappy.hyperstore.home.fragments.base

import androidx.fragment.app.Fragment

/** Base of the shared (non-Classroom) screens the host activity can show; it reads these to dress its toolbar. */
open class HyperStoreHomeBaseFragment : Fragment() {

    /**
     * Screens show the chat bubble unless they override this.
     */
    open val isChatViewSupported: Boolean = true

    open fun provideTitleLength(): Int = 20

    open fun getScreenTitle(): String? = null
}
