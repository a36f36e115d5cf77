/*
 * Holds a set of contact details as decoded from JSON by Jackson: phone numbers, postal and web
 * addresses, social links, email and a latitude/longitude pair. It is also annotated for Parceler
 * transport and offers getters and setters.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import org.parceler.Parcel;

/**
 * Extra JSON keys are skipped rather than making the decode fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class ContactsInfoModel {

    /**
     * A missing tells key leaves the list null, which the wrapper encodes with its -1 count.
     */
    @JsonProperty("tells")
    List<String> mTells;
    @JsonProperty("address")
    String mAddress;
    @JsonProperty("telegram_url")
    String mTelegramUrl;
    @JsonProperty("instagram_url")
    String mInstagramUrl;
    @JsonProperty("facebook_url")
    String mFacebookUrl;
    @JsonProperty("website")
    String mWebsite;
    /**
     * The coordinates are boxed Doubles, so an absent key stays null instead of becoming 0.0. The
     * Parcelable wrapper keeps that distinction through its marker int.
     */
    @JsonProperty("lng")
    Double mLng;
    @JsonProperty("lat")
    Double mLat;
    @JsonProperty("email")
    String mEmail;

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this model.
     */
    public List<String> getTells() {
        return mTells;
    }

    public void setTells(List<String> tells) {
        mTells = tells;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getTelegramUrl() {
        return mTelegramUrl;
    }

    public void setTelegramUrl(String telegramUrl) {
        mTelegramUrl = telegramUrl;
    }

    public String getInstagramUrl() {
        return mInstagramUrl;
    }

    public void setInstagramUrl(String instagramUrl) {
        mInstagramUrl = instagramUrl;
    }

    public String getFacebookUrl() {
        return mFacebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        mFacebookUrl = facebookUrl;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }

    public Double getLng() {
        return mLng;
    }

    public void setLng(Double lng) {
        mLng = lng;
    }

    public Double getLat() {
        return mLat;
    }

    public void setLat(Double lat) {
        mLat = lat;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }
}
