/*
 * Checks small app helpers: currency formatting, Unix-time conversion, the chat close listener,
 * the chat configuration check and the CalendarUtils due-date and time-zone functions. Several of
 * them read global state (HyperStoreConstant.Language, SylarelApplication.IS_CHAT_CLOSED_HS,
 * StaticData.jsonObject and the default TimeZone), so each test sets what it needs first. The
 * default zone is restored after every test.
 */
package com.sylarel.snappy.side

import android.view.View
import com.sylarel.snappy.SylarelApplication
import com.sylarel.snappy.classroom.home.fragment.coursework.model.DueDate
import com.sylarel.snappy.classroom.home.fragment.coursework.model.DueTime
import com.sylarel.snappy.hyperstore.home.view.HyperStoreChatCloseListener
import com.sylarel.snappy.hyperstore.home.view.HyperStoreChatConfigCheck
import com.sylarel.snappy.hyperstore.utils.HyperStoreConstant
import com.sylarel.snappy.hyperstore.utils.extensions.convertUnixTimeToDate
import com.sylarel.snappy.hyperstore.utils.extensions.currencyForLocale
import com.sylarel.snappy.utils.CalendarUtils
import com.sylarel.snappy.utils.StaticData
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class SideHelpersTest {
    /**
     * Taken when the instance is built, before any test changes it, so restoreZone can put it back
     * and later tests in the same JVM are not shifted.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() {
        TimeZone.setDefault(zone)
    }

    /** README usage example: prices in the store's currency, and a Unix time as a date. */
    @Test
    fun readmeExamplePriceInStoreCurrency() {
        // Sets the global currency with the symbol on the right, so 12.5 gives "12.50 €"; the
        // explicit arguments in the third assertion override this and put "$" on the left with
        // grouping.
        HyperStoreConstant.Language.apply { currencyCode = "EUR"; currencySymbol = "€"; shouldShowCurrencySymbolLeft = false }
        assertEquals("12.50 €", 12.5f.currencyForLocale())
        assertEquals("5.00 €", 5.currencyForLocale())
        assertEquals("$ 1,234.50", 1234.5f.currencyForLocale("USD", "$", true))
        // Seconds times 1000: 1700000000 s becomes 1_700_000_000_000 ms.
        assertEquals(Date(1_700_000_000_000L), 1700000000L.convertUnixTimeToDate())
    }

    @Test
    fun currencyForLocaleKeepsTwoPlacesWithoutAGivenMinimum() {
        // A null minimum still yields two decimal places.
        assertEquals("$ 5.00", 5f.currencyForLocale("USD", "$", true, null))
    }

    @Test
    fun chatCloseHidesTheChatAndMarksItClosed() {
        // Cleared first, so the assertion proves that the click set it.
        SylarelApplication.IS_CHAT_CLOSED_HS = false
        val chat = View(RuntimeEnvironment.getApplication())
        val close = View(RuntimeEnvironment.getApplication())
        val listener = HyperStoreChatCloseListener(chat)
        close.setOnClickListener { listener(it) }
        close.performClick()
        assertEquals(View.GONE, chat.visibility)
        assertTrue(SylarelApplication.IS_CHAT_CLOSED_HS)
    }

    @Test
    fun chatIsConfiguredWhenEitherSettingIsNonEmpty() {
        // Writes both chat keys under updateSettings; one non-empty key is enough.
        fun settings(zopim: String, bot: String) {
            StaticData.jsonObject = JSONObject().put("updateSettings",
                JSONObject().put("zopimChatCode", zopim).put("chatbotSupportUrl", bot))
        }
        settings("", "")
        assertFalse(HyperStoreChatConfigCheck())
        settings("zk-1", "")
        assertTrue(HyperStoreChatConfigCheck())
        settings("", "https://bot.example.org")
        assertTrue(HyperStoreChatConfigCheck())
        // With no updateSettings at all the check returns false.
        StaticData.jsonObject = JSONObject()
        assertFalse(HyperStoreChatConfigCheck())
    }

    @Test
    fun calendarUtilsRules() {
        // Kolkata is a fixed UTC+5:30 with no daylight saving, so the offsets below do not depend
        // on the date.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        // A due date without a time is due at 23:59; a due time sets hours and minutes.
        assertEquals("2026-03-15 23:59", fmt.format(CalendarUtils.getDueDateNTime(DueDate(2026, 3, 15), null).time))
        // Months are 1-based here: DueDate(2026, 3, 15) is formatted as 2026-03-15.
        assertEquals("2026-03-15 09:05", fmt.format(CalendarUtils.getDueDateNTime(DueDate(2026, 3, 15), DueTime(9, 5)).time))
        // The label: month name, day, 12-hour time with am/pm.
        assertEquals("Mar 5,3:45 pm", CalendarUtils.getDueByDateNTime(DueDate(2026, 3, 5), DueTime(15, 45)))
        // Hour 0 shows as 12 am.
        assertEquals("Mar 5,12:30 am", CalendarUtils.getDueByDateNTime(DueDate(2026, 3, 5), DueTime(0, 30)))
        assertEquals("Nov 4,7:05 am", CalendarUtils.getDueByDateNTime(DueDate(2026, 11, 4), DueTime(7, 5)))
        assertEquals("Mar 5", CalendarUtils.getDueByDateNTime(DueDate(2026, 3, 5), null))
        // A UTC due time moves by the device zone's offset.
        val utc = Calendar.getInstance().apply { timeInMillis = 1_000_000_000_000L }
        // 5.5 h × 3,600,000 ms = 19,800,000 ms added.
        assertEquals(1_000_000_000_000L + 19_800_000L, CalendarUtils.convertGMTToLocaleTime(utc).timeInMillis)
        // In summer time the zone's daylight saving counts too.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        val july = Calendar.getInstance().apply { timeInMillis = 1_782_900_000_000L }
        // Berlin in July is UTC+2 (one hour of standard offset plus one of daylight saving), so
        // 7,200,000 ms is added.
        assertEquals(1_782_900_000_000L + 7_200_000L, CalendarUtils.convertGMTToLocaleTime(july).timeInMillis)
        // Back to Kolkata so the stream date below is read in that zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        // Stream dates: an older timestamp shows its date in the device zone; a malformed one shows nothing.
        assertEquals("Mar 15, 2020", CalendarUtils.getStreamDateTime("2020-03-15T10:00:00.000Z"))
        // Bad input gives an empty string and no exception.
        assertEquals("", CalendarUtils.getStreamDateTime("not a timestamp"))
        // Time-zone conversion shifts by the difference of the two offsets.
        val date = java.util.Date(1_000_000_000_000L)
        // Etc/GMT-2 is UTC+2 and Etc/GMT+5 is UTC−5, because these zone names invert the sign; 7 h
        // apart gives 25,200,000 ms earlier.
        assertEquals(date.time - 25_200_000L,
            CalendarUtils.convertTimeZone(date, TimeZone.getTimeZone("Etc/GMT-2"), TimeZone.getTimeZone("Etc/GMT+5")).time)
    }
}
