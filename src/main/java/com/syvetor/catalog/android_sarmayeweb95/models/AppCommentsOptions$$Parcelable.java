/*
 * Turns an AppCommentsOptions into an Android Parcelable with Parceler and back. The wrapper holds
 * one model; writeToParcel and the CREATOR each open a fresh IdentityCollection and delegate to
 * the static write and read, which other wrappers can also call with a shared collection. write
 * emits an identity int and then, the first time an instance is seen, its nine fields. read must
 * consume that sequence in exactly the same order.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppCommentsOptions$$Parcelable
    implements Parcelable, ParcelWrapper<com.syvetor.catalog.android_sarmayeweb95.models.AppCommentsOptions>
{

    private com.syvetor.catalog.android_sarmayeweb95.models.AppCommentsOptions appCommentsOptions$$0;
    /**
     * Android looks up this static CREATOR to rebuild the wrapper, and each top-level read starts
     * from an empty identity map.
     */
    public final static Parcelable.Creator<AppCommentsOptions$$Parcelable> CREATOR = new Creator<AppCommentsOptions$$Parcelable>() {


        @Override
        public AppCommentsOptions$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new AppCommentsOptions$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public AppCommentsOptions$$Parcelable[] newArray(int size) {
            return new AppCommentsOptions$$Parcelable[size] ;
        }

    }
    ;

    public AppCommentsOptions$$Parcelable(com.syvetor.catalog.android_sarmayeweb95.models.AppCommentsOptions appCommentsOptions$$2) {
        appCommentsOptions$$0 = appCommentsOptions$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(appCommentsOptions$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.syvetor.catalog.android_sarmayeweb95.models.AppCommentsOptions appCommentsOptions$$1, android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // getKey returns -1 for an instance not yet written to this collection; a repeated
        // instance is written as its identity alone, so a shared object is serialized only once.
        int identity$$0 = identityMap$$0 .getKey(appCommentsOptions$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // put registers the instance and returns its new identity, which is written before the
            // fields. The field order below must match the order in read exactly, starting with
            // mPostBtnText and ending with mImageIsMandatory.
            parcel$$1 .writeInt(identityMap$$0 .put(appCommentsOptions$$1));
            parcel$$1 .writeString(appCommentsOptions$$1 .mPostBtnText);
            // Booleans travel as ints: true is written as 1 and false as 0.
            parcel$$1 .writeInt(appCommentsOptions$$1 .mDisplayLastComments ? 1: 0);
            parcel$$1 .writeString(appCommentsOptions$$1 .mEmptyCommentsText);
            parcel$$1 .writeInt(appCommentsOptions$$1 .mCanUploadPhotoWithComment ? 1: 0);
            parcel$$1 .writeInt(appCommentsOptions$$1 .mIsEnable ? 1: 0);
            parcel$$1 .writeInt(appCommentsOptions$$1 .mGuestsCanPostComment ? 1: 0);
            parcel$$1 .writeInt(appCommentsOptions$$1 .mUsersCanViewAllComments ? 1: 0);
            parcel$$1 .writeString(appCommentsOptions$$1 .mTitle);
            parcel$$1 .writeInt(appCommentsOptions$$1 .mImageIsMandatory ? 1: 0);
        }
    }

    @Override
    public com.syvetor.catalog.android_sarmayeweb95.models.AppCommentsOptions getParcel() {
        return appCommentsOptions$$0;
    }

    public static com.syvetor.catalog.android_sarmayeweb95.models.AppCommentsOptions read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        // A known identity means this object was already built in the same read. If that identity
        // is still only reserved, the object is being built right now and refers to itself, so
        // reading stops with an exception.
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.syvetor.catalog.android_sarmayeweb95.models.AppCommentsOptions) identityMap$$1 .get(identity$$1));
        }
        // The new instance is stored under a reserved key before its fields are read, and under
        // the identity from the parcel once it is complete, so later references to that identity
        // return this same object.
        int key$$2 = identityMap$$1 .reserve();
        com.syvetor.catalog.android_sarmayeweb95.models.AppCommentsOptions appCommentsOptions$$3 = new com.syvetor.catalog.android_sarmayeweb95.models.AppCommentsOptions();
        identityMap$$1 .put(key$$2, appCommentsOptions$$3);
        appCommentsOptions$$3 .mPostBtnText = parcel$$3 .readString();
        // Only an int of exactly 1 reads as true; any other value, such as 0 or 2, reads as false.
        appCommentsOptions$$3 .mDisplayLastComments = parcel$$3 .readInt()==1;
        appCommentsOptions$$3 .mEmptyCommentsText = parcel$$3 .readString();
        appCommentsOptions$$3 .mCanUploadPhotoWithComment = parcel$$3 .readInt()==1;
        appCommentsOptions$$3 .mIsEnable = parcel$$3 .readInt()==1;
        appCommentsOptions$$3 .mGuestsCanPostComment = parcel$$3 .readInt()==1;
        appCommentsOptions$$3 .mUsersCanViewAllComments = parcel$$3 .readInt()==1;
        appCommentsOptions$$3 .mTitle = parcel$$3 .readString();
        appCommentsOptions$$3 .mImageIsMandatory = parcel$$3 .readInt()==1;
        identityMap$$1 .put(identity$$1, appCommentsOptions$$3);
        return appCommentsOptions$$3;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return  0;
    }

}
