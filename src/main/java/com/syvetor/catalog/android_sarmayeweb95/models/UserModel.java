package com.syvetor.catalog.android_sarmayeweb95.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The logged-in user as the API sends it. It is stored inside the session JSON, so it is mapped
 * both ways by Jackson; email and mobile may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserModel {

    /**
     * There is no Parceler wrapper for this class. The JsonProperty keys are used both to read the
     * API answer and to store and restore the session, so renaming one affects both.
     */
    @JsonProperty("_id")
    String mId;
    @JsonProperty("name")
    String mName;
    @JsonProperty("username")
    String mUsername;
    /**
     * Either of these may be null, so callers must check before use.
     */
    @JsonProperty("email")
    String mEmail;
    @JsonProperty("mobile")
    String mMobile;
    @JsonProperty("avatar_url")
    String mAvatarUrl;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }
}
