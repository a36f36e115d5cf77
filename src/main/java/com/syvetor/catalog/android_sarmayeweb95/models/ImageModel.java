/*
 * Holds the URLs of one image at several sizes, plus its id, as decoded from JSON by Jackson and
 * carried by Parceler. It has plain getters and setters.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.parceler.Parcel;

/**
 * JSON keys that match no field are skipped instead of failing the decode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class ImageModel {

    @JsonProperty("thumbnail_small_url")
    String mThumbnailSmallUrl;
    @JsonProperty("thumbnail_url")
    String mThumbnailUrl;
    @JsonProperty("large_url")
    String mLargeUrl;
    @JsonProperty("original_url")
    String mOriginalUrl;
    /**
     * The id is read from the _id key. A missing key leaves any of these strings null.
     */
    @JsonProperty("_id")
    String mId;
    @JsonProperty("medium_url")
    String mMediumUrl;

    public String getThumbnailSmallUrl() {
        return mThumbnailSmallUrl;
    }

    public void setThumbnailSmallUrl(String thumbnailSmallUrl) {
        mThumbnailSmallUrl = thumbnailSmallUrl;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }

    public String getLargeUrl() {
        return mLargeUrl;
    }

    public void setLargeUrl(String largeUrl) {
        mLargeUrl = largeUrl;
    }

    public String getOriginalUrl() {
        return mOriginalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        mOriginalUrl = originalUrl;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getMediumUrl() {
        return mMediumUrl;
    }

    public void setMediumUrl(String mediumUrl) {
        mMediumUrl = mediumUrl;
    }
}
