package com.syvetor.catalog.android_sarmayeweb95.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.parceler.Parcel;

/**
 * One news item. The list answer may leave out the content, which the detail answer fills in.
 * Parceler reads the fields directly, so they stay package-private.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class NewsModel {

    /**
     * NewsModel$$Parcelable reads and writes these fields by name, in its own order. A new field
     * must go into both write and read there, in the same place.
     */
    @JsonProperty("_id")
    String mId;
    @JsonProperty("title")
    String mTitle;
    /**
     * Null for items taken from the list answer.
     */
    @JsonProperty("content")
    String mContent;
    @JsonProperty("thumbnail_url")
    String mThumbnailUrl;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }
}
