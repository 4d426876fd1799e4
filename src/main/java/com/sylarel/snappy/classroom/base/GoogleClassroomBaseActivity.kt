/*
 * Subclasses hand over their header views through the abstract getters. configureToolBar installs
 * the toolbar, and invalidatePageData paints those views from StaticData. Permission requests pass
 * through one field: askCompactPermissions either answers at once or stores the callback, and
 * onRequestPermissionsResult later answers it once with granted, denied or forever denied. Only
 * one request is tracked, so a second call before the first reply replaces the first callback.
 */
package com.sylarel.snappy.classroom.base

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.sylarel.snappy.appsheet.extensions.setIconFont
import com.sylarel.snappy.hyperstore.localehelper.CoreLocaleHelper
import com.sylarel.snappy.hyperstore.core.permissionhelper.PermissionResult
import com.sylarel.snappy.utils.StaticData
import com.sylarel.snappy.utils.getColor

/**
 * Base of the Classroom host activity: styles the header from the app settings (appData
 * headerBarBackgroundColor / headerBarTextColor), sets up the toolbar and runs permission requests.
 */
abstract class GoogleClassroomBaseActivity : AppCompatActivity() {

    /**
     * Cleared before the callback is answered, so a repeated or stray reply finds nothing and is
     * dropped.
     */
    private var pendingPermissionResult: PermissionResult? = null

    abstract fun getToolbarTextView(): TextView
    abstract fun getTextViewWithIcons(): List<Pair<TextView, String>>
    abstract fun getImageViewWithDrawable(): List<Pair<ImageView, Int>>
    abstract fun getHeaderBackgroundImage(): ImageView
    abstract fun getHeaderContainer(): View
    abstract fun getToolbarView(): View

    /** The screens are created in the language launchGoogleClassroom saved. */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CoreLocaleHelper.onAttach(newBase))
    }

    fun configureToolBar() {
        // getToolbarView must return a Toolbar; any other view throws ClassCastException here.
        setSupportActionBar(getToolbarView() as Toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /** Applies the header colours, the icon-font icons and the drawables to the header views. */
    fun invalidatePageData() {
        val appData = StaticData.jsonObject.optJSONObject("appData")
        // With no appData object, getColor receives null for both colours.
        val headerColor = getColor(appData?.optString("headerBarBackgroundColor"))
        val headerTextColor = getColor(appData?.optString("headerBarTextColor"))
        getHeaderContainer().setBackgroundColor(headerColor)
        getHeaderBackgroundImage().setBackgroundColor(headerColor)
        getToolbarTextView().setTextColor(headerTextColor)
        getTextViewWithIcons().forEach { (view, icon) ->
            view.setIconFont(icon)
            view.setTextColor(headerTextColor)
        }
        getImageViewWithDrawable().forEach { (view, drawable) -> view.setImageResource(drawable) }
    }

    fun isPermissionGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** Grants at once when every permission is held; otherwise asks for the missing ones. */
    fun askCompactPermissions(permissions: Array<String>, permissionResult: PermissionResult) {
        // Only permissions not yet held are requested. For example, with CAMERA held and
        // RECORD_AUDIO missing, only RECORD_AUDIO is asked for.
        val missing = permissions.filter { !isPermissionGranted(this, it) }
        if (missing.isEmpty()) {
            permissionResult.permissionGranted()
            return
        }
        pendingPermissionResult = permissionResult
        ActivityCompat.requestPermissions(this, missing.toTypedArray(), PERMISSION_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val result = pendingPermissionResult
        // super runs first so fragments still get their results. Replies for another request code,
        // or with no stored callback, stop here.
        if (requestCode != PERMISSION_REQUEST_CODE || result == null) return
        pendingPermissionResult = null
        // A permission counts as denied unless its result at the same index is PERMISSION_GRANTED,
        // and a missing result also counts as denied.
        val denied = permissions.filterIndexed { index, _ -> grantResults.getOrNull(index) != PackageManager.PERMISSION_GRANTED }
        when {
            denied.isEmpty() -> result.permissionGranted()
            // No rationale after a denial means the system will not ask again, and one such
            // permission is enough. For example, camera denied with rationale true and storage
            // denied with rationale false gives permissionForeverDenied.
            denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(this, it) } -> result.permissionForeverDenied()
            else -> result.permissionDenied()
        }
    }

    private companion object {
        const val PERMISSION_REQUEST_CODE = 4100
    }
}
