/*
 * Binds the pending-invitations list and, through its error-page superclasses, the included error
 * view that setIsError toggles with a plain boolean.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarel.snappy.R;

/** Binding for R.layout.gc_fragment_invitation_list: the pending invitations (GCInvitationListFragment). */
public class GcFragmentInvitationListBinding extends GcErrorPageBinding {
    public final RecyclerView recyclerView;

    public GcFragmentInvitationListBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static GcFragmentInvitationListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflating detached, so parent may be null only
        // when it is false; otherwise addView throws.
        View view = inflater.inflate(R.layout.gc_fragment_invitation_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcFragmentInvitationListBinding bind(View view) {
        return new GcFragmentInvitationListBinding(view);
    }
}
