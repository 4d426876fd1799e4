package com.sylarel.snappy.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;
import com.sylarel.snappy.classroom.home.fragment.people.teachermodel.Profile;

/**
 * Shared part of the student and teacher rows: the person's full name, the mail button
 * ("mail_button") and the row colours.
 */
public abstract class GcPersonRowBinding extends ViewDataBinding {
    public final ImageButton mailButton;
    /**
     * Private, so the name text changes only through showName and setBadgeTextColor.
     */
    private final TextView name;

    private GCPageResponse base;
    private int pageBgColor;
    private int badgeBgColor;
    private int badgeColor;
    private int badgeTextColor;

    /**
     * nameId lets each subclass name its text view differently, while mail_button must have the
     * same id in every layout.
     */
    protected GcPersonRowBinding(View root, int nameId) {
        super(root);
        mailButton = root.findViewById(R.id.mail_button);
        name = root.findViewById(nameId);
    }

    /** Shows the profile's full name; a null profile or name leaves the text empty. */
    protected void showName(Profile profile) {
        name.setText(profile != null && profile.getName() != null ? profile.getName().getFullName() : null);
    }

    public GCPageResponse getBase() {
        return base;
    }

    public void setBase(GCPageResponse base) {
        // Only stored; no view changes.
        this.base = base;
    }

    public int getPageBgColor() {
        return pageBgColor;
    }

    public void setPageBgColor(int pageBgColor) {
        this.pageBgColor = pageBgColor;
        getRoot().setBackgroundColor(pageBgColor);
    }

    public int getBadgeBgColor() {
        return badgeBgColor;
    }

    /** Background of the mail button. */
    public void setBadgeBgColor(int badgeBgColor) {
        this.badgeBgColor = badgeBgColor;
        mailButton.setBackgroundColor(badgeBgColor);
    }

    public int getBadgeColor() {
        return badgeColor;
    }

    /** Colour of the mail button's icon. */
    public void setBadgeColor(int badgeColor) {
        this.badgeColor = badgeColor;
        // Tints the icon image only, leaving the background set by setBadgeBgColor.
        mailButton.setColorFilter(badgeColor);
    }

    public int getBadgeTextColor() {
        return badgeTextColor;
    }

    public void setBadgeTextColor(int badgeTextColor) {
        this.badgeTextColor = badgeTextColor;
        // Despite its name, this colours the person's name, not the mail button.
        name.setTextColor(badgeTextColor);
    }
}
