package com.sylarel.snappy.appsheet.extensions;

/**
 * Told when the user confirms a dialog of showConfirmationDialog: with the dialog's type and the
 * object the dialog was shown with. Java, so Kotlin implementations may declare {@code obj} as
 * {@code T} or {@code T?}.
 */
public interface AlertDialogListener {
    <T> void onOkClick(String type, T obj);
}
