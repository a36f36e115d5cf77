/*
 * Parcels an AppOptionsModel with Parceler. write puts an identity int and, for an instance seen
 * for the first time, the six option fields; read rebuilds them in the same order, which differs
 * from the order in which the model declares them. The two span counts go as plain ints, the two
 * strings through writeString, and each Boolean wrapper as a null flag plus a value.
 * AppModel$$Parcelable calls the static write and read directly with its own collection, while
 * writeToParcel and the CREATOR start a new one.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppOptionsModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.syvetor.catalog.android_sarmayeweb95.models.AppOptionsModel>
{

    private com.syvetor.catalog.android_sarmayeweb95.models.AppOptionsModel appOptionsModel$$0;
    public final static Parcelable.Creator<AppOptionsModel$$Parcelable> CREATOR = new Creator<AppOptionsModel$$Parcelable>() {


        @Override
        public AppOptionsModel$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new AppOptionsModel$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public AppOptionsModel$$Parcelable[] newArray(int size) {
            return new AppOptionsModel$$Parcelable[size] ;
        }

    }
    ;

    public AppOptionsModel$$Parcelable(com.syvetor.catalog.android_sarmayeweb95.models.AppOptionsModel appOptionsModel$$2) {
        appOptionsModel$$0 = appOptionsModel$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(appOptionsModel$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.syvetor.catalog.android_sarmayeweb95.models.AppOptionsModel appOptionsModel$$1, android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // A repeated instance writes only its identity and no fields.
        int identity$$0 = identityMap$$0 .getKey(appOptionsModel$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(appOptionsModel$$1));
            // The tablet span count is written first and the other span count later; read must
            // follow this exact order, or every later field shifts.
            parcel$$1 .writeInt(appOptionsModel$$1 .mSpotsGridLayoutSpanCountTablet);
            parcel$$1 .writeString(appOptionsModel$$1 .mHomepageDefaultPage);
            // Null is written as -1; otherwise 1 is written, then the value as 1 or 0. For
            // example, TRUE gives 1, 1 and FALSE gives 1, 0, so the field takes one int when null
            // and two otherwise.
            if (appOptionsModel$$1 .mHideSpecialInSort == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(appOptionsModel$$1 .mHideSpecialInSort ? 1: 0);
            }
            parcel$$1 .writeString(appOptionsModel$$1 .mSpotsListDefaultSort);
            parcel$$1 .writeInt(appOptionsModel$$1 .mSpotsGridLayoutSpanCount);
            if (appOptionsModel$$1 .mHideSelectCityCategory == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(appOptionsModel$$1 .mHideSelectCityCategory ? 1: 0);
            }
        }
    }

    @Override
    public com.syvetor.catalog.android_sarmayeweb95.models.AppOptionsModel getParcel() {
        return appOptionsModel$$0;
    }

    public static com.syvetor.catalog.android_sarmayeweb95.models.AppOptionsModel read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        // Returns the instance already rebuilt for this identity; an identity that is still
        // reserved means the object is still being built, and the read aborts.
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.syvetor.catalog.android_sarmayeweb95.models.AppOptionsModel) identityMap$$1 .get(identity$$1));
        }
        int key$$2 = identityMap$$1 .reserve();
        com.syvetor.catalog.android_sarmayeweb95.models.AppOptionsModel appOptionsModel$$3 = new com.syvetor.catalog.android_sarmayeweb95.models.AppOptionsModel();
        identityMap$$1 .put(key$$2, appOptionsModel$$3);
        appOptionsModel$$3 .mSpotsGridLayoutSpanCountTablet = parcel$$3 .readInt();
        appOptionsModel$$3 .mHomepageDefaultPage = parcel$$3 .readString();
        java.lang.Boolean boolean$$0;
        // Any negative flag restores null, which keeps an unset option distinct from a false one;
        // otherwise the next int is the value, and only 1 means true.
        if (parcel$$3 .readInt() < 0) {
            boolean$$0 = null;
        } else {
            boolean$$0 = parcel$$3 .readInt()==1;
        }
        appOptionsModel$$3 .mHideSpecialInSort = boolean$$0;
        appOptionsModel$$3 .mSpotsListDefaultSort = parcel$$3 .readString();
        appOptionsModel$$3 .mSpotsGridLayoutSpanCount = parcel$$3 .readInt();
        java.lang.Boolean boolean$$1;
        if (parcel$$3 .readInt() < 0) {
            boolean$$1 = null;
        } else {
            boolean$$1 = parcel$$3 .readInt()==1;
        }
        appOptionsModel$$3 .mHideSelectCityCategory = boolean$$1;
        identityMap$$1 .put(identity$$1, appOptionsModel$$3);
        return appOptionsModel$$3;
    }

    @Override
    public int describeContents() {
        return  0;
    }

}
