/*
 * Binds the class stream row. One layout holds both the class header (name, section, share box)
 * and an announcement (icon, title, delete icon). Every row looks up both parts, and this binding
 * shows or hides neither. Each setter stores its value and pushes it to views immediately.
 * setBadgeBgColor and setIconColor each paint two views, while setBadgeColor and setPageFont only
 * store. Icons are font glyphs given by name to IconFontKt.setIconFont.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;
import com.sylarel.snappy.appsheet.extensions.IconFontKt;
import com.sylarel.snappy.classroom.bridgecodes.GCLanguageSettings;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;

/**
 * Binding for R.layout.gc_stream_row: either the class header with the share box (streamMainView)
 * or one announcement (streamRecyclerView). Icons are drawn in the icon font.
 */
public class GcStreamRowBinding extends ViewDataBinding {
    public final View streamMainView;
    public final TextView className;
    public final TextView section;
    public final TextView shareView;
    public final View streamRecyclerView;
    public final View streamContainer;
    public final TextView streamIcon;
    public final TextView streamName;
    public final TextView deleteIcon;

    private GCLanguageSettings lang;
    private GCPageResponse baseResponse;
    private int badgeColor;
    private int badgeBgColor;
    private int badgeTextColor;
    private int pageBgColor;
    private String pageFont;
    private int contentColor;
    private int iconColor;
    private String icon;

    public GcStreamRowBinding(View root) {
        super(root);
        streamMainView = root.findViewById(R.id.stream_main_view);
        className = root.findViewById(R.id.class_name);
        section = root.findViewById(R.id.section);
        shareView = root.findViewById(R.id.share_view);
        streamRecyclerView = root.findViewById(R.id.stream_recycler_view);
        streamContainer = root.findViewById(R.id.stream_container);
        streamIcon = root.findViewById(R.id.stream_icon);
        streamName = root.findViewById(R.id.stream_name);
        deleteIcon = root.findViewById(R.id.delete_icon);
    }

    public static GcStreamRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the row root. When attachToParent is true,
        // parent must be non-null.
        View view = inflater.inflate(R.layout.gc_stream_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcStreamRowBinding bind(View view) {
        return new GcStreamRowBinding(view);
    }

    /** Clears what a row shows, for a row whose item is not loaded. */
    public void unbind() {
        // Only these three texts are cleared. Colours, icons and the share text keep their last
        // values, so a reused row needs its setters called again to change them.
        className.setText(null);
        section.setText(null);
        streamName.setText(null);
    }

    public GCLanguageSettings getLang() {
        return lang;
    }

    /** The share box invites the class to post. */
    public void setLang(GCLanguageSettings lang) {
        this.lang = lang;
        // A null lang clears the share box text instead of failing.
        shareView.setText(lang == null ? null : lang.getProvideShareWithClass());
    }

    public GCPageResponse getBaseResponse() {
        return baseResponse;
    }

    public void setBaseResponse(GCPageResponse baseResponse) {
        this.baseResponse = baseResponse;
        // A null response clears the delete glyph. Otherwise the glyph name is read through the
        // response's icon settings.
        IconFontKt.setIconFont(deleteIcon, baseResponse == null ? null : baseResponse.getProvideIcons().getProvideDeleteIcon());
    }

    public int getBadgeColor() {
        return badgeColor;
    }

    /** Kept with the binding; the announcement icon takes this colour as iconColor. */
    public void setBadgeColor(int badgeColor) {
        // Stored only; this setter paints no view.
        this.badgeColor = badgeColor;
    }

    public int getBadgeBgColor() {
        return badgeBgColor;
    }

    /** The header band and the round badge behind the announcement icon. */
    public void setBadgeBgColor(int badgeBgColor) {
        this.badgeBgColor = badgeBgColor;
        streamMainView.setBackgroundColor(badgeBgColor);
        // The header band and the icon badge get the same colour in one call.
        streamIcon.setBackgroundColor(badgeBgColor);
    }

    public int getBadgeTextColor() {
        return badgeTextColor;
    }

    /** Text on the header band. */
    public void setBadgeTextColor(int badgeTextColor) {
        this.badgeTextColor = badgeTextColor;
        className.setTextColor(badgeTextColor);
        section.setTextColor(badgeTextColor);
    }

    public int getPageBgColor() {
        return pageBgColor;
    }

    public void setPageBgColor(int pageBgColor) {
        this.pageBgColor = pageBgColor;
        // Both the announcement area and the share box take the page colour.
        streamRecyclerView.setBackgroundColor(pageBgColor);
        shareView.setBackgroundColor(pageBgColor);
    }

    public String getPageFont() {
        return pageFont;
    }

    public void setPageFont(String pageFont) {
        // Stored only; no typeface is applied in this binding.
        this.pageFont = pageFont;
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
        streamName.setTextColor(contentColor);
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
        streamIcon.setTextColor(iconColor);
        // The announcement glyph and the delete glyph are font text, so one text colour tints
        // both.
        deleteIcon.setTextColor(iconColor);
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
        IconFontKt.setIconFont(streamIcon, icon);
    }
}
