package com.sylarel.snappy.classroom.bridgecodes;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * The module's texts, read from the page data's "language" map; a key the map lacks, or holds
 * empty, gives the English text. Java, so callers may write both {@code provideX} and
 * {@code getProvideX()}.
 */
public class GCLanguageSettings {

    private final HashMap<String, String> languageMap;

    /** The app's name, set from the app data by the activity. */
    private String appName = "";

    public GCLanguageSettings(HashMap<String, String> languageMap) {
        this.languageMap = languageMap;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getProvideAppName() {
        return appName;
    }

    /** The given error message, or the generic server error text when it is null or empty. */
    public String returnError(String msg) {
        return TextUtils.isEmpty(msg) ? getProvideServerError() : msg;
    }

    public String getProvideAssignments() {
        return text("assignments", "Assignments");
    }

    public String getProvideAuthenticateHeadingText() {
        return text("authenticateHeadingText", "Sign in with your Google account to see your classes");
    }

    public String getProvideAuthenticateTitle() {
        return text("authenticateTitle", "Google Classroom");
    }

    public String getProvideCourseEnrollCode() {
        return text("courseEnrollCode", "Please enter the class code");
    }

    public String getProvideCourseWork() {
        return text("courseWork", "Classwork");
    }

    public String getProvideCourseWorkAssignedTo() {
        return text("courseWorkAssignedTo", "Assigned to");
    }

    public String getProvideDrawerCalendar() {
        return text("drawerCalendar", "Calendar");
    }

    public String getProvideDrawerClasses() {
        return text("drawerClasses", "Classes");
    }

    public String getProvideDrawerClassroomFolder() {
        return text("drawerClassroomFolder", "Classroom folders");
    }

    public String getProvideDrawerInvitations() {
        return text("drawerInvitations", "Invitations");
    }

    public String getProvideDrawerLogout() {
        return text("drawerLogout", "Logout");
    }

    public String getProvideDrawerPrivacyPolicy() {
        return text("drawerPrivacyPolicy", "Privacy policy");
    }

    public String getProvideDrawerTNC() {
        return text("drawerTNC", "Terms and conditions");
    }

    public String getProvideDrawerToDo() {
        return text("drawerToDo", "To-do");
    }

    public String getProvideDriveFile() {
        return text("driveFile", "Drive file");
    }

    public String getProvideDueDate() {
        return text("dueDate", "Due");
    }

    public String getProvideGoogleCalendarNotFound() {
        return text("googleCalendarNotFound", "No calendar app found");
    }

    public String getProvideInternetError() {
        return text("internetError", "Please check your internet connection");
    }

    public String getProvideInvalidBaseUrl() {
        return text("invalidBaseUrl", "Invalid base URL");
    }

    public String getProvideInvalidLogin() {
        return text("invalidLogin", "Sign in failed, please try again");
    }

    public String getProvideInvalidWebClientId() {
        return text("invalidWebClientId", "Invalid web client id");
    }

    public String getProvideInvalidWebSecret() {
        return text("invalidWebSecret", "Invalid web client secret");
    }

    public String getProvideInviteDeleteMsg() {
        return text("inviteDeleteMsg", "Do you want to decline this invitation?");
    }

    public String getProvideInviteDeleteNoButton() {
        return text("inviteDeleteNoButton", "No");
    }

    public String getProvideInviteDeleteTitle() {
        return text("inviteDeleteTitle", "Decline invitation");
    }

    public String getProvideInviteDeleteYesButton() {
        return text("inviteDeleteYesButton", "Yes");
    }

    public String getProvideJoinCourse() {
        return text("joinCourse", "Join class");
    }

    public String getProvideJoinMsg() {
        return text("joinMsg", "Do you want to join this class?");
    }

    public String getProvideJoinNoButton() {
        return text("joinNoButton", "No");
    }

    public String getProvideJoinTitle() {
        return text("joinTitle", "Join class");
    }

    public String getProvideJoinYesButton() {
        return text("joinYesButton", "Yes");
    }

    public String getProvideLogoutMessage() {
        return text("logoutMessage", "Do you want to log out?");
    }

    public String getProvideLogoutNo() {
        return text("logoutNo", "No");
    }

    public String getProvideLogoutTitle() {
        return text("logoutTitle", "Logout");
    }

    public String getProvideLogoutYes() {
        return text("logoutYes", "Yes");
    }

    public String getProvideNA() {
        return text("na", "NA");
    }

    public String getProvideNoClass() {
        return text("noClass", "No class found");
    }

    public String getProvideNoCoursework() {
        return text("noCoursework", "No classwork found");
    }

    public String getProvideNoDoneFound() {
        return text("noDoneFound", "No done work found");
    }

    public String getProvideNoDueDate() {
        return text("noDueDate", "No due date");
    }

    public String getProvideNoInvitation() {
        return text("noInvitation", "No invitation found");
    }

    public String getProvideNoPrivacyFound() {
        return text("noPrivacyFound", "No privacy policy found");
    }

    public String getProvideNoTncFound() {
        return text("noTncFound", "No terms and conditions found");
    }

    public String getProvideNoTodoFound() {
        return text("noTodoFound", "No work to do");
    }

    public String getProvidePoints() {
        return text("points", "points");
    }

    public String getProvideSaDeleteMsg() {
        return text("saDeleteMsg", "Do you want to remove this attachment?");
    }

    public String getProvideSaDeleteNoButton() {
        return text("saDeleteNoButton", "No");
    }

    public String getProvideSaDeleteTitle() {
        return text("saDeleteTitle", "Remove attachment");
    }

    public String getProvideSaDeleteYesButton() {
        return text("saDeleteYesButton", "Yes");
    }

    public String getProvideSection() {
        return text("section", "Section");
    }

    public String getProvideServerError() {
        return text("serverError", "Something went wrong, please try again");
    }

    public String getProvideShareWithClass() {
        return text("shareWithClass", "Share with your class");
    }

    public String getProvideStream() {
        return text("stream", "Stream");
    }

    public String getProvideStreamDeleteMsg() {
        return text("streamDeleteMsg", "Do you want to delete this post?");
    }

    public String getProvideStreamDeleteNoButton() {
        return text("streamDeleteNoButton", "No");
    }

    public String getProvideStreamDeleteTitle() {
        return text("streamDeleteTitle", "Delete post");
    }

    public String getProvideStreamDeleteYesButton() {
        return text("streamDeleteYesButton", "Yes");
    }

    public String getProvideStreamInvalidMsg() {
        return text("streamInvalidMsg", "Please write something to share");
    }

    public String getProvideUnEnrollMsg() {
        return text("unEnrollMsg", "Do you want to unenroll from this class?");
    }

    public String getProvideUnEnrollTitle() {
        return text("unEnrollTitle", "Unenroll");
    }

    public String getProvideUnenrollNoButton() {
        return text("unenrollNoButton", "No");
    }

    public String getProvideUnenrollYesButton() {
        return text("unenrollYesButton", "Yes");
    }

    public String getProvideUseAClassCode() {
        return text("useAClassCode", "Use a class code");
    }

    public String getProvideUseAuthorizeAccount() {
        return text("useAuthorizeAccount", "You're signed in as");
    }

    public String getProvideAttachDrive() {
        return text("attachDrive", "Drive");
    }

    public String getProvideAttachTakePhoto() {
        return text("attachTakePhoto", "Take photo");
    }

    public String getProvideAttachRecordVideo() {
        return text("attachRecordVideo", "Record video");
    }

    public String getProvideAttachFile() {
        return text("attachFile", "File");
    }

    public String getProvideAttachNewDocs() {
        return text("attachNewDocs", "New Docs");
    }

    public String getProvideAttachNewSlides() {
        return text("attachNewSlides", "New Slides");
    }

    public String getProvideAttachNewSheets() {
        return text("attachNewSheets", "New Sheets");
    }

    public String getProvideAttachLink() {
        return text("attachLink", "Link");
    }

    public String getProvideAttachNewPdf() {
        return text("attachNewPdf", "New PDF");
    }

    private String text(String key, String defaultText) {
        String value = languageMap != null ? languageMap.get(key) : null;
        return TextUtils.isEmpty(value) ? defaultText : value;
    }
}
