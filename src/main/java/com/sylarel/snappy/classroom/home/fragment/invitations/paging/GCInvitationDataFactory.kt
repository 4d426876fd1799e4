package com.sylarel.snappy.classroom.home.fragment.invitations.paging

import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.invitations.model.InvitationsItem
import com.sylarel.snappy.classroom.home.fragment.invitations.viewmodel.GCInvitationViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sumitzway.drxpaging.DRxDataSource

class GCInvitationDataFactory(
    val pageResponse: GCPageResponse, val api: GCRetrofitApi,
    val invitationViewModel: GCInvitationViewModel
) : DRxDataSource.Factory<Int, InvitationsItem>() {

    /**
     * Null until Paging first calls create, which happens only once the list is observed.
     */
    private var invitationDataSource: GCInvitationDataSource? = null

    /** Paging calls this again after every invalidate, so the newest source is the one refreshed. */
    override fun create(): GCInvitationDataSource {
        // A new source on every create, because an invalidated source cannot be reused.
        val source = GCInvitationDataSource(pageResponse, api, invitationViewModel)
        invitationDataSource = source
        return source
    }

    /** Before the list is first observed there is no source, and nothing to reload. */
    fun refreshData() {
        // Invalidating makes Paging call create again, starting from the first page.
        invitationDataSource?.invalidate()
    }
}
