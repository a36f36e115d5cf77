/*
 * Holds one price record as both raw numbers and ready-made display strings. Jackson fills it from
 * JSON keys such as list_price and display_sale_price, and PricingModel$$Parcelable copies it
 * across Parcels. Unknown JSON keys are ignored. The fields are package-private so that Parcelable
 * class in the same package reads and writes them directly.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class PricingModel {

    @JsonProperty("list_price")
    double mListPrice;

    @JsonProperty("sale_price")
    double mSalePrice;

    @JsonProperty("discount")
    double mDiscount;

    /**
     * This is an int, unlike the three double amounts, and its display text lives separately in
     * mDisplayDiscountPercent.
     */
    @JsonProperty("discount_percent")
    int mDiscountPercent;

    /**
     * The display strings are stored exactly as received and are never derived from the numbers.
     * Setting a numeric field leaves its display text unchanged.
     */
    @JsonProperty("display_list_price")
    String mDisplayListPrice;

    @JsonProperty("display_sale_price")
    String mDisplaySalePrice;

    @JsonProperty("display_discount")
    String mDisplayDiscount;

    @JsonProperty("display_discount_percent")
    String mDisplayDiscountPercent;


    /**
     * Jackson and PricingModel$$Parcelable.read both create instances through this no-argument
     * constructor and then assign the fields.
     */
    public PricingModel() {
    }


    public double getListPrice() {
        return mListPrice;
    }

    public void setListPrice(double listPrice) {
        mListPrice = listPrice;
    }

    public double getSalePrice() {
        return mSalePrice;
    }

    public void setSalePrice(double salePrice) {
        mSalePrice = salePrice;
    }

    public double getDiscount() {
        return mDiscount;
    }

    public void setDiscount(double discount) {
        mDiscount = discount;
    }

    public int getDiscountPercent() {
        return mDiscountPercent;
    }

    public void setDiscountPercent(int discountPercent) {
        mDiscountPercent = discountPercent;
    }

    public String getDisplayListPrice() {
        return mDisplayListPrice;
    }

    public void setDisplayListPrice(String displayListPrice) {
        mDisplayListPrice = displayListPrice;
    }

    public String getDisplaySalePrice() {
        return mDisplaySalePrice;
    }

    public void setDisplaySalePrice(String displaySalePrice) {
        mDisplaySalePrice = displaySalePrice;
    }

    public String getDisplayDiscount() {
        return mDisplayDiscount;
    }

    public void setDisplayDiscount(String displayDiscount) {
        mDisplayDiscount = displayDiscount;
    }

    public String getDisplayDiscountPercent() {
        return mDisplayDiscountPercent;
    }

    public void setDisplayDiscountPercent(String displayDiscountPercent) {
        mDisplayDiscountPercent = displayDiscountPercent;
    }
}
