package com.sylarel.snappy.commonpayments.fragment.payment.viewmodel

import androidx.lifecycle.ViewModel

/** The payment form's view model; the form keeps its state in its WebView and holds nothing here. */
class CorePaymentFormVM : ViewModel()
