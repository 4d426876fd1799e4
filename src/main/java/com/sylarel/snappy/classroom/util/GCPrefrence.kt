/*
 * Wraps the private ClassRoom SharedPreferences file in static helpers for reading, writing and
 * clearing values. Each helper opens the file again by name through the application instance. Each
 * write uses a fresh editor, so no editor state carries between calls. A missing key reads back as
 * an empty string or as false.
 */
package com.sylarel.snappy.classroom.util

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.sylarel.snappy.SylarelApplication

class GCPrefrence {

    companion object {
        /**
         * These fields are set at the first use of any companion member, and
         * SylarelApplication.getAppInstance() is called at that moment.
         */
        val PREFERNCE_NAME = getPrefrenceName()
        private val sharedPrefrence = SylarelApplication.getAppInstance().getSharedPreferences(
            getPrefrenceName(), Context.MODE_PRIVATE
        )
        private val editor = sharedPrefrence.edit()


        fun putString(key: String, value: String?) {
            // apply() writes to disk in the background and returns at once, while later reads see
            // the new value right away.
            getClassroomEditor()?.putString(key, value)?.apply()
        }


        fun putBoolean(key: String, value: Boolean) {
            getClassroomEditor()?.putBoolean(key, value)?.apply()
        }

        fun getString(key: String): String? {
            return getClassroomSharedPrefrence().getString(key, "")
        }

        fun getBoolean(key: String): Boolean {
            return getClassroomSharedPrefrence().getBoolean(key, false)
        }

        fun getUserEmail(): String? {
            return getClassroomSharedPrefrence().getString(GCPreferenceKey.USER_EMAIL,"")
        }





        fun clearPrefrence() {
            // commit() writes synchronously and returns whether it succeeded, unlike the apply()
            // used by the put methods; here its result is not used.
            getClassroomEditor()?.clear()?.commit()

        }

        /**
         * Returns the fixed name ClassRoom and logs it. Every read and write calls this through
         * the getters below.
         */
        private fun getPrefrenceName() : String {
            Log.d("prefName","ClassRoom")
            return "ClassRoom"
        }


        private fun getClassroomSharedPrefrence(): SharedPreferences {

            val sharedPrefrence = SylarelApplication.getAppInstance().getSharedPreferences(
                getPrefrenceName(), Context.MODE_PRIVATE
            )
            return sharedPrefrence!!

        }


        private fun getClassroomEditor(): SharedPreferences.Editor? {
            return getClassroomSharedPrefrence().edit()
        }


    }
}
