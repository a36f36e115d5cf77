/*
 * Holds a codename, a display name, an average rating and the user's own rate as decoded from
 * JSON, with getters and setters. It is also annotated for Parceler transport.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.parceler.Parcel;

/**
 * Unmatched JSON keys are ignored instead of causing an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class CodenameNameModel {

    @JsonProperty("codename")
    String mCodename;
    @JsonProperty("name")
    String mName;
    /**
     * Both ratings are primitive floats, so a missing key leaves them at 0.0 rather than null.
     */
    @JsonProperty("rating_avg")
    float mRatingAvg;
    @JsonProperty("user_rate")
    float mUserRate;

    public String getCodename() {
        return mCodename;
    }

    public void setCodename(String codename) {
        mCodename = codename;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public float getRatingAvg() {
        return mRatingAvg;
    }

    public void setRatingAvg(float ratingAvg) {
        mRatingAvg = ratingAvg;
    }

    public float getUserRate() {
        return mUserRate;
    }

    public void setUserRate(float userRate) {
        mUserRate = userRate;
    }
}
