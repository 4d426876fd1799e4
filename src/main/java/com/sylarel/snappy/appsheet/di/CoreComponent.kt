package com.sylarel.snappy.appsheet.di

import android.app.Application
import dagger.BindsInstance
import dagger.Component

/** App-wide Dagger component; screen components declare it as their dependency. */
@Component
interface CoreComponent {

    fun application(): Application

    @Component.Factory
    interface Factory {
        /**
         * The Application passed here is bound as an instance and is what application() returns.
         */
        fun create(@BindsInstance application: Application): CoreComponent
    }
}
