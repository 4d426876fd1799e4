package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;
import com.sylarel.snappy.appsheet.extensions.IconFontKt;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;
import com.sylarel.snappy.classroom.home.fragment.coursework.model.CourseWorkItem;
import com.sylarel.snappy.utils.view.CoreIconView;

/**
 * Binding for R.layout.gc_coursework_row_view, one row of the course work list: the work type's
 * icon in a badge, the title (courseType), the description and the due date (createdon).
 */
public class GcCourseworkRowViewBinding extends ViewDataBinding {
    public final View courseWorkContainer;
    public final CoreIconView courseWorkIcon;
    public final TextView courseType;
    public final TextView description;
    public final TextView createdon;

    private CourseWorkItem courseWork;
    private GCPageResponse base;
    private int pageBgColor;
    private String pageFont;
    private int badgeColor;
    private int badgeTextColor;
    private int badgeBgColor;
    private String icon;

    public GcCourseworkRowViewBinding(View root) {
        super(root);
        courseWorkContainer = root.findViewById(R.id.course_work_container);
        courseWorkIcon = root.findViewById(R.id.course_work_icon);
        courseType = root.findViewById(R.id.course_type);
        description = root.findViewById(R.id.description);
        createdon = root.findViewById(R.id.createdon);
    }

    /**
     * The view is attached by hand after inflating, so attachToParent true needs a non-null
     * parent.
     */
    public static GcCourseworkRowViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_coursework_row_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcCourseworkRowViewBinding bind(View view) {
        return new GcCourseworkRowViewBinding(view);
    }

    public CourseWorkItem getCourseWork() {
        return courseWork;
    }

    /**
     * Only stored. Setting an item draws nothing, so the row's texts must be set on the views
     * separately.
     */
    public void setCourseWork(CourseWorkItem courseWork) {
        this.courseWork = courseWork;
    }

    public GCPageResponse getBase() {
        return base;
    }

    /**
     * Only stored. No view reads base in this binding.
     */
    public void setBase(GCPageResponse base) {
        this.base = base;
    }

    public int getPageBgColor() {
        return pageBgColor;
    }

    public void setPageBgColor(int pageBgColor) {
        this.pageBgColor = pageBgColor;
        // Colours container, not the root, so any padding outside the container keeps the layout's
        // background.
        courseWorkContainer.setBackgroundColor(pageBgColor);
    }

    public String getPageFont() {
        return pageFont;
    }

    /** The page font's name, kept with the binding; the row keeps the system font. */
    public void setPageFont(String pageFont) {
        this.pageFont = pageFont;
    }

    public int getBadgeColor() {
        return badgeColor;
    }

    /** Colour of the due date line. */
    public void setBadgeColor(int badgeColor) {
        this.badgeColor = badgeColor;
        // Despite its name, this colours the due date text, not the badge.
        createdon.setTextColor(badgeColor);
    }

    public int getBadgeTextColor() {
        return badgeTextColor;
    }

    /** Colour of the icon in the badge. */
    public void setBadgeTextColor(int badgeTextColor) {
        this.badgeTextColor = badgeTextColor;
        courseWorkIcon.setTextColor(badgeTextColor);
    }

    public int getBadgeBgColor() {
        return badgeBgColor;
    }

    /** Background of the icon badge. */
    public void setBadgeBgColor(int badgeBgColor) {
        this.badgeBgColor = badgeBgColor;
        // setBackgroundColor replaces the badge's layout background unless that was a plain
        // colour, so any shape or corners it had are lost.
        courseWorkIcon.setBackgroundColor(badgeBgColor);
    }

    public String getIcon() {
        return icon;
    }

    /** The icon-font name of the work type's icon. */
    public void setIcon(String icon) {
        this.icon = icon;
        // The glyph's colour comes from setBadgeTextColor, not from the name.
        IconFontKt.setIconFont(courseWorkIcon, icon);
    }

    /** Empties the row, for a position whose item has not loaded yet. */
    public void unbind() {
        // Only courseWork and the four texts are reset. Colours, base and the stored icon name
        // stay, so getIcon still returns the old name while the glyph is empty. Call setIcon to
        // draw it again.
        courseWork = null;
        courseWorkIcon.setText("");
        courseType.setText("");
        description.setText("");
        createdon.setText("");
    }
}
