/*
 * A mutable holder that pairs an icon string and a name with an attachment type defined by the
 * adapter.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.model

import com.sylarel.snappy.classroom.home.fragment.coursework.adapter.GCAttachementListAdapter

data class AttachementItem(var icon:String, var name : String, var attachementType : GCAttachementListAdapter.AttachmentType)
