package com.syvetor.catalog.android_sarmayeweb95.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The token and user returned by login or register. AppController stores it as JSON under
 * "user_session"; a session without a token counts as logged out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSessionModel {

    /**
     * While a user is logged in, NetworkRequests sends this token as "Bearer <token>" in the
     * Authorization header.
     */
    @JsonProperty("token")
    String mToken;
    @JsonProperty("user")
    UserModel mUser;

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public UserModel getUser() {
        return mUser;
    }

    public void setUser(UserModel user) {
        mUser = user;
    }
}
