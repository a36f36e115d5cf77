/*
 * Holds a spot's rating settings: whether rating is enabled, whether anonymous users may rate, and
 * the subject list; Jackson fills it from JSON and Parceler carries it across Android components.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import org.parceler.Parcel;

/**
 * Unknown JSON keys are ignored, so extra server fields don't fail parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class SpotRatingsOptions {
    /**
     * Fields are package-private so the Parcelable wrapper in this package can read and write them
     * directly.
     */
    @JsonProperty("is_enable")
    boolean mIsEnable;


    @JsonProperty("anonymous_users_can_rate")
    boolean mAnonymousUsersCanRate;

    List<CodenameNameModel> mSubjects;

    public boolean isEnable() {
        return mIsEnable;
    }

    public void setEnable(boolean enable) {
        mIsEnable = enable;
    }

    public boolean isAnonymousUsersCanRate() {
        return mAnonymousUsersCanRate;
    }

    public void setAnonymousUsersCanRate(boolean anonymousUsersCanRate) {
        mAnonymousUsersCanRate = anonymousUsersCanRate;
    }

    public List<CodenameNameModel> getSubjects() {
        return mSubjects;
    }

    public void setSubjects(List<CodenameNameModel> subjects) {
        mSubjects = subjects;
    }
}
