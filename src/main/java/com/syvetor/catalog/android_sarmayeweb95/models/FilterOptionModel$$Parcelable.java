/*
 * Turns a FilterOptionModel into a Parcel and back. write and read share an IdentityCollection
 * that maps each instance to an int id. The first time an instance is met, its id and fields go
 * into the Parcel; after that, only its id. On reading, a repeated id returns the very same
 * object.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps one FilterOptionModel as a Parcelable; FilterModel's wrapper writes its options through
 * this one. Write and read keep the same field order: id, then name.
 */
public class FilterOptionModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.syvetor.catalog.android_sarmayeweb95.models.FilterOptionModel>
{

    private com.syvetor.catalog.android_sarmayeweb95.models.FilterOptionModel filterOptionModel;
    /**
     * Android finds this public static field by name when it unparcels the wrapper. Each
     * createFromParcel starts a fresh IdentityCollection.
     */
    public final static Parcelable.Creator<FilterOptionModel$$Parcelable> CREATOR = new Creator<FilterOptionModel$$Parcelable>() {


        @Override
        public FilterOptionModel$$Parcelable createFromParcel(Parcel parcel) {
            return new FilterOptionModel$$Parcelable(read(parcel, (new IdentityCollection())));
        }

        @Override
        public FilterOptionModel$$Parcelable[] newArray(int size) {
            return new FilterOptionModel$$Parcelable[size] ;
        }

    }
    ;

    public FilterOptionModel$$Parcelable(com.syvetor.catalog.android_sarmayeweb95.models.FilterOptionModel filterOptionModel$$2) {
        filterOptionModel = filterOptionModel$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh IdentityCollection is used for each top-level write, so ids start anew for every
        // Parcel written through this wrapper.
        write(filterOptionModel, parcel, flags, (new IdentityCollection()));
    }

    public static void write(com.syvetor.catalog.android_sarmayeweb95.models.FilterOptionModel filterOptionModel$$1, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet written with this collection.
        int mappedId = identityMap.getKey(filterOptionModel$$1);
        if (mappedId!= -1) {
            // When the same instance is written twice with one collection, for example one option
            // shared by two lists in one Parcel, only its id goes in the second time.
            parcel.writeInt(mappedId);
        } else {
            //Write new id
            parcel.writeInt(identityMap.put(filterOptionModel$$1));
            //Write data
            parcel.writeString(filterOptionModel$$1.mId);
            parcel.writeString(filterOptionModel$$1.mName);
        }
    }

    public com.syvetor.catalog.android_sarmayeweb95.models.FilterOptionModel getParcel() {
        return filterOptionModel;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The read order mirrors write, field for field.
     */
    public static com.syvetor.catalog.android_sarmayeweb95.models.FilterOptionModel read(Parcel parcel, IdentityCollection identityMap) {
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            if (identityMap.isReserved(id)) {
                // A reserved id means that instance is still being filled further up this read, so
                // the data point back to an unfinished object.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.syvetor.catalog.android_sarmayeweb95.models.FilterOptionModel) identityMap.get(id));
        }
        //Allocate new instance
        int reservation$$1 = identityMap.reserve();
        com.syvetor.catalog.android_sarmayeweb95.models.FilterOptionModel filterOptionModel$$0 = new com.syvetor.catalog.android_sarmayeweb95.models.FilterOptionModel();
        //Fill instance members
        identityMap.put(reservation$$1, filterOptionModel$$0);
        filterOptionModel$$0.mId = parcel.readString();
        filterOptionModel$$0.mName = parcel.readString();
        //Return instance
        identityMap.put(id, filterOptionModel$$0);
        return filterOptionModel$$0;
    }

}
