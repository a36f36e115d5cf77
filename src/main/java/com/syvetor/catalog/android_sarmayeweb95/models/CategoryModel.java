/*
 * Holds one catalog category as decoded from JSON by Jackson and carried between Android
 * components through Parceler. It has plain getters and setters over its seven fields.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.parceler.Parcel;

/**
 * Keys in the JSON that match no field are skipped rather than failing the whole decode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class CategoryModel {

    @JsonProperty("_id")
    String mId;
    @JsonProperty("name")
    String mName;
    @JsonProperty("thumbnail_small_url")
    String mThumbnailSmallUrl;
    @JsonProperty("thumbnail_url")
    String mThumbnailUrl;
    @JsonProperty("thumbnail_medium_url")
    String mThumbnailMediumUrl;
    @JsonProperty("thumbnail_large_url")
    String mThumbnailLargeUrl;
    /**
     * This is a primitive, so a missing has_child key leaves it false rather than null.
     */
    @JsonProperty("has_child")
    boolean mHasChild;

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

    public String getThumbnailMediumUrl() {
        return mThumbnailMediumUrl;
    }

    public void setThumbnailMediumUrl(String thumbnailMediumUrl) {
        mThumbnailMediumUrl = thumbnailMediumUrl;
    }

    public String getThumbnailLargeUrl() {
        return mThumbnailLargeUrl;
    }

    public void setThumbnailLargeUrl(String thumbnailLargeUrl) {
        mThumbnailLargeUrl = thumbnailLargeUrl;
    }

    /**
     * Reports the flag as decoded or as last set, defaulting to false.
     */
    public boolean isHasChild() {
        return mHasChild;
    }

    public void setHasChild(boolean hasChild) {
        mHasChild = hasChild;
    }
}
