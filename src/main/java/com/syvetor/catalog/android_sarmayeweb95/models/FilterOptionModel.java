package com.syvetor.catalog.android_sarmayeweb95.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.parceler.Parcel;

/**
 * One choice of a filter. The first option of each filter has a null id and stands for "all".
 * Serializable because FilterModel, which holds a list of these, travels as a Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class FilterOptionModel implements Serializable {

    /**
     * The wrapper reads and writes these fields directly. Renaming or adding one means changing
     * write and read in FilterOptionModel$$Parcelable as well.
     */
    @JsonProperty("_id")
    String mId;
    @JsonProperty("name")
    String mName;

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
}
