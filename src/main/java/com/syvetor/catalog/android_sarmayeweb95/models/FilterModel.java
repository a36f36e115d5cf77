/*
 * Holds one filter as decoded from JSON: a slug and its list of FilterOptionModel entries. It is
 * also carried by Parceler and marked Serializable.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import org.parceler.Parcel;

/**
 * Unrecognized JSON keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class FilterModel implements Serializable {

    @JsonProperty("slug")
    String mSlug;
    /**
     * A missing options key leaves this null, not empty.
     */
    @JsonProperty("options")
    List<FilterOptionModel> mOptions;

    public String getSlug() {
        return mSlug;
    }

    public void setSlug(String slug) {
        mSlug = slug;
    }

    public List<FilterOptionModel> getOptions() {
        return mOptions;
    }

    public void setOptions(List<FilterOptionModel> options) {
        mOptions = options;
    }
}
