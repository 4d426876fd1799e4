/*
 * Sends stream list actions from the adapter to the host activity. A tap stores the announcement
 * id in the shared current-class state and opens the announcement view. Share opens the share
 * screen. Delete asks for confirmation and then calls the fragment's deleteStream.
 */
package com.sylarel.snappy.classroom.home.fragment.stream.fragment

import com.sylarel.snappy.appsheet.extensions.AlertDialogListener
import com.sylarel.snappy.appsheet.extensions.showConfirmationDialog
import com.sylarel.snappy.classroom.home.fragment.stream.adapter.GCStreamAdapter
import com.sylarel.snappy.classroom.home.fragment.stream.model.AnnouncementsItem

class GCStreamFragmentAdapterListener(val fragment: GCStreamFragment) : GCStreamAdapter.IStreamListener {
    override fun onStreamClick(announcement: AnnouncementsItem?) {
        // The id is stored before the fragment is added, so it is already in shared state when the
        // view screen opens.
        fragment.homeActivity()?.viewModel?.currentClass?.announcementId=announcement?.id
        fragment.homeActivity()?.addFragment(GCStreamViewFragment.newInstance())
    }

    /**
     * The announcement argument is not used, so nothing is passed to the share screen from here.
     */
    override fun onShareView(announcement: AnnouncementsItem?) {


        fragment.homeActivity()?.addFragment(GCShareAnnouncementFragment.newInstance())
    }

    override fun onDelete(announcement: AnnouncementsItem?) {
        fragment.homeActivity()?.showConfirmationDialog(fragment.langResponse.provideStreamDeleteTitle,
            fragment.langResponse.provideStreamDeleteMsg,"yes",fragment.langResponse.provideStreamDeleteYesButton,false,false,
            fragment.langResponse.provideStreamDeleteYesButton,object :AlertDialogListener
            {
                override fun <T> onOkClick(type: String, obj: T) {
                    // Acts only when the returned type equals the "yes" literal passed to the
                    // dialog, compared without regard to case.
                    if(type.equals("yes",true))
                    {
                        // The id is stored on the fragment first because deleteStream reads it from
                        // there, and the token-refresh retry reuses it.
                        fragment.announcementDeleteId=announcement?.id
                        fragment.deleteStream()
                    }
                }

            },true,fragment.langResponse.provideStreamDeleteNoButton)
    }
}
