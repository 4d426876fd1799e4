/*
 * Binds one invitation row: the course name and two Buttons, one to join and one to delete. It
 * keeps no state or setters, so whoever binds the row fills the name and sets click listeners on
 * the public fields.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;

/** Binding for R.layout.gc_invitation_row: one pending invitation with its join and delete buttons. */
public class GcInvitationRowBinding extends ViewDataBinding {
    public final TextView invitationCourseName;
    public final Button invitationJoinButton;
    public final Button invitationDeleteButton;

    public GcInvitationRowBinding(View root) {
        super(root);
        invitationCourseName = root.findViewById(R.id.invitation_course_name);
        invitationJoinButton = root.findViewById(R.id.invitation_join_button);
        invitationDeleteButton = root.findViewById(R.id.invitation_delete_button);
    }

    public static GcInvitationRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so parent only supplies layout params; addView runs only when
        // attachToParent is true, and parent must be non-null then.
        View view = inflater.inflate(R.layout.gc_invitation_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcInvitationRowBinding bind(View view) {
        return new GcInvitationRowBinding(view);
    }
}
