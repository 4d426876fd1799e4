package com.sylarel.snappy.classroom.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The page data's "googleclass" object: the OAuth clients the module signs in with and the admin
 * refresh token the backend trades for an admin access token. Java, so callers may write both
 * {@code webClientId} and {@code getWebClientId()}.
 */
public class GoogleClass implements Parcelable {

    /**
     * Gson matches these exact JSON keys. A field can be renamed, but changing a SerializedName
     * stops it from being read.
     */
    @SerializedName("webClientId")
    private String webClientId;

    @SerializedName("webClientSecret")
    private String webClientSecret;

    @SerializedName("gc_clientID_android")
    private String gc_clientID_android;

    @SerializedName("admingc_refresh_token")
    private String admingc_refresh_token;

    /**
     * Gson builds instances through this no-argument constructor.
     */
    public GoogleClass() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected GoogleClass(Parcel in) {
        webClientId = in.readString();
        webClientSecret = in.readString();
        gc_clientID_android = in.readString();
        admingc_refresh_token = in.readString();
    }

    public String getWebClientId() {
        return webClientId;
    }

    public String getWebClientSecret() {
        return webClientSecret;
    }

    public String getGc_clientID_android() {
        return gc_clientID_android;
    }

    public String getAdmingc_refresh_token() {
        return admingc_refresh_token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor. Changing one without the other shifts every value
        // into the wrong field.
        dest.writeString(webClientId);
        dest.writeString(webClientSecret);
        dest.writeString(gc_clientID_android);
        dest.writeString(admingc_refresh_token);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so there are no content flags.
        return 0;
    }

    public static final Creator<GoogleClass> CREATOR = new Creator<GoogleClass>() {
        @Override
        public GoogleClass createFromParcel(Parcel in) {
            return new GoogleClass(in);
        }

        @Override
        public GoogleClass[] newArray(int size) {
            return new GoogleClass[size];
        }
    };
}
