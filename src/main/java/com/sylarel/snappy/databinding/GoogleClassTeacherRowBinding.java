package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.classroom.home.fragment.people.teachermodel.TeachersItem;

/** Binding for R.layout.gc_teacher_row_view: one teacher of the People screen. */
public class GoogleClassTeacherRowBinding extends GcPersonRowBinding {
    public final ImageView teacherImage;

    private TeachersItem teacher;
    private String loadingProgressColor;

    public GoogleClassTeacherRowBinding(View root) {
        // This uses the same base as the student row. Only the name id and the image view differ.
        super(root, R.id.teacher_name);
        teacherImage = root.findViewById(R.id.teacher_image);
    }

    public static GoogleClassTeacherRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_teacher_row_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GoogleClassTeacherRowBinding bind(View view) {
        return new GoogleClassTeacherRowBinding(view);
    }

    public TeachersItem getTeacher() {
        return teacher;
    }

    public void setTeacher(TeachersItem teacher) {
        this.teacher = teacher;
        // A null teacher passes a null profile, so a recycled row shows no stale name.
        showName(teacher != null ? teacher.getProfile() : null);
    }

    /** Held for the row; it has no spinner of its own to colour. */
    public String getLoadingProgressColor() {
        return loadingProgressColor;
    }

    public void setLoadingProgressColor(String loadingProgressColor) {
        // This is kept as a string and only stored. Nothing in the row parses or applies it.
        this.loadingProgressColor = loadingProgressColor;
    }

    /** Drops the bound teacher, so a row without an item shows no name. */
    public void unbind() {
        setTeacher(null);
    }
}
