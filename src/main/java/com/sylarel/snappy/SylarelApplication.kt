package com.sylarel.snappy

import android.app.Application
import com.sylarel.snappy.appsheet.di.CoreComponent
import com.sylarel.snappy.appsheet.di.DaggerCoreComponent

/** The app's Application: the process-wide instance and the Dagger core component screens depend on. */
class SylarelApplication : Application() {

    /**
     * Built on first use rather than in onCreate; every caller then gets the same component.
     */
    val coreComponent: CoreComponent by lazy { DaggerCoreComponent.factory().create(this) }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        /** Set when the user closes the support chat bubble; it stays hidden until the process restarts. */
        var IS_CHAT_CLOSED_HS = false

        private lateinit var instance: SylarelApplication

        /**
         * Throws UninitializedPropertyAccessException if called before onCreate has set instance.
         */
        fun getAppInstance(): SylarelApplication = instance
    }
}
