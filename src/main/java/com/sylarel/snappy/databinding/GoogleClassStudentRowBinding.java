/*
 * Binds one student row. The shared person-row base finds the name view and mail button, and this
 * class adds the student picture. setStudent stores the item and shows its profile's full name,
 * and unbind resets the row through the same path.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.classroom.home.fragment.people.model.StudentsItem;

/** Binding for R.layout.gc_student_row_view: one student of the People screen. */
public class GoogleClassStudentRowBinding extends GcPersonRowBinding {
    public final ImageView studentImage;

    private StudentsItem student;

    public GoogleClassStudentRowBinding(View root) {
        // R.id.student_name tells GcPersonRowBinding which text view holds the name in this
        // layout.
        super(root, R.id.student_name);
        studentImage = root.findViewById(R.id.student_image);
    }

    public static GoogleClassStudentRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_student_row_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GoogleClassStudentRowBinding bind(View view) {
        return new GoogleClassStudentRowBinding(view);
    }

    public StudentsItem getStudent() {
        return student;
    }

    public void setStudent(StudentsItem student) {
        this.student = student;
        // A null student passes a null profile on, which clears the name.
        showName(student != null ? student.getProfile() : null);
    }

    /** Drops the bound student, so a row without an item shows no name. */
    public void unbind() {
        setStudent(null);
    }
}
