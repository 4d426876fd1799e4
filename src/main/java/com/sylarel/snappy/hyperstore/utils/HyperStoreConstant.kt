package com.sylarel.snappy.hyperstore.utils

object HyperStoreConstant {

    /** The store's currency, which prices are formatted with; the store screens set it from their settings. */
    object Language {
        /**
         * Shared by all screens; the last value set applies everywhere.
         */
        var currencyCode: String = "USD"
        var currencySymbol: String = "$"
        var shouldShowCurrencySymbolLeft: Boolean = true
    }
}
