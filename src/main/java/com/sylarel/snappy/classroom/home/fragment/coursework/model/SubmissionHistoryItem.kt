package com.sylarel.snappy.classroom.home.fragment.coursework.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so a submission entry can travel in a Bundle; a missing "stateHistory" key leaves the
 * field null.
 */
@Parcelize
data class SubmissionHistoryItem(
	@SerializedName("stateHistory") val stateHistory: StateHistory? = null
) : Parcelable
