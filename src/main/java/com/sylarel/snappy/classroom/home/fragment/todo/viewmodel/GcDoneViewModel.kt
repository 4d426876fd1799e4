package com.sylarel.snappy.classroom.home.fragment.todo.viewmodel

import androidx.lifecycle.LiveData
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.todo.model.GcTodoItem
import com.sylarel.snappy.classroom.network.GCRetrofitApi

/** Loads the signed-in user's work that is turned in or returned (todo with filtertodo "1"). */
class GcDoneViewModel(pageResponse: GCPageResponse, api: GCRetrofitApi) : GcTodoViewModel(pageResponse, api, "1") {

    /**
     * The same LiveData as provideTodoItems; only the name differs.
     */
    fun provideDoneItems(): LiveData<List<GcTodoItem?>> = provideTodoItems()

    /**
     * Loads with the "1" filter passed to the base class.
     */
    fun getDoneList() = getTodoList()
}
