/*
 * Carries a page payload whose JSON keys are mapped by Gson's SerializedName annotations, gives
 * null-safe defaults through lazily built accessors, and implements Parcelable by hand so it can
 * be passed between Android components. writeToParcel emits fields in a fixed order, putting a 1
 * or 0 presence flag before each nullable object, the Int and the map. createFromParcel reads them
 * back in exactly that order, so any added, removed or reordered field must change both methods
 * together.
 */
package com.sylarel.snappy.classroom.bridgecodes

import android.os.Parcel
import android.os.Parcelable
import com.sylarel.snappy.classroom.base.GoogleClass
import com.sylarel.snappy.quizpoll.model.categorymodel.CategoryData
import com.sylarel.snappy.quizpoll.model.categorymodel.GeneralSettings
import com.google.gson.annotations.SerializedName

data class GCPageResponse(
    var autoLogin: String? = "",
    var autoPublish: String? = "",
    var categoryData: CategoryData? = CategoryData(),
    var generalSettings: GeneralSettings? = GeneralSettings(),
    var lang: String? = "",
    var loginStatus: String? = "",
    var show404Page: Int? = 0,
    var pageTitle: String? = null,
    @SerializedName("cmsPageInfoGogoleclass")
    var cmsPageInfoGoogleclass: GCcmsPageInfo? = null,
    var language: HashMap<String, String>? = HashMap(),
    @SerializedName("googleclass")
    var googleclass: GoogleClass? = null,
    @SerializedName("styleAndNavigation")
    val styleAndNavigation: GCPageStyleNavigation? = null,
    @SerializedName("gcauthenticate_image")
    val gcAuthenticateImage: String? = null

    ):Parcelable{

    /**
     * Each provide* value is computed once on first read and then cached, so reassigning
     * googleclass, language or cmsPageInfoGoogleclass afterwards does not change what these
     * accessors return.
     */
    val provideStyle by lazy { styleAndNavigation ?: GCPageStyleNavigation() }
    val provideIcons: GCIconStyle by lazy { defaultIconStyle() }
    /**
     * Reading this also initialises provideLangMap, and the settings object receives that same
     * map: language itself when it is non-null, otherwise a new empty one.
     */
    val provideLanguage by lazy { GCLanguageSettings(provideLangMap) }
    val provideGoogleClass  by lazy { googleclass ?: GoogleClass() }
    val provideGCcmsPageInfo by lazy { cmsPageInfoGoogleclass ?: GCcmsPageInfo() }
    val provideAuthenticateImage by lazy { gcAuthenticateImage ?: "" }
    val provideLangMap by lazy { language ?: HashMap() }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(autoLogin)
        parcel.writeString(autoPublish)
        // A present object is written as 1 followed by its own parcel data, and an absent one as a
        // lone 0; the reader checks readInt() != 0 to decide whether to parse the nested object.
        if (categoryData != null) {
            parcel.writeInt(1)
            categoryData!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (generalSettings != null) {
            parcel.writeInt(1)
            generalSettings!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(lang)
        parcel.writeString(loginStatus)
        // The flag keeps null distinct from zero: 0 is written as 1,0, while null is written as
        // just 0.
        if (show404Page != null) {
            parcel.writeInt(1)
            parcel.writeInt(show404Page!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(pageTitle)
        if (cmsPageInfoGoogleclass != null) {
            parcel.writeInt(1)
            cmsPageInfoGoogleclass!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The map is written as a flag, its size, then key and value pairs, so {"a":"b"} becomes
        // 1, 1, "a", "b", and an empty map becomes 1, 0.
        if (language != null) {
            parcel.writeInt(1)
            parcel.writeInt(language!!.size)
            val entries: Iterator<*> = language!!.entries.iterator()
            while (entries.hasNext()) {
                val (key, value) = entries.next() as MutableMap.MutableEntry<*, *>
                parcel.writeString(key as String?)
                parcel.writeString(value as String?)
            }
        } else {
            parcel.writeInt(0)
        }
        if(googleclass != null){
            parcel.writeInt(1)
            googleclass!!.writeToParcel(parcel,0)
        }else{
            parcel.writeInt(0)
        }
        if(styleAndNavigation != null){
            parcel.writeInt(1)
            styleAndNavigation!!.writeToParcel(parcel,0)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(gcAuthenticateImage)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GCPageResponse>{
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): GCPageResponse {
            // Arguments are positional, so each read must line up with both the constructor's
            // parameter order and the order used in writeToParcel.
            return GCPageResponse (
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    CategoryData.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    GeneralSettings.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    GCcmsPageInfo.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    var size = parcel.readInt()
                    // parcelled keys and values may be null, so they are read as nullable
                    val map = HashMap<String?, String?>(size)
                    // Runs size times; a size of 0 yields an empty map, which stays distinct from
                    // a null map written as a single 0 flag.
                    while (size != 0) {
                        map[parcel.readString()] = parcel.readString()
                        size--
                    }
                    // Generics are erased at runtime, so this cast only retypes the map and does
                    // not check its entries.
                    map as HashMap<String, String>
                } else {
                    null
                },
                if(parcel.readInt() != 0) GoogleClass.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) GCPageStyleNavigation.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()
            )
        }

        /**
         * Used by the Parcelable framework to allocate arrays of the given size, with every slot
         * starting as null.
         */
        override fun newArray(size: Int): Array<GCPageResponse?> {
           return arrayOfNulls(size)
        }

    }
}
