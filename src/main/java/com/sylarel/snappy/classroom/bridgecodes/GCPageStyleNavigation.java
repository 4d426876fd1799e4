/*
 * Carries the page's style settings as Gson reads them from JSON, one String field per colour key
 * plus the content list. It can travel between components as a Parcelable. The getters hand the
 * stored strings back unparsed, so parsing and any fallback for a missing value belong to the
 * caller. The three content getters read positions of the list through contentItem, which returns
 * null instead of throwing for a missing list or a short one. The Parcel constructor and
 * writeToParcel must handle the fields in the same order, because the parcel holds only values in
 * sequence and no keys.
 */
package com.sylarel.snappy.classroom.bridgecodes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The page data's "styleAndNavigation" object: colours as "#rrggbb" / "#aarrggbb" strings, turned
 * into ints by getColor(), and the content text style as a four-item list
 * {@code [fontClass, sizeClass, "#rrggbb", align]}, as in the quiz pages' style. Java, so callers
 * may write both {@code provideX} and {@code getProvideX()}.
 */
public class GCPageStyleNavigation implements Parcelable {

    /** [fontClass, sizeClass, text colour, align]; null when the page data has no content style. */
    @SerializedName("content")
    private List<String> content;

    /**
     * Each colour field stays null when its key is absent from the JSON, and its getter returns
     * that null as is.
     */
    @SerializedName("pageBgColor")
    private String pageBgColor;

    @SerializedName("badgeBgColor")
    private String badgeBgColor;

    @SerializedName("badgeColor")
    private String badgeColor;

    @SerializedName("badgeTextColor")
    private String badgeTextColor;

    @SerializedName("borderColor")
    private String borderColor;

    @SerializedName("contentActiveColor")
    private String contentActiveColor;

    @SerializedName("dividerColor")
    private String dividerColor;

    @SerializedName("drawerBgColor")
    private String drawerBgColor;

    @SerializedName("drawerTextColor")
    private String drawerTextColor;

    @SerializedName("errorColor")
    private String errorColor;

    @SerializedName("listIconColor")
    private String listIconColor;

    @SerializedName("menuBgColor")
    private String menuBgColor;

    @SerializedName("menuBorderColor")
    private String menuBorderColor;

    @SerializedName("menuIconColor")
    private String menuIconColor;

    @SerializedName("menuTextColor")
    private String menuTextColor;

    @SerializedName("pButtonBgColor")
    private String pButtonBgColor;

    @SerializedName("pIconTextColor")
    private String pIconTextColor;

    @SerializedName("progressBarColor")
    private String progressBarColor;

    @SerializedName("progressBgColor")
    private String progressBgColor;

    @SerializedName("googleBgColor")
    private String googleBgColor;

    @SerializedName("googleBorderColor")
    private String googleBorderColor;

    @SerializedName("googleTextColor")
    private String googleTextColor;

    /**
     * Gson fills the fields by reflection after this constructor runs, so any key the JSON lacks
     * leaves its field null.
     */
    public GCPageStyleNavigation() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected GCPageStyleNavigation(Parcel in) {
        // A null list written by writeStringList is read back as null, so contentItem's null check
        // still applies after a parcel round trip.
        content = in.createStringArrayList();
        // Each read here pairs with the write at the same position in writeToParcel; adding a
        // field to only one side, or in a different spot, shifts every later string into the wrong
        // field.
        pageBgColor = in.readString();
        badgeBgColor = in.readString();
        badgeColor = in.readString();
        badgeTextColor = in.readString();
        borderColor = in.readString();
        contentActiveColor = in.readString();
        dividerColor = in.readString();
        drawerBgColor = in.readString();
        drawerTextColor = in.readString();
        errorColor = in.readString();
        listIconColor = in.readString();
        menuBgColor = in.readString();
        menuBorderColor = in.readString();
        menuIconColor = in.readString();
        menuTextColor = in.readString();
        pButtonBgColor = in.readString();
        pIconTextColor = in.readString();
        progressBarColor = in.readString();
        progressBgColor = in.readString();
        googleBgColor = in.readString();
        googleBorderColor = in.readString();
        googleTextColor = in.readString();
    }

