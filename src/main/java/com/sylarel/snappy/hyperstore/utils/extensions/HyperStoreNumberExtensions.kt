/*
 * Formats amounts as currency text, converts Unix seconds to a Date and renders floats with fixed
 * decimals in US style. Currency formatting builds a currency formatter for systemLocale and
 * blanks its symbol. alignCurrencyData then puts the caller's symbol before or after the number.
 * API 24 and up use the ICU classes and older devices use java.text; any failure falls back to
 * toStringTwoPlace.
 */
package com.sylarel.snappy.hyperstore.utils.extensions

import android.icu.text.DecimalFormat
import android.icu.text.NumberFormat
import android.icu.util.Currency
import android.os.Build

import com.sylarel.snappy.appsheet.extensions.systemLocale
import com.sylarel.snappy.hyperstore.utils.HyperStoreConstant

import java.util.Date
import java.util.Locale

/**
 * Uses the currency code, symbol and side held in HyperStoreConstant.Language.
 */
fun Float.currencyForLocale(): String = currencyForLocale(
    HyperStoreConstant.Language.currencyCode,
    HyperStoreConstant.Language.currencySymbol,
    HyperStoreConstant.Language.shouldShowCurrencySymbolLeft
)

fun Float.currencyForLocale(
    currencyCode: String,
    currencySymbol: String,
    isCurrencyLeftAligned: Boolean,
    minimumFractionDigits: Int? = 2
): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        try {
            // The cast fails if the locale's formatter is not a DecimalFormat, and the catch below
            // then takes over.
            val currencyFormat = NumberFormat.getCurrencyInstance(systemLocale) as DecimalFormat
            val decimalFormatSymbols = currencyFormat.decimalFormatSymbols
            val keplerCurrency = getCurrencyICU(currencyCode)
            if (keplerCurrency != null) {
                decimalFormatSymbols.currency = keplerCurrency
                // Blanked after setting the currency, because setting a currency also sets the
                // symbols' currency symbol; the caller's symbol is added later by
                // alignCurrencyData.
                decimalFormatSymbols.currencySymbol = ""
                currencyFormat.currency = keplerCurrency
            } else {
                decimalFormatSymbols.currencySymbol = ""
            }
            // Assigned after currencyFormat.currency so that the blanked symbols are the ones the
            // formatter keeps.
            currencyFormat.decimalFormatSymbols = decimalFormatSymbols
            // Null falls back to two digits.
            currencyFormat.minimumFractionDigits = minimumFractionDigits ?: 2
            alignCurrencyData(
                currencySymbol,
                currencyFormat.format(this),
                isCurrencyLeftAligned
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
            // This path ignores minimumFractionDigits and uses US digits, so 12.5f becomes 12.50
            // before the symbol is attached.
            alignCurrencyData(currencySymbol, this.toStringTwoPlace(), isCurrencyLeftAligned)
        }
    } else {
        try {
            // Same steps as the ICU branch, using the java.text classes that exist before API 24.
            val currencyFormat = java.text.NumberFormat.getCurrencyInstance(systemLocale) as java.text.DecimalFormat
            val decimalFormatSymbols = currencyFormat.decimalFormatSymbols
            val keplerCurrency = getCurrency(currencyCode)
            if (keplerCurrency != null) {
                decimalFormatSymbols.currency = keplerCurrency
                decimalFormatSymbols.currencySymbol = ""
                currencyFormat.currency = keplerCurrency
            } else {
                decimalFormatSymbols.currencySymbol = ""
            }
            currencyFormat.decimalFormatSymbols = decimalFormatSymbols
            currencyFormat.minimumFractionDigits = minimumFractionDigits ?: 2
            alignCurrencyData(
                currencySymbol,
                currencyFormat.format(this),
                isCurrencyLeftAligned
            )
        }catch (exception:Exception){
            exception.printStackTrace()
            alignCurrencyData(currencySymbol, this.toStringTwoPlace(), isCurrencyLeftAligned)
        }
    }
}

fun Int.currencyForLocale() = toFloat().currencyForLocale()
/**
 * Joins symbol and value with one space: symbol € and value 12.50 give "€ 12.50" when left-aligned
 * and "12.50 €" otherwise. A null symbol leaves a bare leading or trailing space.
 */
private fun alignCurrencyData(currencySymbol: String?, value: String, isCurrencyLeftAligned: Boolean): String =
    if (isCurrencyLeftAligned)
        String.format("%s %s", currencySymbol ?: "", value, Locale.US)
    else
        String.format("%s %s", value, currencySymbol ?: "", Locale.US)

fun getCurrency(currencyCode: String): java.util.Currency? =
    try {
        // Codes that are not valid ISO 4217 throw and yield null, and the caller then formats
        // without setting a currency.
        java.util.Currency.getInstance(currencyCode)
    } catch (exception: Exception) {
        exception.printStackTrace()
        null
    }

fun getCurrencyICU(currencyCode: String): Currency? =
    try {
        Currency.getInstance(currencyCode)
    } catch (exception: Exception) {
        exception.printStackTrace()
        null
    }

/**
 * Multiplies by 1000 because Date takes milliseconds, so 90 seconds becomes 90000 ms.
 */
fun Long.convertUnixTimeToDate(): Date = Date(this * 1000)

/**
 * Null gives "0.0", and 3.14159f gives "3.1", always with a dot because of Locale.US.
 */
fun Float?.toStringOnePlace() =
    this?.let { String.format(Locale.US, "%.1f", it) } ?: "0.0"

fun Float?.toStringTwoPlace() =
    this?.let { String.format(Locale.US, "%.2f", it) } ?: "0.00"

fun Float?.toStringTwoPlaceAlways() =
    this?.let { String.format(Locale.US, "%.2f", it) } ?: "0.00"
