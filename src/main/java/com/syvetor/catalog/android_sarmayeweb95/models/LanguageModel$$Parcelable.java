/*
 * Carries a LanguageModel through a Parcel and rebuilds it. Both write and read go through an
 * IdentityCollection keyed by object. A new instance is written as a fresh id followed by its code
 * and name, and a known one as its id alone. On reading, a known id returns the object already
 * built. The Creator turns a Parcel into a new wrapper, and getParcel returns the model it holds.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps one LanguageModel as a Parcelable; AppModel's wrapper writes its language list through
 * this one. Write and read keep the same field order: code, then name.
 */
public class LanguageModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.syvetor.catalog.android_sarmayeweb95.models.LanguageModel>
{

    private com.syvetor.catalog.android_sarmayeweb95.models.LanguageModel languageModel;
    /**
     * Android looks up this field to build the wrapper from a Parcel, and read gets its own
     * IdentityCollection there.
     */
    public final static Parcelable.Creator<LanguageModel$$Parcelable> CREATOR = new Creator<LanguageModel$$Parcelable>() {


        @Override
        public LanguageModel$$Parcelable createFromParcel(Parcel parcel) {
            return new LanguageModel$$Parcelable(read(parcel, (new IdentityCollection())));
        }

        @Override
        public LanguageModel$$Parcelable[] newArray(int size) {
            return new LanguageModel$$Parcelable[size] ;
        }

    }
    ;

    public LanguageModel$$Parcelable(com.syvetor.catalog.android_sarmayeweb95.models.LanguageModel languageModel$$2) {
        languageModel = languageModel$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Ids mean something only within one IdentityCollection, so each write of this wrapper
        // starts a new one, just as each createFromParcel reads with a new one.
        write(languageModel, parcel, flags, (new IdentityCollection()));
    }

    public static void write(com.syvetor.catalog.android_sarmayeweb95.models.LanguageModel languageModel$$1, Parcel parcel, int flags, IdentityCollection identityMap) {
        int mappedId = identityMap.getKey(languageModel$$1);
        // An instance already in identityMap is written as its id only. That keeps two references
        // to one language as one object after reading.
        if (mappedId!= -1) {
            parcel.writeInt(mappedId);
        } else {
            //Write new id
            parcel.writeInt(identityMap.put(languageModel$$1));
            //Write data
            parcel.writeString(languageModel$$1.mCode);
            parcel.writeString(languageModel$$1.mName);
        }
    }

    public com.syvetor.catalog.android_sarmayeweb95.models.LanguageModel getParcel() {
        return languageModel;
    }

    public int describeContents() {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * The read order mirrors write, field for field.
     */
    public static com.syvetor.catalog.android_sarmayeweb95.models.LanguageModel read(Parcel parcel, IdentityCollection identityMap) {
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            if (identityMap.isReserved(id)) {
                // The id is reserved but its object is not yet filled, which happens only when
                // reading loops back into itself.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.syvetor.catalog.android_sarmayeweb95.models.LanguageModel) identityMap.get(id));
        }
        //Allocate new instance
        int reservation$$1 = identityMap.reserve();
        com.syvetor.catalog.android_sarmayeweb95.models.LanguageModel languageModel$$0 = new com.syvetor.catalog.android_sarmayeweb95.models.LanguageModel();
        //Fill instance members
        identityMap.put(reservation$$1, languageModel$$0);
        languageModel$$0.mCode = parcel.readString();
        languageModel$$0.mName = parcel.readString();
        //Return instance
        identityMap.put(id, languageModel$$0);
        return languageModel$$0;
    }

}
