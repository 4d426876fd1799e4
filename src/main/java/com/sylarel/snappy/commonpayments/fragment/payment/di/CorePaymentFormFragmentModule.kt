/*
 * Dagger module holding the form fragment it was built with, so that it can hand out a view model
 * tied to that fragment.
 */
package com.sylarel.snappy.commonpayments.fragment.payment.di

import androidx.lifecycle.ViewModelProvider
import com.sylarel.snappy.commonpayments.fragment.payment.view.CorePaymentFormFragment
import com.sylarel.snappy.commonpayments.fragment.payment.viewmodel.CorePaymentFormVM
import dagger.Module
import dagger.Provides

@Module
class CorePaymentFormFragmentModule(private val fragment: CorePaymentFormFragment) {

    /**
     * ViewModelProvider on the fragment gives back the same CorePaymentFormVM while the fragment's
     * view model store lives.
     */
    @Provides
    fun provideCorePaymentFormVM(): CorePaymentFormVM =
        ViewModelProvider(fragment).get(CorePaymentFormVM::class.java)
}
