/*
 * Binds the join-a-class page on top of GcPageBinding, which handles the page data, background and
 * spinner. It looks up the user strip (picture, name, divider), the class-code field and the join
 * button. Each setter stores its value and styles views at once. The two help texts are grouped by
 * contentTexts, so the colour, size and typeface setters reach both together. setUser and setLang
 * fill the user name, the code field's hint and the join button's text.
 */
package com.sylarel.snappy.databinding;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sylarel.snappy.R;
import com.sylarel.snappy.classroom.bridgecodes.GCLanguageSettings;
import com.sylarel.snappy.classroom.home.model.GCUserProfileInfo;

/** Binding for R.layout.gc_fragment_join_class (join a class by its code). */
public class JoinClassroomBinding extends GcPageBinding {
    public final LinearLayout userContainer;
    public final ImageView userImage;
    public final TextView userName;
    public final View divider;
    public final TextInputLayout codeContainer;
    public final TextInputEditText classCode;
    public final TextView useAuthoriseAccount;
    public final TextView useAClassCode;
    public final TextView joinButton;
    private int contentTextColor;
    private int badgeBgColor;
    private int badgeTextColor;
    private int badgeColor;
    private int pBgColor;
    private int pTextColor;
    private int dividerColor;
    private int borderColor;
    private String contentTextSize;
    private String pageFont;
    private GCUserProfileInfo user;
    private GCLanguageSettings lang;

    public JoinClassroomBinding(View root) {
        super(root);
        userContainer = root.findViewById(R.id.user_container);
        userImage = root.findViewById(R.id.user_image);
        userName = root.findViewById(R.id.user_name);
        divider = root.findViewById(R.id.divider);
        codeContainer = root.findViewById(R.id.code_container);
        classCode = root.findViewById(R.id.class_code);
        useAuthoriseAccount = root.findViewById(R.id.use_authorise_account);
        useAClassCode = root.findViewById(R.id.use_a_class_code);
        joinButton = root.findViewById(R.id.join_button);
    }

    public static JoinClassroomBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root; parent must be non-null when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.gc_fragment_join_class, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static JoinClassroomBinding bind(View view) {
        return new JoinClassroomBinding(view);
    }

    /**
     * Builds a new array on each call. Adding a view here makes every content setter style it as
     * well.
     */
    private TextView[] contentTexts() {
        return new TextView[]{useAuthoriseAccount, useAClassCode};
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        for (TextView text : contentTexts()) {
            text.setTextColor(contentTextColor);
        }
    }

    public int getBadgeBgColor() {
        return badgeBgColor;
    }

    public void setBadgeBgColor(int badgeBgColor) {
        this.badgeBgColor = badgeBgColor;
        // Fills the whole user strip. setBadgeColor, by contrast, colours only the background
        // behind the user picture.
        userContainer.setBackgroundColor(badgeBgColor);
    }

    public int getBadgeTextColor() {
        return badgeTextColor;
    }

    public void setBadgeTextColor(int badgeTextColor) {
        this.badgeTextColor = badgeTextColor;
        userName.setTextColor(badgeTextColor);
    }

    public int getBadgeColor() {
        return badgeColor;
    }

    public void setBadgeColor(int badgeColor) {
        this.badgeColor = badgeColor;
        userImage.setBackgroundColor(badgeColor);
    }

    public int getPBgColor() {
        return pBgColor;
    }

    public void setPBgColor(int pBgColor) {
        this.pBgColor = pBgColor;
        // If the button's background is not already a plain colour, this replaces it with one.
        joinButton.setBackgroundColor(pBgColor);
    }

    public int getPTextColor() {
        return pTextColor;
    }

    public void setPTextColor(int pTextColor) {
        this.pTextColor = pTextColor;
        joinButton.setTextColor(pTextColor);
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        divider.setBackgroundColor(dividerColor);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        // In TextInputLayout this is the outline box's stroke colour while the field is focused.
        codeContainer.setBoxStrokeColor(borderColor);
    }

    public String getContentTextSize() {
        return contentTextSize;
    }

    /** The page's size class ("smallContent", "mediumContent", "largeContent", "xlargeContent"). */
    public void setContentTextSize(String contentTextSize) {
        this.contentTextSize = contentTextSize;
        // Null becomes the empty string so startsWith can be called. It then falls through to the
        // 14sp default.
        String size = contentTextSize == null ? "" : contentTextSize;
        // Matched by prefix: "smallContent" gives 12sp, "xlargeContent" 20sp, "largeContent" 16sp,
        // and anything else, such as "mediumContent", gives 14sp. "xlargeContent" does not start
        // with "large", so the xlarge and large tests cannot overlap.
        float sp = size.startsWith("small") ? 12f : size.startsWith("xlarge") ? 20f : size.startsWith("large") ? 16f : 14f;
        for (TextView text : contentTexts()) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    public String getPageFont() {
        return pageFont;
    }

    public void setPageFont(String pageFont) {
        this.pageFont = pageFont;
        // Typeface.create reads the string as a font family name; a null name gives the default
        // family in normal style.
        Typeface typeface = Typeface.create(pageFont, Typeface.NORMAL);
        for (TextView text : contentTexts()) {
            text.setTypeface(typeface);
        }
    }

    public GCUserProfileInfo getUser() {
        return user;
    }

    public void setUser(GCUserProfileInfo user) {
        this.user = user;
        // A null user clears the name instead of failing.
        userName.setText(user == null ? null : user.getProvideUserNameField());
    }

    public GCLanguageSettings getLang() {
        return lang;
    }

    public void setLang(GCLanguageSettings lang) {
        this.lang = lang;
        // lang must not be null here, since both texts are read from it without a check.
        codeContainer.setHint(lang.getProvideCourseEnrollCode());
        joinButton.setText(lang.getProvideJoinCourse());
    }
}
