package com.sylarel.snappy

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.util.GCPrefrence
import com.sylarel.snappy.utils.StaticData
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import standin.ClassroomStandIn

/**
 * Starts the backend stand-in on a free port, the app from its launcher with the shipped settings
 * pointed at it, and plays the Google sign-in service's part where a test signs in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ClassroomTestBase {
    lateinit var server: ClassroomStandIn
    lateinit var controller: ActivityController<GoogleClassroomHomeActivity>
    val activity: GoogleClassroomHomeActivity get() = controller.get()

    @Before
    fun startBackend() {
        server = ClassroomStandIn.start(0)
        GCPrefrence.clearPrefrence()
        zbn.zbc(SylarelApplication.getAppInstance()).zbd()
        // These static fields keep their values from one test to the next, so each test resets
        // them before launching.
        GoogleClassroomHomeViewModel.authToken = "authtoken"
        GoogleClassroomHomeViewModel.adminAccessTokenValue = "adminauthtoken"
        GoogleClassroomHomeViewModel.refreshToken = ""
        GoogleClassroomHomeViewModel.courseList.clear()
        SylarelApplication.IS_CHAT_CLOSED_HS = false
    }

    @After
    fun stopBackend() {
        // Stopped after each test so the next test can start its own.
        server.stop()
    }

    /** The launcher's intent for the Classroom screen, with the settings aimed at the stand-in. */
    fun launcherIntent(): Intent {
        // The launcher loads StaticData and starts the Classroom screen. The settings are changed
        // after that but before the Classroom screen is built.
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val base = "http://127.0.0.1:${server.port()}/"
        StaticData.jsonObject.getJSONObject("appData").apply {
            put("googleclassbaseurl", base + "classroom/")
            put("googleoauthtokenurl", base + "oauth2/token")
            put("googledrivebaseurl", base)
        }
        return shadowOf(launcher).nextStartedActivity
    }

    fun launch(intent: Intent = launcherIntent()): GoogleClassroomHomeActivity {
        // setup runs create, start and resume; idle then runs what they posted to the main looper.
        controller = Robolectric.buildActivity(GoogleClassroomHomeActivity::class.java, intent).setup()
        idle()
        return activity
    }

    /** Launches, then signs in as the seeded student through the sign-in screen. */
    fun launchSignedIn(intent: Intent = launcherIntent()): GoogleClassroomHomeActivity {
        launch(intent)
        // The button starts the sign-in screen for a result, and signInResult answers in its
        // place.
        click(R.id.google_button)
        signInResult(Activity.RESULT_OK)
        waitFor { texts().contains("Biology 101") }
        return activity
    }

    /** Stores the signed-in account as play-services-auth's sign-in screen does, then delivers the result. */
    fun signInResult(resultCode: Int, data: Intent = Intent()) {
        // Null, so the next line fails, when no screen was started for a result.
        val request = shadowOf(activity).nextStartedActivityForResult
        // Any other result code stores no account, as a cancelled sign-in does.
        if (resultCode == Activity.RESULT_OK) {
            // expirationTime is in seconds and one hour ahead, so the stored account has not
            // expired.
            val account = GoogleSignInAccount.zab(
                """{"id":"100000000000000000001","email":"sam.carter@example.org","displayName":"Sam Carter",
                "givenName":"Sam","familyName":"Carter","serverAuthCode":"auth-code-1",
                "expirationTime":${System.currentTimeMillis() / 1000 + 3600},"obfuscatedIdentifier":"sam","grantedScopes":[]}"""
            )!!
            zbn.zbc(activity).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account)
        }
        shadowOf(activity).receiveResult(request.intent, resultCode, data)
        idle()
    }

    /** Pauses and resumes the screen without stopping it, as a dialog-like activity on top does. */
    fun pauseAndResume() {
        controller.pause().resume()
        idle()
    }

    fun idle() {
        // Runs only tasks already due; delayed tasks wait until the looper clock moves, as in
        // openFromDrawer.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until the condition holds; network replies arrive on other threads. */
    fun waitFor(timeoutMs: Long = 8000, condition: () -> Boolean) {
        // Real time: the looper clock stays still while waiting, so a SystemClock deadline would
        // never pass.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out; screen shows ${texts()}")
            // Gives network threads time to post their replies.
            Thread.sleep(20)
        }
    }

    fun click(id: Int) {
        // Finds hidden views too, and performClick still acts on them.
        val view = activity.findViewById<View>(id) ?: throw AssertionError("no view ${activity.resources.getResourceName(id)}")
        view.performClick()
        idle()
    }

    fun clickText(text: String) {
        // The text view often has no listener, so the click goes to the nearest ancestor that has
        // one, or to the text itself.
        val view = visibleTextViews().firstOrNull { it.text.toString() == text } ?: throw AssertionError("no '$text' in ${texts()}")
        (generateSequence(view as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: view).performClick()
        idle()
    }

    /**
     * The last visible fragment in the manager's list; child fragments are not searched.
     */
    fun currentFragment(): Fragment? =
        activity.supportFragmentManager.fragments.lastOrNull { it.isVisible }

    /** Every fragment of the activity, child fragments included. */
    fun allFragments(fm: FragmentManager = activity.supportFragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

    fun texts(): List<String> = visibleTextViews().map { it.text.toString() }.filter { it.isNotBlank() }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    private fun visibleTextViews(): List<TextView> {
        val out = ArrayList<TextView>()
        fun walk(view: View) {
            // INVISIBLE and GONE both skip the whole subtree.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView) out.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /**
     * The drawer is opened with the toolbar's navigation icon (clicks closer than its debounce are
     * dropped); its slide never runs without frames, so the item is found in the drawer's list.
     */
    fun openFromDrawer(item: String) {
        // Moves the looper clock, which SystemClock follows here, past the icon's debounce since
        // any earlier click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(R.id.navigation_view)
        val list = activity.findViewById<RecyclerView>(R.id.navigation_list_view)
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == item -> view
            view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        val label = find(list) ?: throw AssertionError("no '$item' in the drawer")
        // Fails when no ancestor of the label has a click listener.
        generateSequence(label) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle()
    }

    /** Taps the positive button of the latest dialog (framework or AppCompat). */
    fun confirmDialog() {
        // A dialog of neither kind, or no dialog, makes the cast fail.
        val dialog = ShadowDialog.getLatestDialog()
        ((dialog as? android.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
            ?: (dialog as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick()
        idle()
    }
}
