/*
 * Holds the comment settings parsed from JSON by Jackson and carried between components by
 * Parceler. Each field maps to one snake_case JSON key. The fields are package-private so
 * AppCommentsOptions$$Parcelable can read and set them directly, while the getters and setters
 * give plain access elsewhere.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.parceler.Parcel;

@Parcel
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppCommentsOptions {

    /**
     * No field has an initializer, so a boolean whose key is absent stays false and a string whose
     * key is absent stays null.
     */
    @JsonProperty("is_enable")
    boolean mIsEnable;

    @JsonProperty("post_btn_text")
    String mPostBtnText;

    @JsonProperty("empty_comments_text")
    String mEmptyCommentsText;

    @JsonProperty("display_last_comments")
    boolean mDisplayLastComments;

    @JsonProperty("can_upload_photo_with_comment")
    boolean mCanUploadPhotoWithComment;

    @JsonProperty("guests_can_post_comment")
    boolean mGuestsCanPostComment;

    @JsonProperty("users_can_view_all_comments")
    boolean mUsersCanViewAllComments;

    /**
     * mTitle, like the other two strings, is null when its key is missing or null in the JSON.
     */
    @JsonProperty("title")
    String mTitle;

    @JsonProperty("image_is_mandatory")
    boolean mImageIsMandatory;

    public boolean isEnable() {
        return mIsEnable;
    }

    public void setEnable(boolean enable) {
        mIsEnable = enable;
    }

    public String getPostBtnText() {
        return mPostBtnText;
    }

    public void setPostBtnText(String postBtnText) {
        mPostBtnText = postBtnText;
    }

    public String getEmptyCommentsText() {
        return mEmptyCommentsText;
    }

    public void setEmptyCommentsText(String emptyCommentsText) {
        mEmptyCommentsText = emptyCommentsText;
    }

    public boolean isDisplayLastComments() {
        return mDisplayLastComments;
    }

    public void setDisplayLastComments(boolean displayLastComments) {
        mDisplayLastComments = displayLastComments;
    }

    public boolean isCanUploadPhotoWithComment() {
        return mCanUploadPhotoWithComment;
    }

    public void setCanUploadPhotoWithComment(boolean canUploadPhotoWithComment) {
        mCanUploadPhotoWithComment = canUploadPhotoWithComment;
    }

    public boolean isGuestsCanPostComment() {
        return mGuestsCanPostComment;
    }

    public void setGuestsCanPostComment(boolean guestsCanPostComment) {
        mGuestsCanPostComment = guestsCanPostComment;
    }

    public boolean isUsersCanViewAllComments() {
        return mUsersCanViewAllComments;
    }

    public void setUsersCanViewAllComments(boolean usersCanViewAllComments) {
        mUsersCanViewAllComments = usersCanViewAllComments;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isImageIsMandatory() {
        return mImageIsMandatory;
    }

    public void setImageIsMandatory(boolean imageIsMandatory) {
        mImageIsMandatory = imageIsMandatory;
    }
}
