/*
 * Converts a CodenameNameModel to and from an Android Parcel for Parceler. writeToParcel and the
 * CREATOR each open a fresh IdentityCollection and pass it to the static write and read methods.
 * Those methods exchange an int id, then two floats and two strings in a fixed order. An instance
 * seen earlier in the same pass is sent as its id alone, and read hands back the object already
 * built for that id.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CodenameNameModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.syvetor.catalog.android_sarmayeweb95.models.CodenameNameModel>
{

    /**
     * The wrapped model, kept by reference. writeToParcel flattens it and getParcel returns it.
     */
    private com.syvetor.catalog.android_sarmayeweb95.models.CodenameNameModel codenameNameModel;
    /**
     * Android uses this static field to rebuild the wrapper. Each parcel is read with a new
     * identity map.
     */
    public final static Parcelable.Creator<CodenameNameModel$$Parcelable> CREATOR = new Creator<CodenameNameModel$$Parcelable>() {


        @Override
        public CodenameNameModel$$Parcelable createFromParcel(Parcel parcel) {
            return new CodenameNameModel$$Parcelable(read(parcel, (new IdentityCollection())));
        }

        @Override
        public CodenameNameModel$$Parcelable[] newArray(int size) {
            return new CodenameNameModel$$Parcelable[size] ;
        }

    }
    ;

    public CodenameNameModel$$Parcelable(com.syvetor.catalog.android_sarmayeweb95.models.CodenameNameModel codenameNameModel$$2) {
        codenameNameModel = codenameNameModel$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh map scopes identity sharing to this single write.
        write(codenameNameModel, parcel, flags, (new IdentityCollection()));
    }

    public static void write(com.syvetor.catalog.android_sarmayeweb95.models.CodenameNameModel codenameNameModel$$1, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A key of -1 means this instance has not been written in this pass, so its id and fields
        // follow. Otherwise only the earlier id is written.
        int mappedId = identityMap.getKey(codenameNameModel$$1);
        if (mappedId!= -1) {
            parcel.writeInt(mappedId);
        } else {
            //Write new id
            parcel.writeInt(identityMap.put(codenameNameModel$$1));
            //Write data
            parcel.writeFloat(codenameNameModel$$1.mUserRate);
            // The order must mirror read: user rate, codename, rating average, name. Floats and
            // strings are not tagged, so a mismatch misreads every later value.
            parcel.writeString(codenameNameModel$$1.mCodename);
            parcel.writeFloat(codenameNameModel$$1.mRatingAvg);
            parcel.writeString(codenameNameModel$$1.mName);
        }
    }

    public com.syvetor.catalog.android_sarmayeweb95.models.CodenameNameModel getParcel() {
        return codenameNameModel;
    }

    /**
     * Zero means the data carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Consumes the id and, for a new id, the four fields in the order write used. The result is
     * either a new instance or the one already registered under that id.
     */
    public static com.syvetor.catalog.android_sarmayeweb95.models.CodenameNameModel read(Parcel parcel, IdentityCollection identityMap) {
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            // A still-reserved id means the instance is being filled, so reaching it again is a
            // loop and deserialization stops with an exception.
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.syvetor.catalog.android_sarmayeweb95.models.CodenameNameModel) identityMap.get(id));
        }
        //Allocate new instance
        int reservation$$1 = identityMap.reserve();
        // Placed in its reserved slot before the fields are read.
        com.syvetor.catalog.android_sarmayeweb95.models.CodenameNameModel codenameNameModel$$0 = new com.syvetor.catalog.android_sarmayeweb95.models.CodenameNameModel();
        //Fill instance members
        identityMap.put(reservation$$1, codenameNameModel$$0);
        codenameNameModel$$0.mUserRate = parcel.readFloat();
        codenameNameModel$$0.mCodename = parcel.readString();
        codenameNameModel$$0.mRatingAvg = parcel.readFloat();
        codenameNameModel$$0.mName = parcel.readString();
        //Return instance
        identityMap.put(id, codenameNameModel$$0);
        // Also stored under the parcel's id, so repeats of that id in this pass return this
        // object.
        return codenameNameModel$$0;
    }

}
