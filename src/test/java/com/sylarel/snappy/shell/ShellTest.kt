/*
 * Tests the classroom host activity: launch checks, sign-in results, drawer entries, locale,
 * logout, the privacy and terms pages, the chat bubble and token refresh. Tests start from
 * `launcherIntent()` and either change its `GCPageResponse` through `pageIntent` or edit
 * `StaticData` before launching. Results are read through Robolectric shadows (started intents,
 * loaded WebView content), the last toast, `GCPrefrence` values and static fields on
 * `GoogleClassroomHomeViewModel`. Some tests stop the test server or expire its tokens to reach
 * the error paths.
 */
package com.sylarel.snappy.shell

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.sylarel.snappy.ClassroomTestBase
import com.sylarel.snappy.LauncherActivity
import com.sylarel.snappy.R
import com.sylarel.snappy.SylarelApplication
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity
import com.sylarel.snappy.classroom.home.fragment.classes.fragment.GCCourseListFragment
import com.sylarel.snappy.classroom.home.fragment.google_login.fragment.GCLoginFragment
import com.sylarel.snappy.classroom.home.fragment.privacy.GCTermsNCondition
import com.sylarel.snappy.classroom.home.fragment.privacy.GcPrivacyPolicy
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.util.GCPreferenceKey
import com.sylarel.snappy.classroom.util.GCPrefrence
import com.sylarel.snappy.hyperstore.home.fragments.commonwebview.CommonWebViewFragment
import com.sylarel.snappy.utils.StaticData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ShellTest : ClassroomTestBase() {

    private fun drawerLayout() = activity.findViewById<DrawerLayout>(R.id.drawer_layout)

    /**
     * Takes the page data from the launcher intent, applies `change`, and puts it back, so a test
     * can alter one field. The `!!` assumes the launcher intent always carries "pageData".
     */
    private fun pageIntent(change: GCPageResponse.() -> Unit): Intent {
        val intent = launcherIntent()
        val page = intent.getParcelableExtra<GCPageResponse>("pageData")!!
        page.change()
        return intent.putExtra("pageData", page)
    }

    @Test
    fun openModule_showsToolbarAndSignInScreenWithDrawerLocked() {
        // Launches without signing in, so the sign-in screen shows and the drawer stays locked.
        launch()
        assertTrue(currentFragment() is GCLoginFragment)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolbar).visibility)
        assertTrue(texts().contains("Sign in with your school Google account to see your classes"))
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLayout().getDrawerLockMode(GravityCompat.START))
    }

    @Test
    fun openModule_missingSettingsToastAndClose() {
        val noBase = launcherIntent()
        // Clears the base URL in the app settings, so the launch must stop with a toast and
        // finish.
        StaticData.jsonObject.getJSONObject("appData").put("googleclassbaseurl", "")
        launch(noBase)
        assertEquals("Invalid base URL", lastToast())
        assertTrue(activity.isFinishing)

        // A fresh `GoogleClass` has no web client id, which gives the second toast.
        launch(pageIntent { googleclass = com.sylarel.snappy.classroom.base.GoogleClass() })
        assertEquals("Invalid web client id", lastToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun signIn_savesProfileAndOpensClassListWithDrawer() {
        launch()
        click(R.id.google_button)
        val request = shadowOf(activity).peekNextStartedActivityForResult()
        // The fragment's request code can carry extra high bits, so only the low 16 bits are
        // compared with 1001.
        assertEquals(1001, request.requestCode and 0xffff)
        // An OK result leads to the code exchange, the saved profile and the class list.
        signInResult(Activity.RESULT_OK)
        waitFor { texts().contains("Biology 101") }
        assertTrue(currentFragment() is GCCourseListFragment)
        assertTrue(GCPrefrence.getBoolean(GCPreferenceKey.CLASSROOM_LOGGED_IN))
        assertEquals("sam.carter@example.org", GCPrefrence.getString(GCPreferenceKey.USER_EMAIL))
        assertFalse(GCPrefrence.getString(GCPreferenceKey.REFRESH_TOKEN).isNullOrEmpty())
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLayout().getDrawerLockMode(GravityCompat.START))
        assertEquals("Sam Carter", activity.findViewById<TextView>(R.id.user_name).text.toString())
    }

    @Test
    fun signIn_cancelledShowsNothing_networkErrorShowsInternetToast() {
        launch()
        click(R.id.google_button)
        // A cancelled sign-in shows no toast and leaves the sign-in screen in place.
        signInResult(Activity.RESULT_CANCELED,
            Intent().putExtra("googleSignInStatus", Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)))
        assertNull(lastToast())
        assertTrue(currentFragment() is GCLoginFragment)

        // Lets a second of main-looper time pass before tapping the button again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        click(R.id.google_button)
        signInResult(Activity.RESULT_CANCELED,
            Intent().putExtra("googleSignInStatus", Status(CommonStatusCodes.NETWORK_ERROR)))
        assertEquals("Please check your internet connection", lastToast())
        assertTrue(currentFragment() is GCLoginFragment)
    }

    @Test
    fun drawer_calendarStartsCalendarView() {
        launchSignedIn()
        openFromDrawer("Calendar")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // Only the prefix is checked; the calendar URI ends with a time value.
        assertTrue(started.data.toString().startsWith("content://com.android.calendar/time/"))
    }

    @Test
    fun drawer_classroomFoldersStartsDocumentPicker() {
        launchSignedIn()
        openFromDrawer("Classroom folders")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.action)
        assertEquals("*/*", started.type)
        assertTrue(started.hasCategory(Intent.CATEGORY_OPENABLE))
    }

    @Test
    fun drawer_listsPageItems() {
        // Replaces the label of the first drawer item through the page's language map, to show
        // that the labels come from the page.
        launchSignedIn(pageIntent { language!!["drawerClasses"] = "My classes" })
        click(R.id.navigation_view)
        val list = activity.findViewById<RecyclerView>(R.id.navigation_list_view)
        // Reads the titles of the laid-out children; all eight entries are expected to be on
        // screen.
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.nav_title).text.toString() }
        // The order is fixed: classes, invitations, calendar, to-do, folders, the two legal pages,
        // then logout.
        assertEquals(listOf("My classes", "Invitations", "Calendar", "To-do", "Classroom folders",
            "Privacy policy", "Terms and conditions", "Logout"), titles)
    }

    @Test
    fun language_savedAtLaunchSetsTheScreensLocaleAndDirection() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // Clears the launcher's own start-up intents, so the next started activity is the
        // classroom launch.
        shadowOf(launcher).clearNextStartedActivities()
        val page = launcherIntent().getParcelableExtra<GCPageResponse>("pageData")!!
        // Sets the language to Arabic before `launchGoogleClassroom`, which is where the test
        // expects it to be saved.
        StaticData.jsonObject.getJSONObject("appData").put("lang", "ar")
        GoogleClassroomHomeActivity.launchGoogleClassroom(launcher, page)
        launchSignedIn(shadowOf(launcher).nextStartedActivity)
        assertEquals("ar", activity.resources.configuration.locales[0].language)
        // Arabic must switch the window to right-to-left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.window.decorView.layoutDirection)
        openFromDrawer("Privacy policy")
        val privacy = shadowOf(activity.findViewById<WebView>(R.id.text_terms_condition)).lastLoadDataWithBaseURL
        // The privacy HTML must be right-aligned in this language.
        assertTrue(privacy.data.contains("text-align:right"))
    }

    @Test
    fun logout_clearsSessionAndShowsSignInWithDrawerLocked() {
        launchSignedIn()
        openFromDrawer("Logout")
        confirmDialog()
        assertTrue(currentFragment() is GCLoginFragment)
        // Logout must empty the static auth token, the login flag, the saved email and the Google
        // account.
        assertEquals("", GoogleClassroomHomeViewModel.authToken)
        assertFalse(GCPrefrence.getBoolean(GCPreferenceKey.CLASSROOM_LOGGED_IN))
        assertTrue(GCPrefrence.getUserEmail().isNullOrEmpty())
        assertNull(GoogleSignIn.getLastSignedInAccount(activity))
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLayout().getDrawerLockMode(GravityCompat.START))
    }

    @Test
    fun privacyAndTerms_showPageHtml() {
        launchSignedIn()
        openFromDrawer("Privacy policy")
        assertTrue(currentFragment() is GcPrivacyPolicy)
        val privacy = shadowOf(activity.findViewById<WebView>(R.id.text_terms_condition)).lastLoadDataWithBaseURL
        assertTrue(privacy.data.contains("<h3>Privacy policy</h3>"))

        openFromDrawer("Terms and conditions")
        assertTrue(currentFragment() is GCTermsNCondition)
        val webViews = ArrayList<WebView>()
        // Collects every WebView inside the current fragment's view; `single()` fails unless there
        // is exactly one.
        fun walk(v: View) { if (v is WebView) webViews.add(v); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(currentFragment()!!.requireView())
        assertTrue(shadowOf(webViews.single()).lastLoadDataWithBaseURL.data.contains("<h3>Terms and conditions</h3>"))
    }

    @Test
    fun privacyAndTerms_emptyContentShowsNotFoundText() {
        launchSignedIn(pageIntent {
            // Both an empty and a whitespace-only text must count as missing content.
            cmsPageInfoGoogleclass!!.privacyAndPolicy = ""
            cmsPageInfoGoogleclass!!.termsAndCondition = " "
        })
        openFromDrawer("Privacy policy")
        assertTrue(texts().contains("No privacy policy found"))
        openFromDrawer("Terms and conditions")
        assertTrue(texts().contains("No terms and conditions found"))
    }

    @Test
    fun chatBubble_opensSupportPageAndCloseHidesItForTheProcess() {
        val intent = launcherIntent()
        val chatUrl = "http://127.0.0.1:${server.port()}/chat"
        // Points the chatbot URL at the test server before launch, so the bubble shows.
        StaticData.jsonObject.getJSONObject("updateSettings").put("chatbotSupportUrl", chatUrl)
        launchSignedIn(intent)
        val chat = activity.findViewById<View>(R.id.gc_classroom_chat_view)
        assertEquals(View.VISIBLE, chat.visibility)

        chat.performClick()
        idle()
        assertTrue(currentFragment() is CommonWebViewFragment)
        assertEquals(chatUrl, shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // The bubble hides while the chat page is open.
        assertEquals(View.GONE, chat.visibility)

        activity.onBackPressed()
        idle()
        // Going back shows the bubble again; only the close button hides it for good.
        assertEquals(View.VISIBLE, chat.visibility)
        activity.findViewById<View>(R.id.close_container).performClick()
        idle()
        assertEquals(View.GONE, chat.visibility)
        // Closing sets a static flag on `SylarelApplication`, so the bubble stays hidden on later
        // screens in the same process.
        assertTrue(SylarelApplication.IS_CHAT_CLOSED_HS)
        openFromDrawer("Invitations")
        assertEquals(View.GONE, chat.visibility)
    }

    @Test
    fun chatBubble_hiddenWhenChatNotConfigured() {
        launchSignedIn()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.gc_classroom_chat_view).visibility)
    }

    @Test
    fun chatBubble_chatCodeOnlyOpensInlineChatPage() {
        val intent = launcherIntent()
        // Sets only a chat code with no chat URL; the page is built inline and must contain the
        // code.
        StaticData.jsonObject.getJSONObject("updateSettings").put("zopimChatCode", "abc123")
        // `launch` without sign-in: the bubble must already show on the sign-in screen.
        launch(intent)
        val chat = activity.findViewById<View>(R.id.gc_classroom_chat_view)
        assertEquals(View.VISIBLE, chat.visibility)
        chat.performClick()
        idle()
        assertTrue(currentFragment() is CommonWebViewFragment)
        assertTrue(shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL.data.contains("abc123"))
    }

    @Test
    fun tokenRefresh_expiredTokenIsRefreshedAndListReloads() {
        launchSignedIn()
        val before = GoogleClassroomHomeViewModel.authToken
        server.expireAccessTokens()
        openFromDrawer("Classes")
        // Waits for both the list and a new auth token, which shows that the refresh happened
        // before the reload.
        waitFor { texts().contains("Biology 101") && GoogleClassroomHomeViewModel.authToken != before }
        assertTrue(currentFragment() is GCCourseListFragment)
        assertNull(lastToast())
    }

    @Test
    fun signIn_codeExchangeFailureShowsServerErrorAndStaysOnSignIn() {
        launch()
        click(R.id.google_button)
        // Stops the server before the result arrives, so the code exchange fails.
        server.stop()
        signInResult(Activity.RESULT_OK)
        waitFor { lastToast() != null }
        assertEquals("Something went wrong, please try again", lastToast())
        assertTrue(currentFragment() is GCLoginFragment)
        // A failed exchange must not mark the user as logged in.
        assertFalse(GCPrefrence.getBoolean(GCPreferenceKey.CLASSROOM_LOGGED_IN))
    }

    @Test
    fun tokenRefresh_refusedRefreshShowsServerError() {
        launchSignedIn()
        server.expireAccessTokens()
        // Sets "revoked" in both the saved preference and the static field, so the refresh uses it
        // whichever one it reads.
        GCPrefrence.putString(GCPreferenceKey.REFRESH_TOKEN, "revoked")
        GoogleClassroomHomeViewModel.refreshToken = "revoked"
        openFromDrawer("Classes")
        waitFor { lastToast() != null }
        assertEquals("Something went wrong, please try again", lastToast())
        // A refused refresh must leave the class list empty.
        assertFalse(texts().contains("Biology 101"))
    }
}
