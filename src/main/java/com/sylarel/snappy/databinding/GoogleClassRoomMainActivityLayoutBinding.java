/*
 * Binds the Classroom main screen: the fragment container, the chat bubble view, the navigation
 * drawer, and the user's picture and name in the drawer header. setUserProfileData fills the name.
 * The two drawer colour setters paint the name text and the drawer background. Each setter keeps
 * its value for the matching getter. The profile picture is only looked up; no image is loaded
 * into it here.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.navigation.NavigationView;
import com.sylarel.snappy.R;
import com.sylarel.snappy.classroom.home.model.GCUserProfileInfo;

/**
 * Binding for R.layout.gc_activity_google_classroom_main: the fragment container, the chat bubble
 * and the drawer with the signed-in user's header.
 */
public class GoogleClassRoomMainActivityLayoutBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final View gcClassroomChatView;
    public final NavigationView navView;
    public final ImageView profilePicture;
    public final TextView userName;
    private GCUserProfileInfo userProfileData;
    private int drawerTextColor;
    private int drawerBgColor;

    public GoogleClassRoomMainActivityLayoutBinding(View root) {
        super(root);
        container = root.findViewById(R.id.container);
        gcClassroomChatView = root.findViewById(R.id.gc_classroom_chat_view);
        navView = root.findViewById(R.id.nav_view);
        profilePicture = root.findViewById(R.id.profile_picture);
        // The header views are searched from the root, so they are found only if the drawer header
        // is already in the view tree when the binding is created.
        userName = root.findViewById(R.id.user_name);
    }

    public static GoogleClassRoomMainActivityLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root; parent must be non-null when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.gc_activity_google_classroom_main, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GoogleClassRoomMainActivityLayoutBinding bind(View view) {
        return new GoogleClassRoomMainActivityLayoutBinding(view);
    }

    public GCUserProfileInfo getUserProfileData() {
        return userProfileData;
    }

    public void setUserProfileData(GCUserProfileInfo userProfileData) {
        this.userProfileData = userProfileData;
        // A null profile clears the name instead of failing.
        userName.setText(userProfileData == null ? null : userProfileData.getProvideUserNameField());
    }

    public int getDrawerTextColor() {
        return drawerTextColor;
    }

    public void setDrawerTextColor(int drawerTextColor) {
        this.drawerTextColor = drawerTextColor;
        userName.setTextColor(drawerTextColor);
    }

    public int getDrawerBgColor() {
        return drawerBgColor;
    }

    public void setDrawerBgColor(int drawerBgColor) {
        this.drawerBgColor = drawerBgColor;
        // Colours only the drawer itself; the header name's colour is set separately by
        // setDrawerTextColor.
        navView.setBackgroundColor(drawerBgColor);
    }
}
