package com.sylarel.snappy.classroom.home.model;

/**
 * The outcome of a call or event, handed from view models and data sources to screens. Java bean
 * with public flags and is/set accessors, so {@code success}, {@code isSuccess} and
 * {@code isSuccess()} all reach the same flag.
 */
public class ClassroomCommonResponseModel {

    /** True when the call succeeded. */
    public boolean success;

    /** True when the user access token expired and must be refreshed. */
    public boolean tokenRefresh;

    /** True when the user access token has been refreshed; false on the event of a failed refresh. */
    public boolean tokenRefreshed;

    /** True when the admin access token expired and must be refreshed. */
    public boolean adminTokenRefresh;

    /** True when the refresh was asked for by a list load. */
    public boolean refreshForList;

    /** True when the refresh was asked for by the full list load. */
    public boolean refreshForAllList;

    /** True when the refresh was asked for by a delete. */
    public boolean refreshForDelete;

    /** True when the refresh was asked for by the invitation list. */
    public boolean refreshForInvitation;

    /** True when the refresh was asked for by an invitation accept. */
    public boolean refreshForInvitationJoin;

    /** True when the refresh was asked for by an invitation decline. */
    public boolean refreshForInvitationDelete;

    /** True when the server failed or answered with an error; message may say why. */
    public boolean serverError;

    /** True when there is no connection. */
    public boolean internetError;

    /** True when the list is empty. */
    public boolean noDataFound;

    /** True when message is to be shown. */
    public boolean showMessage;

    /** True when the delete succeeded. */
    public boolean deletedSuccessfully;

    /** True when a Classroom error whose message is to be shown. */
    public boolean classroomError;

    /** True when the course list must be reloaded. */
    public boolean courseUpdateNeeded;

    /** Text to show, or the raw result a flag refers to. */
    private String message;

    /** The list position a result refers to. */
    private int position;

    /**
     * All flags start false, message starts null and position starts 0. A sender sets only the
     * flags it means, and a receiver checks only the ones it handles.
     */
    public ClassroomCommonResponseModel() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * From Kotlin, model.isTokenRefresh = true goes through setTokenRefresh and model.tokenRefresh
     * = true writes the field; both set the same flag.
     */
    public boolean isTokenRefresh() {
        return tokenRefresh;
    }

    public void setTokenRefresh(boolean tokenRefresh) {
        this.tokenRefresh = tokenRefresh;
    }

    /**
     * A failed refresh is also posted with this false, so a receiver must check the flag and not
     * treat arrival as success.
     */
    public boolean isTokenRefreshed() {
        return tokenRefreshed;
    }

    public void setTokenRefreshed(boolean tokenRefreshed) {
        this.tokenRefreshed = tokenRefreshed;
    }

    /**
     * Separate from tokenRefresh; a receiver that handles only the user token does not act on this
     * one.
     */
    public boolean isAdminTokenRefresh() {
        return adminTokenRefresh;
    }

    public void setAdminTokenRefresh(boolean adminTokenRefresh) {
        this.adminTokenRefresh = adminTokenRefresh;
    }

    /**
     * The refreshFor flags tell the receiver which request to repeat once the token is refreshed.
     */
    public boolean isRefreshForList() {
        return refreshForList;
    }

    public void setRefreshForList(boolean refreshForList) {
        this.refreshForList = refreshForList;
    }

    public boolean isRefreshForAllList() {
        return refreshForAllList;
    }

    public void setRefreshForAllList(boolean refreshForAllList) {
        this.refreshForAllList = refreshForAllList;
    }

    public boolean isRefreshForDelete() {
        return refreshForDelete;
    }

    public void setRefreshForDelete(boolean refreshForDelete) {
        this.refreshForDelete = refreshForDelete;
    }

    public boolean isRefreshForInvitation() {
        return refreshForInvitation;
    }

    public void setRefreshForInvitation(boolean refreshForInvitation) {
        this.refreshForInvitation = refreshForInvitation;
    }

    public boolean isRefreshForInvitationJoin() {
        return refreshForInvitationJoin;
    }

    public void setRefreshForInvitationJoin(boolean refreshForInvitationJoin) {
        this.refreshForInvitationJoin = refreshForInvitationJoin;
    }

    public boolean isRefreshForInvitationDelete() {
        return refreshForInvitationDelete;
    }

    public void setRefreshForInvitationDelete(boolean refreshForInvitationDelete) {
        this.refreshForInvitationDelete = refreshForInvitationDelete;
    }

    /**
     * Read from Kotlin as it.isServerError.
     */
    public boolean isServerError() {
        return serverError;
    }

    public void setServerError(boolean serverError) {
        this.serverError = serverError;
    }

    public boolean isInternetError() {
        return internetError;
    }

    public void setInternetError(boolean internetError) {
        this.internetError = internetError;
    }

    /**
     * Also used when a single item, not only a list, was not found.
     */
    public boolean isNoDataFound() {
        return noDataFound;
    }

    public void setNoDataFound(boolean noDataFound) {
        this.noDataFound = noDataFound;
    }

    public boolean isShowMessage() {
        return showMessage;
    }

    public void setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
    }

    public boolean isDeletedSuccessfully() {
        return deletedSuccessfully;
    }

    public void setDeletedSuccessfully(boolean deletedSuccessfully) {
        this.deletedSuccessfully = deletedSuccessfully;
    }

    public boolean isClassroomError() {
        return classroomError;
    }

    public void setClassroomError(boolean classroomError) {
        this.classroomError = classroomError;
    }

    public boolean isCourseUpdateNeeded() {
        return courseUpdateNeeded;
    }

    public void setCourseUpdateNeeded(boolean courseUpdateNeeded) {
        this.courseUpdateNeeded = courseUpdateNeeded;
    }

    /**
     * May be null even when serverError is set; the screens then fall back to their own text.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The default 0 is also the first row, so an unset position cannot be told apart from row 0.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
