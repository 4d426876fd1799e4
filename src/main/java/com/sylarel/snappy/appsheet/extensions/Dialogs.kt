package com.sylarel.snappy.appsheet.extensions

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.Html

/**
 * A confirmation dialog on this activity; see showConfirmationDialog(context, ...).
 */
fun Activity.showConfirmationDialog(
    title: String?,
    message: String?,
    type: String,
    okText: String?,
    isHtmlMessage: Boolean,
    isCancelable: Boolean,
    obj: String?,
    listener: AlertDialogListener,
    showCancel: Boolean,
    cancelText: String?
) = showConfirmationDialog(this, title, message, type, okText, isHtmlMessage, isCancelable, obj, listener, showCancel, cancelText)

/**
 * Shows a dialog with the title and message, an ok button and, when showCancel is true, a cancel
 * button. Ok tells the listener the type and obj; cancel only closes. An HTML message is shown
 * formatted. Unless isCancelable, back and taps outside do not close it.
 */
fun showConfirmationDialog(
    context: Context,
    title: String?,
    message: String?,
    type: String,
    okText: String?,
    isHtmlMessage: Boolean,
    isCancelable: Boolean,
    obj: String?,
    listener: AlertDialogListener,
    showCancel: Boolean,
    cancelText: String?
) {
    // A null HTML message becomes "" before Html.fromHtml. A plain message is passed as it is.
    val builder = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(if (isHtmlMessage) Html.fromHtml(message ?: "") else message)
        .setCancelable(isCancelable)
        .setPositiveButton(okText) { dialog, _ ->
            dialog.dismiss()
            // The dialog is already closed when the listener is told.
            listener.onOkClick(type, obj)
        }
    // Without showCancel there is no cancel button. If isCancelable is also false, ok is then the
    // only way to close the dialog.
    if (showCancel) {
        builder.setNegativeButton(cancelText) { dialog, _ -> dialog.dismiss() }
    }
    builder.show()
}

/** Shows a message with a single button that closes it. */
fun showInfoDialog(context: Context, title: String?, message: String, buttonText: String) {
    AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(buttonText) { dialog, _ -> dialog.dismiss() }
        .show()
}
