/*
 * Holds one record with coordinates, contact fields, images, pricing, and rating and comment
 * settings. Jackson binds it from JSON keys, and SpotModel$$Parcelable copies it across Parcels.
 * As a ClusterItem it gives its position to map marker clustering. As a Comparable it orders by
 * mDistance, so sorting a list puts smaller distances first. Fields are package-private so the
 * Parcelable class in the same package accesses them directly. The accessors only get and set,
 * with no checks and no copying.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.List;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class SpotModel implements ClusterItem, Comparable<SpotModel> {

    @JsonProperty("_id")
    String mId;

    /**
     * mLat is boxed so that a missing or null JSON value stays null rather than 0.0. getPosition
     * needs both this field and mLng to be set.
     */
    @JsonProperty("lat")
    Double mLat;

    @JsonProperty("lng")
    Double mLng;

    @JsonProperty("name")
    String mName;

    @JsonProperty("website")
    String mWebsite;

    @JsonProperty("email")
    String mEmail;

    @JsonProperty("sms_number")
    String mSMSNumber;

    @JsonProperty("address")
    String mAddress;

    /**
     * Primitive flags and counts stay false or 0 when their JSON key is absent, because Jackson
     * only assigns properties that appear in the input.
     */
    @JsonProperty("is_featured")
    boolean mIsFeatured;

    @JsonProperty("has_extra_gallery")
    boolean mHasExtraGallery;

    @JsonProperty("extra_gallery_title")
    String mExtraGalleryTitle;

    /**
     * This is a nested object whose own JSON keys are mapped by PricingModel.
     */
    @JsonProperty("pricing")
    PricingModel mPricing;

    @JsonProperty("short_description")
    String mShortDescription;

    @JsonProperty("description")
    String mDescription;

    @JsonProperty("rating_avg")
    float mRatingAvg;

    @JsonProperty("thumbnail_url")
    String mThumbnailUrl;

    @JsonProperty("thumbnail_small_url")
    String mThumbnailSmallUrl;

    @JsonProperty("ratings_count")
    int mRatingsCount;

    @JsonProperty("telegram_url")
    String mTelegramUrl;

    @JsonProperty("facebook_url")
    String mFacebookUrl;

    @JsonProperty("instagram_url")
    String mInstagramUrl;

    /**
     * Lists are held by reference. The getters return the same list object, so changes a caller
     * makes to it show up in this model.
     */
    @JsonProperty("images")
    List<ImageModel> mImages;

    @JsonProperty("liked")
    boolean mLiked;

    /**
     * This value is nullable, yet compareTo reads it for both spots being compared.
     */
    @JsonProperty("distance")
    Double mDistance;

    /**
     * Null and empty lists survive a Parcel round trip as distinct values.
     */
    @JsonProperty("tells")
    List<String> mTells;

    @JsonProperty("rating_is_enable")
    boolean mRatingIsEnable;

    @JsonProperty("rating_subjects")
    List<CodenameNameModel> mRatingSubjects;

    @JsonProperty("guests_can_rate")
    boolean mGuestsCanRate;

    @JsonProperty("comments_options")
    AppCommentsOptions mCommentsOptions;

    @JsonProperty("extra_images")
    List<ImageModel> mExtraImages;

    @JsonProperty("images_rotation")
    boolean mImagesRotation;

    @JsonProperty("images_rotation_durations")
    int mImagesRotationDurations;

    /**
     * Jackson and SpotModel$$Parcelable.read both need this constructor; read creates the instance
     * with it before filling any field.
     */
    public SpotModel() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public Double getDistance() {
        return mDistance;
    }

    /**
     * compareTo reads whatever value is stored here, so every spot in a list needs a distance set
     * before the list is sorted.
     */
    public void setDistance(Double distance) {
        mDistance = distance;
    }

    public Double getLat() {
        return mLat;
    }

    public void setLat(Double lat) {
        mLat = lat;
    }

    public Double getLng() {
        return mLng;
    }

    public void setLng(Double lng) {
        mLng = lng;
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

    public float getRatingAvg() {
        return mRatingAvg;
    }

    public void setRatingAvg(float ratingAvg) {
        mRatingAvg = ratingAvg;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getSMSNumber() {
        return mSMSNumber;
    }

    public void setSMSNumber(String SMSNumber) {
        mSMSNumber = SMSNumber;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public boolean isFeatured() {
        return mIsFeatured;
    }

    public void setFeatured(boolean featured) {
        mIsFeatured = featured;
    }

    public List<String> getTells() {
        return mTells;
    }

    /**
     * This stores the caller's list reference itself, not a copy.
     */
    public void setTells(List<String> tells) {
        mTells = tells;
    }

    public boolean isHasExtraGallery() {
        return mHasExtraGallery;
    }

    public void setHasExtraGallery(boolean hasExtraGallery) {
        mHasExtraGallery = hasExtraGallery;
    }

    public String getExtraGalleryTitle() {
        return mExtraGalleryTitle;
    }

    public void setExtraGalleryTitle(String extraGalleryTitle) {
        mExtraGalleryTitle = extraGalleryTitle;
    }

    public PricingModel getPricing() {
        return mPricing;
    }

    public void setPricing(PricingModel pricing) {
        mPricing = pricing;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public void setShortDescription(String shortDescription) {
        mShortDescription = shortDescription;
    }

    public int getRatingsCount() {
        return mRatingsCount;
    }

    public void setRatingsCount(int ratingsCount) {
        mRatingsCount = ratingsCount;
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

    public List<ImageModel> getImages() {
        return mImages;
    }

    public void setImages(List<ImageModel> images) {
        mImages = images;
    }

    public boolean isLiked() {
        return mLiked;
    }

    public void setLiked(boolean liked) {
        mLiked = liked;
    }


    public boolean isRatingIsEnable() {
        return mRatingIsEnable;
    }

    public void setRatingIsEnable(boolean ratingIsEnable) {
        mRatingIsEnable = ratingIsEnable;
    }

    public boolean isGuestsCanRate() {
        return mGuestsCanRate;
    }

    public void setGuestsCanRate(boolean guestsCanRate) {
        mGuestsCanRate = guestsCanRate;
    }

    public List<CodenameNameModel> getRatingSubjects() {
        return mRatingSubjects;
    }

    public void setRatingSubjects(List<CodenameNameModel> ratingSubjects) {
        mRatingSubjects = ratingSubjects;
    }

    public AppCommentsOptions getCommentsOptions() {
        return mCommentsOptions;
    }

    public void setCommentsOptions(AppCommentsOptions commentsOptions) {
        mCommentsOptions = commentsOptions;
    }

    public List<ImageModel> getExtraImages() {
        return mExtraImages;
    }

    public void setExtraImages(List<ImageModel> extraImages) {
        mExtraImages = extraImages;
    }

    public boolean isImagesRotation() {
        return mImagesRotation;
    }

    public void setImagesRotation(boolean imagesRotation) {
        mImagesRotation = imagesRotation;
    }

    public int getImagesRotationDurations() {
        return mImagesRotationDurations;
    }

    public void setImagesRotationDurations(int imagesRotationDurations) {
        mImagesRotationDurations = imagesRotationDurations;
    }

    /**
     * Both coordinates are unboxed here, so mLat and mLng must be non-null before the clusterer
     * asks for a position. A new LatLng is built on each call.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(mLat, mLng);
    }

    /**
     * Orders ascending by distance. With distances 1.2 and 3.5, the first spot returns -1 and
     * sorts earlier, and equal distances return 0. Both distances must be non-null, because each
     * comparison unboxes them.
     */
    @Override
    public int compareTo(SpotModel spotModel) {
        if (this.getDistance() < spotModel.getDistance()) {
            return -1;
        } else if (this.getDistance() > spotModel.getDistance()) {
            return 1;
        }
        return 0;
    }
}
