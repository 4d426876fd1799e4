/*
 * Connects invitation row clicks to the fragment. Each click first stores the item on the
 * fragment, then asks for confirmation with texts from the fragment's lang. Only the OK callback
 * calls joinInvitations or deleteInvitations, which read that stored item.
 */
package com.sylarel.snappy.classroom.home.fragment.invitations.fragment

import com.sylarel.snappy.appsheet.extensions.AlertDialogListener
import com.sylarel.snappy.appsheet.extensions.showConfirmationDialog
import com.sylarel.snappy.classroom.home.fragment.invitations.adapter.GCInvitationAdapter
import com.sylarel.snappy.classroom.home.fragment.invitations.model.InvitationsItem

internal class GCInvitationListFragmentAdapterListener(fragment: GCInvitationListFragment) : GCInvitationAdapter.InvitationListener {
    
    private val fragmentInvitationListFragment by lazy {
        fragment
    }


    /**
     * The item is stored even if homeActivity() is null and no dialog appears, so it replaces any
     * earlier choice.
     */
    override fun onJoinClick(item: InvitationsItem) {
        fragmentInvitationListFragment.invitationItem = item
        // The positional arguments hold the title, message, the "yes" type, the OK label, the
        // callback and the cancel label; dismissing without OK leaves the invitation untouched.
        fragmentInvitationListFragment.homeActivity()?.showConfirmationDialog(fragmentInvitationListFragment.lang.provideJoinTitle,fragmentInvitationListFragment.lang.provideJoinMsg,"yes",fragmentInvitationListFragment.lang.provideJoinYesButton,false,false,null,object : AlertDialogListener{
            override fun <T> onOkClick(type: String, obj: T?) {
                fragmentInvitationListFragment.joinInvitations()
            }
        },true,fragmentInvitationListFragment.lang.provideJoinNoButton)
    }

    override fun onDeleteClick(item: InvitationsItem) {
        fragmentInvitationListFragment.invitationItem = item
        fragmentInvitationListFragment.homeActivity()?.showConfirmationDialog(fragmentInvitationListFragment.lang.provideInviteDeleteTitle,fragmentInvitationListFragment.lang.provideInviteDeleteMsg,"yes",fragmentInvitationListFragment.lang.provideInviteDeleteYesButton,false,false,null,object : AlertDialogListener{
            override fun <T> onOkClick(type: String, obj: T?) {
                fragmentInvitationListFragment.deleteInvitations()
            }
        },true,fragmentInvitationListFragment.lang.provideInviteDeleteNoButton)
    }

}
