package com.syvetor.catalog.android_sarmayeweb95.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.parceler.Parcel;

/**
 * A language the app offers: the code is stored as the "language" preference and sent as the
 * locale, the name is what the picker shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class LanguageModel {

    /**
     * LanguageModel$$Parcelable accesses these fields directly. A renamed or new field has to be
     * changed in its write and read too.
     */
    @JsonProperty("code")
    String mCode;
    @JsonProperty("name")
    String mName;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
