/*
 * Holds display options parsed from JSON: grid span counts for tablet and non-tablet layouts, a
 * default list sort, a default homepage and two hide flags. It is parceled through
 * AppOptionsModel$$Parcelable.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.parceler.Parcel;

@Parcel
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppOptionsModel {

    /**
     * Both span counts stay 0 when their keys are absent, so code using them as a column count
     * must handle zero.
     */
    @JsonProperty("spots_grid_layout_span_count")
    int mSpotsGridLayoutSpanCount;

    @JsonProperty("spots_grid_layout_span_count_tablet")
    int mSpotsGridLayoutSpanCountTablet;

    @JsonProperty("spots_list_default_sort")
    String mSpotsListDefaultSort;

    /**
     * Defaults to "spots" when the key is absent, but a JSON null sets it to null.
     */
    @JsonProperty("homepage_default_page")
    String mHomepageDefaultPage = "spots";

    /**
     * Both Boolean flags default to false but are wrappers. A JSON null stores null, which
     * getHideSelectCityCategory and getHideSpecialInSort then return, so unboxing them without a
     * check can throw NullPointerException.
     */
    @JsonProperty("hide_select_city_category")
    Boolean mHideSelectCityCategory = false;

    @JsonProperty("hide_special_in_sort")
    Boolean mHideSpecialInSort = false;

    public int getSpotsGridLayoutSpanCount() {
        return mSpotsGridLayoutSpanCount;
    }

    public void setSpotsGridLayoutSpanCount(int spotsGridLayoutSpanCount) {
        mSpotsGridLayoutSpanCount = spotsGridLayoutSpanCount;
    }

    public int getSpotsGridLayoutSpanCountTablet() {
        return mSpotsGridLayoutSpanCountTablet;
    }

    public void setSpotsGridLayoutSpanCountTablet(int spotsGridLayoutSpanCountTablet) {
        mSpotsGridLayoutSpanCountTablet = spotsGridLayoutSpanCountTablet;
    }

    public String getSpotsListDefaultSort() {
        return mSpotsListDefaultSort;
    }

    public void setSpotsListDefaultSort(String spotsListDefaultSort) {
        mSpotsListDefaultSort = spotsListDefaultSort;
    }

    public String getHomepageDefaultPage() {
        return mHomepageDefaultPage;
    }

    public void setHomepageDefaultPage(String homepageDefaultPage) {
        mHomepageDefaultPage = homepageDefaultPage;
    }

    public Boolean getHideSelectCityCategory() {
        return mHideSelectCityCategory;
    }

    public void setHideSelectCityCategory(Boolean hideSelectCityCategory) {
        mHideSelectCityCategory = hideSelectCityCategory;
    }

    public Boolean getHideSpecialInSort() {
        return mHideSpecialInSort;
    }

    public void setHideSpecialInSort(Boolean hideSpecialInSort) {
        mHideSpecialInSort = hideSpecialInSort;
    }
}