    /** The content style list, or null when the page data has none. */
    public List<String> getProvideContent() {
        // Returns the field itself rather than a copy, so a change a caller makes to this list
        // also shows in the three content getters.
        return content;
    }

    /** Item 0 of the content style: the font class of the page text. */
    public String getProvidePageFont() {
        return contentItem(0);
    }

    /** Item 1 of the content style: the size class of the page text. */
    public String getProvideContentTextSize() {
        return contentItem(1);
    }

    /** Item 2 of the content style: the colour of the page text. */
    public String getProvideContentTextColor() {
        return contentItem(2);
    }

    /**
     * This and the getters below return the raw colour string unchecked, so a malformed value
     * reaches the caller unchanged.
     */
    public String getProvidePageBgColor() {
        return pageBgColor;
    }

    public String getProvideBadgeBgColor() {
        return badgeBgColor;
    }

    public String getProvideBadgeColor() {
        return badgeColor;
    }

    public String getProvideBadgeTextColor() {
        return badgeTextColor;
    }

    public String getProvideBorderColor() {
        return borderColor;
    }

    public String getProvideContentActiveColor() {
        return contentActiveColor;
    }

    public String getProvideDividerColor() {
        return dividerColor;
    }

    public String getProvideDrawerBgColor() {
        return drawerBgColor;
    }

    public String getProvideDrawerTextColor() {
        return drawerTextColor;
    }

    public String getProvideErrorColor() {
        return errorColor;
    }

    public String getProvideListIconColor() {
        return listIconColor;
    }

    public String getProvideMenuBgColor() {
        return menuBgColor;
    }

    public String getProvideMenuBorderColor() {
        return menuBorderColor;
    }

    public String getProvideMenuIconColor() {
        return menuIconColor;
    }

    public String getProvideMenuTextColor() {
        return menuTextColor;
    }

    public String getProvidePButtonBgColor() {
        return pButtonBgColor;
    }

    public String getProvidePIconTextColor() {
        return pIconTextColor;
    }

    public String getProvideProgressBarColor() {
        return progressBarColor;
    }

    public String getProvideProgressBgColor() {
        return progressBgColor;
    }

    public String getProvideGoogleBgColor() {
        return googleBgColor;
    }

    public String getProvideGoogleBorderColor() {
        return googleBorderColor;
    }

    public String getProvideGoogleTextColor() {
        return googleTextColor;
    }

    /**
     * A null list or an index at or past the size gives null instead of an exception; for example,
     * ["serif", "large"] answers index 1 with "large" but index 2 with null. The callers pass only
     * 0, 1 and 2.
     */
    private String contentItem(int index) {
        return content != null && content.size() > index ? content.get(index) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, field for
        // field.
        dest.writeStringList(content);
        dest.writeString(pageBgColor);
        dest.writeString(badgeBgColor);
        dest.writeString(badgeColor);
        dest.writeString(badgeTextColor);
        dest.writeString(borderColor);
        dest.writeString(contentActiveColor);
        dest.writeString(dividerColor);
        dest.writeString(drawerBgColor);
        dest.writeString(drawerTextColor);
        dest.writeString(errorColor);
        dest.writeString(listIconColor);
        dest.writeString(menuBgColor);
        dest.writeString(menuBorderColor);
        dest.writeString(menuIconColor);
        dest.writeString(menuTextColor);
        dest.writeString(pButtonBgColor);
        dest.writeString(pIconTextColor);
        dest.writeString(progressBarColor);
        dest.writeString(progressBgColor);
        dest.writeString(googleBgColor);
        dest.writeString(googleBorderColor);
        dest.writeString(googleTextColor);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the object from a
     * parcel, so the name must stay as it is.
     */
    public static final Creator<GCPageStyleNavigation> CREATOR = new Creator<GCPageStyleNavigation>() {
        @Override
        public GCPageStyleNavigation createFromParcel(Parcel in) {
            return new GCPageStyleNavigation(in);
        }

        @Override
        public GCPageStyleNavigation[] newArray(int size) {
            // Returns an array of nulls of the requested size for the parcel code to fill.
            return new GCPageStyleNavigation[size];
        }
    };
}
