/*
 * Wraps the page data's language map and gives each text the Classroom screens need as a getter
 * that looks up one fixed key. A settable app name is kept beside the map, and error messages get
 * a fallback. Lookups only read the map and nothing is cached, so a change to the map shows at the
 * next call. A key that is absent yields null, not an empty string.
 */
package com.sylarel.snappy.classroom.bridgecodes;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * The module's texts, read from the page data's "language" map. Java, so callers may write both
 * {@code provideX} and {@code getProvideX()}.
 */
public class GCLanguageSettings {

    /**
     * Kept as given, not copied. A null map is allowed and makes every getter that reads it return
     * null.
     */
    private final HashMap<String, String> languageMap;

    /** The app's name, set from the app data by the activity. */
    private String appName = "";

    public GCLanguageSettings(HashMap<String, String> languageMap) {
        this.languageMap = languageMap;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Replaces the name that both getAppName and getProvideAppName return. It starts as empty, not
     * null, but null may be set.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getProvideAppName() {
        return appName;
    }

    /** The given error message, or the generic server error text when it is null or empty. */
    public String returnError(String msg) {
        // Example: returnError("Timeout") gives "Timeout"; returnError("") and returnError(null)
        // give the serverError text, which is itself null when that key is missing.
        return TextUtils.isEmpty(msg) ? getProvideServerError() : msg;
    }

    /**
     * Each getProvideX reads the key named like X with a lower-case first letter; for example,
     * getProvideDueDate reads "dueDate". Keys are matched exactly, case included.
     */
    public String getProvideAssignments() {
        return text("assignments");
    }

    public String getProvideAuthenticateHeadingText() {
        return text("authenticateHeadingText");
    }

    public String getProvideAuthenticateTitle() {
        return text("authenticateTitle");
    }

    public String getProvideCourseEnrollCode() {
        return text("courseEnrollCode");
    }

    public String getProvideCourseWork() {
        return text("courseWork");
    }

    public String getProvideCourseWorkAssignedTo() {
        return text("courseWorkAssignedTo");
    }

    public String getProvideDrawerCalendar() {
        return text("drawerCalendar");
    }

    public String getProvideDrawerClasses() {
        return text("drawerClasses");
    }

    public String getProvideDrawerClassroomFolder() {
        return text("drawerClassroomFolder");
    }

    public String getProvideDrawerInvitations() {
        return text("drawerInvitations");
    }

    public String getProvideDrawerLogout() {
        return text("drawerLogout");
    }

    public String getProvideDrawerPrivacyPolicy() {
        return text("drawerPrivacyPolicy");
    }

    /**
     * The key keeps its capitals: "drawerTNC".
     */
    public String getProvideDrawerTNC() {
        return text("drawerTNC");
    }

    public String getProvideDrawerToDo() {
        return text("drawerToDo");
    }

    public String getProvideDriveFile() {
        return text("driveFile");
    }

    public String getProvideDueDate() {
        return text("dueDate");
    }

    public String getProvideGoogleCalendarNotFound() {
        return text("googleCalendarNotFound");
    }

    public String getProvideInternetError() {
        return text("internetError");
    }

    public String getProvideInvalidBaseUrl() {
        return text("invalidBaseUrl");
    }

    public String getProvideInvalidLogin() {
        return text("invalidLogin");
    }

    public String getProvideInvalidWebClientId() {
        return text("invalidWebClientId");
    }

    public String getProvideInvalidWebSecret() {
        return text("invalidWebSecret");
    }

    public String getProvideInviteDeleteMsg() {
        return text("inviteDeleteMsg");
    }

    public String getProvideInviteDeleteNoButton() {
        return text("inviteDeleteNoButton");
    }

    public String getProvideInviteDeleteTitle() {
        return text("inviteDeleteTitle");
    }

    public String getProvideInviteDeleteYesButton() {
        return text("inviteDeleteYesButton");
    }

    public String getProvideJoinCourse() {
        return text("joinCourse");
    }

    public String getProvideJoinMsg() {
        return text("joinMsg");
    }

    public String getProvideJoinNoButton() {
        return text("joinNoButton");
    }

    public String getProvideJoinTitle() {
        return text("joinTitle");
    }

    public String getProvideJoinYesButton() {
        return text("joinYesButton");
    }

    public String getProvideLogoutMessage() {
        return text("logoutMessage");
    }

    public String getProvideLogoutNo() {
        return text("logoutNo");
    }

    public String getProvideLogoutTitle() {
        return text("logoutTitle");
    }

    public String getProvideLogoutYes() {
        return text("logoutYes");
    }

    /**
     * Breaks the pattern: the key is "na", all lower case.
     */
    public String getProvideNA() {
        return text("na");
    }

    public String getProvideNoClass() {
        return text("noClass");
    }

    public String getProvideNoCoursework() {
        return text("noCoursework");
    }

    public String getProvideNoDoneFound() {
        return text("noDoneFound");
    }

    public String getProvideNoDueDate() {
        return text("noDueDate");
    }

    public String getProvideNoInvitation() {
        return text("noInvitation");
    }

    public String getProvideNoPrivacyFound() {
        return text("noPrivacyFound");
    }

    public String getProvideNoTncFound() {
        return text("noTncFound");
    }

    public String getProvideNoTodoFound() {
        return text("noTodoFound");
    }

    public String getProvidePoints() {
        return text("points");
    }

    public String getProvideSaDeleteMsg() {
        return text("saDeleteMsg");
    }

    public String getProvideSaDeleteNoButton() {
        return text("saDeleteNoButton");
    }

    public String getProvideSaDeleteTitle() {
        return text("saDeleteTitle");
    }

    public String getProvideSaDeleteYesButton() {
        return text("saDeleteYesButton");
    }

    public String getProvideSection() {
        return text("section");
    }

    /**
     * Also the fallback that returnError uses for an empty message.
     */
    public String getProvideServerError() {
        return text("serverError");
    }

    public String getProvideShareWithClass() {
        return text("shareWithClass");
    }

    public String getProvideStream() {
        return text("stream");
    }

    public String getProvideStreamDeleteMsg() {
        return text("streamDeleteMsg");
    }

    public String getProvideStreamDeleteNoButton() {
        return text("streamDeleteNoButton");
    }

    public String getProvideStreamDeleteTitle() {
        return text("streamDeleteTitle");
    }

    public String getProvideStreamDeleteYesButton() {
        return text("streamDeleteYesButton");
    }

    public String getProvideStreamInvalidMsg() {
        return text("streamInvalidMsg");
    }

    /**
     * Case differs between related keys: "unEnrollMsg" and "unEnrollTitle", but "unenrollNoButton"
     * and "unenrollYesButton". The page data must use each spelling exactly as written.
     */
    public String getProvideUnEnrollMsg() {
        return text("unEnrollMsg");
    }

    public String getProvideUnEnrollTitle() {
        return text("unEnrollTitle");
    }

    public String getProvideUnenrollNoButton() {
        return text("unenrollNoButton");
    }

    public String getProvideUnenrollYesButton() {
        return text("unenrollYesButton");
    }

    public String getProvideUseAClassCode() {
        return text("useAClassCode");
    }

    public String getProvideUseAuthorizeAccount() {
        return text("useAuthorizeAccount");
    }

    public String getProvideAttachDrive() {
        return text("attachDrive");
    }

    public String getProvideAttachTakePhoto() {
        return text("attachTakePhoto");
    }

    public String getProvideAttachRecordVideo() {
        return text("attachRecordVideo");
    }

    public String getProvideAttachFile() {
        return text("attachFile");
    }

    public String getProvideAttachNewDocs() {
        return text("attachNewDocs");
    }

    public String getProvideAttachNewSlides() {
        return text("attachNewSlides");
    }

    public String getProvideAttachNewSheets() {
        return text("attachNewSheets");
    }

    public String getProvideAttachLink() {
        return text("attachLink");
    }

    public String getProvideAttachNewPdf() {
        return text("attachNewPdf");
    }

    /**
     * The single lookup behind every text getter, so any change of source or default for the texts
     * belongs here.
     */
    private String text(String key) {
        return languageMap != null ? languageMap.get(key) : null;
    }
}
