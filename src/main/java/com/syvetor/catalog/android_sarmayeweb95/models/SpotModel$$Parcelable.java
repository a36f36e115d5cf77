/*
 * Converts a SpotModel to and from an Android Parcel, writing each field in one fixed order and
 * reading it back in the same order. Nested values are delegated to the ImageModel, PricingModel,
 * AppCommentsOptions and CodenameNameModel converters. All of them receive the same
 * IdentityCollection, so an object reached twice in one tree is written once and afterwards
 * referenced by its int key. Nullable values carry a leading int marker: -1 means null, and
 * otherwise it is 1 for a Double or the element count for a list. Booleans travel as 1 or 0 ints.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SpotModel$$Parcelable implements Parcelable, ParcelWrapper<SpotModel> {

    private SpotModel spotModel$$0;

    public static final SpotModel$$Parcelable.Creator<SpotModel$$Parcelable> CREATOR = new Parcelable.Creator<SpotModel$$Parcelable>() {

        public SpotModel$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh identity table is used for each top-level read, so keys from another parcel
            // cannot leak in.
            return new SpotModel$$Parcelable(SpotModel$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public SpotModel$$Parcelable[] newArray(int size) {
            return new SpotModel$$Parcelable[size];
        }

    };

    public SpotModel$$Parcelable(SpotModel spotModel$$2) {
        spotModel$$0 = spotModel$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // This starts a new identity table for a top-level write. Nested callers use the static
        // write instead, so they can share a table.
        write(spotModel$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(SpotModel spotModel$$1, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // -1 means this spot has not been written in the current pass. Any other key is written
        // alone and stands for the earlier full copy.
        int identity = identityCollection.getKey(spotModel$$1);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityCollection.put(spotModel$$1));
            // mLat is a boxed Double, so the marker lets read restore null instead of 0.0. For
            // example, a null mLat writes just -1, while 35.7 writes 1 and then 35.7.
            if (spotModel$$1.mLat == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeDouble(spotModel$$1.mLat);
            }
            // A null list writes -1, while an empty list writes 0 and nothing after it. Read
            // therefore restores null and empty as distinct values.
            if (spotModel$$1.mImages == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(spotModel$$1.mImages.size());
                java.util.Iterator<ImageModel> iterator$$0 = spotModel$$1.mImages.iterator();
                while (iterator$$0.hasNext()) {
                    // Elements share the identity table. An ImageModel instance that also appears
                    // in mExtraImages is written in full only the first time.
                    ImageModel$$Parcelable.write(iterator$$0.next(), parcel, flags, identityCollection);
                }
            }
            if (spotModel$$1.mExtraImages == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(spotModel$$1.mExtraImages.size());
                java.util.Iterator<ImageModel> iterator$$1 = spotModel$$1.mExtraImages.iterator();
                while (iterator$$1.hasNext()) {
                    ImageModel$$Parcelable.write(iterator$$1.next(), parcel, flags, identityCollection);
                }
            }
            parcel.writeString(spotModel$$1.mSMSNumber);
            parcel.writeFloat(spotModel$$1.mRatingAvg);
            // No null marker is written here. The nested converter writes its own identity int
            // first.
            PricingModel$$Parcelable.write(spotModel$$1.mPricing, parcel, flags, identityCollection);
            if (spotModel$$1.mLng == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeDouble(spotModel$$1.mLng);
            }
            // Booleans are written as 1 or 0, and read maps only 1 back to true.
            parcel.writeInt(spotModel$$1.mRatingIsEnable ? 1 : 0);
            parcel.writeInt(spotModel$$1.mHasExtraGallery ? 1 : 0);
            AppCommentsOptions$$Parcelable.write(spotModel$$1.mCommentsOptions, parcel, flags, identityCollection);
            parcel.writeString(spotModel$$1.mDescription);
            parcel.writeString(spotModel$$1.mShortDescription);
            parcel.writeString(spotModel$$1.mEmail);
            parcel.writeString(spotModel$$1.mTelegramUrl);
            parcel.writeInt(spotModel$$1.mImagesRotation ? 1 : 0);
            parcel.writeInt(spotModel$$1.mIsFeatured ? 1 : 0);
            parcel.writeString(spotModel$$1.mInstagramUrl);
            parcel.writeInt(spotModel$$1.mGuestsCanRate ? 1 : 0);
            parcel.writeInt(spotModel$$1.mLiked ? 1 : 0);
            parcel.writeString(spotModel$$1.mThumbnailUrl);
            parcel.writeString(spotModel$$1.mExtraGalleryTitle);
            parcel.writeInt(spotModel$$1.mImagesRotationDurations);
            parcel.writeString(spotModel$$1.mId);
            if (spotModel$$1.mRatingSubjects == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(spotModel$$1.mRatingSubjects.size());
                java.util.Iterator<CodenameNameModel> iterator$$2 = spotModel$$1.mRatingSubjects.iterator();
                while (iterator$$2.hasNext()) {
                    CodenameNameModel$$Parcelable.write(iterator$$2.next(), parcel, flags, identityCollection);
                }
            }
            if (spotModel$$1.mDistance == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeDouble(spotModel$$1.mDistance);
            }
            parcel.writeString(spotModel$$1.mThumbnailSmallUrl);
            parcel.writeInt(spotModel$$1.mRatingsCount);
            parcel.writeString(spotModel$$1.mFacebookUrl);
            parcel.writeString(spotModel$$1.mAddress);
            // The phone strings follow their count one by one. writeString also accepts a null
            // element.
            if (spotModel$$1.mTells == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(spotModel$$1.mTells.size());
                java.util.Iterator<String> iterator$$3 = spotModel$$1.mTells.iterator();
                while (iterator$$3.hasNext()) {
                    parcel.writeString(iterator$$3.next());
                }
            }
            // mName and mWebsite close the record. Any field added later must take the same
            // position in both write and read.
            parcel.writeString(spotModel$$1.mName);
            parcel.writeString(spotModel$$1.mWebsite);
        }
    }

    public int describeContents() {
        return 0;
    }

    public SpotModel getParcel() {
        return spotModel$$0;
    }

    public static SpotModel read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A known key means this spot was already rebuilt earlier in the stream. A key that is
        // still only reserved means it is mid-construction, and that is rejected as a loop.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (SpotModel) identityCollection.get(identity);
        } else {
            // The spot is registered under a reserved key before any nested converter runs, and
            // under the parcel's identity once all fields are filled.
            int key = identityCollection.reserve();
            SpotModel spotModel$$1 = new SpotModel();
            identityCollection.put(key, spotModel$$1);
            // The marker is read first, and the double is read only when the marker is not
            // negative, mirroring write. Reading the double unconditionally would shift every
            // later field by one slot.
            spotModel$$1.mLat = parcel.readInt() < 0
                    ? null : parcel.readDouble();
            int list$$0__size__ = parcel.readInt();
            java.util.ArrayList<ImageModel> list$$0;
            // A negative size restores null. Otherwise the list is presized and filled by reading
            // exactly that many elements, in the same order write used.
            if (list$$0__size__ < 0) {
                list$$0 = null;
            } else {
                list$$0 = new java.util.ArrayList<ImageModel>(list$$0__size__);
                for (int i$$0 = 0; i$$0 < list$$0__size__; i$$0++) {
                    list$$0.add(ImageModel$$Parcelable.read(parcel, identityCollection));
                }
            }
            spotModel$$1.mImages = list$$0;
            int list$$1__size__ = parcel.readInt();
            java.util.ArrayList<ImageModel> list$$1;
            if (list$$1__size__ < 0) {
                list$$1 = null;
            } else {
                list$$1 = new java.util.ArrayList<ImageModel>(list$$1__size__);
                for (int i$$1 = 0; i$$1 < list$$1__size__; i$$1++) {
                    list$$1.add(ImageModel$$Parcelable.read(parcel, identityCollection));
                }
            }
            spotModel$$1.mExtraImages = list$$1;
            spotModel$$1.mSMSNumber = parcel.readString();
            spotModel$$1.mRatingAvg = parcel.readFloat();
            // This read must stay at the same position as in write: after mRatingAvg and before
            // the mLng marker.
            spotModel$$1.mPricing = PricingModel$$Parcelable.read(parcel, identityCollection);
            spotModel$$1.mLng = parcel.readInt() < 0
                    ? null : parcel.readDouble();
            // Any value other than 1 reads as false.
            spotModel$$1.mRatingIsEnable = parcel.readInt() == 1;
            spotModel$$1.mHasExtraGallery = parcel.readInt() == 1;
            spotModel$$1.mCommentsOptions = AppCommentsOptions$$Parcelable.read(parcel, identityCollection);
            spotModel$$1.mDescription = parcel.readString();
            spotModel$$1.mShortDescription = parcel.readString();
            spotModel$$1.mEmail = parcel.readString();
            spotModel$$1.mTelegramUrl = parcel.readString();
            spotModel$$1.mImagesRotation = parcel.readInt() == 1;
            spotModel$$1.mIsFeatured = parcel.readInt() == 1;
            spotModel$$1.mInstagramUrl = parcel.readString();
            spotModel$$1.mGuestsCanRate = parcel.readInt() == 1;
            spotModel$$1.mLiked = parcel.readInt() == 1;
            spotModel$$1.mThumbnailUrl = parcel.readString();
            spotModel$$1.mExtraGalleryTitle = parcel.readString();
            spotModel$$1.mImagesRotationDurations = parcel.readInt();
            spotModel$$1.mId = parcel.readString();
            int list$$2__size__ = parcel.readInt();
            java.util.ArrayList<CodenameNameModel> list$$2;
            if (list$$2__size__ < 0) {
                list$$2 = null;
            } else {
                list$$2 = new java.util.ArrayList<CodenameNameModel>(list$$2__size__);
                for (int i$$2 = 0; i$$2 < list$$2__size__; i$$2++) {
                    list$$2.add(CodenameNameModel$$Parcelable.read(parcel, identityCollection));
                }
            }
            spotModel$$1.mRatingSubjects = list$$2;
            spotModel$$1.mDistance = parcel.readInt() < 0
                    ? null : parcel.readDouble();
            spotModel$$1.mThumbnailSmallUrl = parcel.readString();
            spotModel$$1.mRatingsCount = parcel.readInt();
            spotModel$$1.mFacebookUrl = parcel.readString();
            spotModel$$1.mAddress = parcel.readString();
            int list$$3__size__ = parcel.readInt();
            java.util.ArrayList<String> list$$3;
            if (list$$3__size__ < 0) {
                list$$3 = null;
            } else {
                list$$3 = new java.util.ArrayList<String>(list$$3__size__);
                for (int i$$3 = 0; i$$3 < list$$3__size__; i$$3++) {
                    list$$3.add(parcel.readString());
                }
            }
            // The list comes back as an ArrayList, whatever List type was written.
            spotModel$$1.mTells = list$$3;
            spotModel$$1.mName = parcel.readString();
            spotModel$$1.mWebsite = parcel.readString();
            identityCollection.put(identity, spotModel$$1);
            return spotModel$$1;
        }
    }

}
