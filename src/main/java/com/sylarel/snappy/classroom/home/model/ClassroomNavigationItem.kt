package com.sylarel.snappy.classroom.home.model

import com.sylarel.snappy.classroom.home.adapter.ClassRoomNavigationAdapter.NavigationType

/** One drawer entry: an icon name for the icon font, its title, and the screen it opens. */
data class ClassroomNavigationItem(val icon: String, val title: String, val type: NavigationType)
