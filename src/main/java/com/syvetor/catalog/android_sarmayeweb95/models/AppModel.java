/*
 * Holds the app configuration parsed from JSON: a String-to-Boolean plugins map, an options object
 * and a list of languages. It is parceled through AppModel$$Parcelable.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppModel {

    /**
     * Map values are Boolean wrappers, so an entry can be null; the parcel code preserves such
     * nulls with a flag.
     */
    @JsonProperty("plugins")
    Map<String, Boolean> mPlugins;

    @JsonProperty("options")
    AppOptionsModel mOptions;

    @JsonProperty("languages")
    List<LanguageModel> mLanguages;


    public List<LanguageModel> getLanguages() {
        return mLanguages;
    }

    public void setLanguages(List<LanguageModel> languages) {
        mLanguages = languages;
    }

    public Map<String, Boolean> getPlugins() {
        return mPlugins;
    }

    public void setPlugins(Map<String, Boolean> plugins) {
        mPlugins = plugins;
    }


    public AppOptionsModel getOptions() {
        return mOptions;
    }

    public void setOptions(AppOptionsModel options) {
        mOptions = options;
    }

}
