/*
 * Binds the sign-in page and draws two of its backgrounds in code: the badge and the sign-in
 * button each get a rounded GradientDrawable made once in the constructor. The colour setters
 * recolour those drawables in place instead of replacing the views' backgrounds. Text for the
 * badge and heading comes from the page response through applyBase, and the stroke width is fixed
 * at construction from screen density.
 */
package com.sylarel.snappy.databinding;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;

/** Binding for R.layout.gc_fragment_google_login_clasroom (the Classroom sign-in page). */
public class GcFragmentGoogleLoginClasroomBinding extends GcPageBinding {
    public final ImageView authenticationIcon;
    public final TextView badgeText;
    public final TextView headingText;
    public final TextView googleButton;
    /**
     * Owned by this binding and attached as the badge's background in the constructor;
     * setBadgeBgColor mutates it, so the rounded corners survive each recolour.
     */
    private final GradientDrawable badgeBg = new GradientDrawable();
    private final GradientDrawable googleButtonBg = new GradientDrawable();
    private final int borderWidth;
    private int badgeBgColor;
    private int badgeTextColor;
    private int contentTextColor;
    private int googleTextColor;
    private int googleBgColor;
    private int googleBorderColor;

    public GcFragmentGoogleLoginClasroomBinding(View root) {
        super(root);
        authenticationIcon = root.findViewById(R.id.authentication_icon);
        badgeText = root.findViewById(R.id.badge_text);
        headingText = root.findViewById(R.id.heading_text);
        googleButton = root.findViewById(R.id.google_button);
        float density = root.getResources().getDisplayMetrics().density;
        // Border width in pixels for one dp: density 2.75 rounds to 3, and a density below 0.5,
        // which rounds to 0, is lifted to 1 so the stroke never vanishes.
        borderWidth = Math.max(1, Math.round(density));
        // Corner radii are in pixels: at density 3 the badge gets 36 px and the button 12 px.
        badgeBg.setCornerRadius(12 * density);
        googleButtonBg.setCornerRadius(4 * density);
        badgeText.setBackground(badgeBg);
        googleButton.setBackground(googleButtonBg);
    }

    public static GcFragmentGoogleLoginClasroomBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_fragment_google_login_clasroom, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcFragmentGoogleLoginClasroomBinding bind(View view) {
        return new GcFragmentGoogleLoginClasroomBinding(view);
    }

    /**
     * Takes the app name and the sign-in heading from the response's language block; base and that
     * block must be non-null here.
     */
    @Override
    protected void applyBase(GCPageResponse base) {
        badgeText.setText(base.getProvideLanguage().getProvideAppName());
        headingText.setText(base.getProvideLanguage().getProvideAuthenticateHeadingText());
    }

    public int getBadgeBgColor() {
        return badgeBgColor;
    }

    public void setBadgeBgColor(int badgeBgColor) {
        this.badgeBgColor = badgeBgColor;
        badgeBg.setColor(badgeBgColor);
    }

    public int getBadgeTextColor() {
        return badgeTextColor;
    }

    public void setBadgeTextColor(int badgeTextColor) {
        this.badgeTextColor = badgeTextColor;
        badgeText.setTextColor(badgeTextColor);
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        headingText.setTextColor(contentTextColor);
    }

    public int getGoogleTextColor() {
        return googleTextColor;
    }

    public void setGoogleTextColor(int googleTextColor) {
        this.googleTextColor = googleTextColor;
        googleButton.setTextColor(googleTextColor);
    }

    public int getGoogleBgColor() {
        return googleBgColor;
    }

    public void setGoogleBgColor(int googleBgColor) {
        this.googleBgColor = googleBgColor;
        googleButtonBg.setColor(googleBgColor);
    }

    public int getGoogleBorderColor() {
        return googleBorderColor;
    }

    public void setGoogleBorderColor(int googleBorderColor) {
        this.googleBorderColor = googleBorderColor;
        // setStroke sets width and colour together, so the width computed in the constructor is
        // passed again with each new colour.
        googleButtonBg.setStroke(borderWidth, googleBorderColor);
    }
}
