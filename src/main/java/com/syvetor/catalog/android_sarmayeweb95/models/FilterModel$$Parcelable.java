/*
 * Converts a FilterModel to and from an Android Parcel for Parceler. Each FilterOptionModel in the
 * options list goes through FilterOptionModel$$Parcelable with the same IdentityCollection.
 * writeToParcel and the CREATOR each start a fresh map. The static write and read methods exchange
 * an id, then the options list as a count followed by its elements, then the slug. An instance
 * seen earlier in the pass is written as its id only.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FilterModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.syvetor.catalog.android_sarmayeweb95.models.FilterModel>
{

    /**
     * The wrapped model, held by reference. writeToParcel flattens it and getParcel returns it.
     */
    private com.syvetor.catalog.android_sarmayeweb95.models.FilterModel filterModel;
    /**
     * Android reads this static field to rebuild the wrapper. Each parcel gets a new identity map,
     * which the nested option reads share.
     */
    public final static Parcelable.Creator<FilterModel$$Parcelable> CREATOR = new Creator<FilterModel$$Parcelable>() {


        @Override
        public FilterModel$$Parcelable createFromParcel(Parcel parcel) {
            return new FilterModel$$Parcelable(read(parcel, (new IdentityCollection())));
        }

        @Override
        public FilterModel$$Parcelable[] newArray(int size) {
            return new FilterModel$$Parcelable[size] ;
        }

    }
    ;

    public FilterModel$$Parcelable(com.syvetor.catalog.android_sarmayeweb95.models.FilterModel filterModel$$2) {
        filterModel = filterModel$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // One map is created here and threaded through the nested option writes, so identity
        // tracking covers the whole write.
        write(filterModel, parcel, flags, (new IdentityCollection()));
    }

    public static void write(com.syvetor.catalog.android_sarmayeweb95.models.FilterModel filterModel$$1, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 marks an instance not yet written in this pass. Otherwise only the earlier id goes
        // out and the options are not walked again.
        int mappedId = identityMap.getKey(filterModel$$1);
        if (mappedId!= -1) {
            parcel.writeInt(mappedId);
        } else {
            //Write new id
            parcel.writeInt(identityMap.put(filterModel$$1));
            //Write data
            if (filterModel$$1.mOptions == null) {
                // A null list is sent as -1 so read can restore null rather than an empty list.
                parcel.writeInt(-1);
            } else {
                // The count lets read know how many option records to consume. For example, three
                // options write 3 and then three option records.
                parcel.writeInt(filterModel$$1.mOptions.size());
                for (FilterOptionModel mOptions$$1: filterModel$$1.mOptions) {
                    // The element write receives the same identityMap and flags, not a new map, so
                    // ids stay consistent within this parcel.
                    FilterOptionModel$$Parcelable.write(mOptions$$1, parcel, flags, identityMap);
                }
            }
            // The slug comes after the whole option list, so read must finish every option before
            // reading it.
            parcel.writeString(filterModel$$1.mSlug);
        }
    }

    public com.syvetor.catalog.android_sarmayeweb95.models.FilterModel getParcel() {
        return filterModel;
    }

    /**
     * Zero means the data holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the id, then, for a new id, the option list and the slug in write's order, sharing
     * identityMap with the nested option reads.
     */
    public static com.syvetor.catalog.android_sarmayeweb95.models.FilterModel read(Parcel parcel, IdentityCollection identityMap) {
        // The list is built in this local and assigned to the model once it is complete.
        java.util.List<com.syvetor.catalog.android_sarmayeweb95.models.FilterOptionModel> mOptions;
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            // A reserved id is an instance still being filled, so meeting it again is a loop and
            // an exception is thrown.
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.syvetor.catalog.android_sarmayeweb95.models.FilterModel) identityMap.get(id));
        }
        //Allocate new instance
        int reservation$$1 = identityMap.reserve();
        // Put into its reserved slot before the options are read.
        com.syvetor.catalog.android_sarmayeweb95.models.FilterModel filterModel$$0 = new com.syvetor.catalog.android_sarmayeweb95.models.FilterModel();
        //Fill instance members
        identityMap.put(reservation$$1, filterModel$$0);
        int size$$2 = parcel.readInt();
        // A negative count restores null. A count of zero gives an empty list.
        if (size$$2 < 0) {
            mOptions = null;
        } else {
            mOptions = new java.util.ArrayList<com.syvetor.catalog.android_sarmayeweb95.models.FilterOptionModel>(size$$2);
            for (int i$$3 = 0; (i$$3 < size$$2); i$$3++) {
                // Each option is read with the same identityMap, so the cursor advances through
                // every nested record in order.
                mOptions.add(((com.syvetor.catalog.android_sarmayeweb95.models.FilterOptionModel) FilterOptionModel$$Parcelable.read(parcel, identityMap)));
            }
        }
        filterModel$$0.mOptions = mOptions;
        // Read only after all options are consumed, matching the write order.
        filterModel$$0.mSlug = parcel.readString();
        //Return instance
        identityMap.put(id, filterModel$$0);
        // Stored under the parcel's id before returning, so later references to that id in this
        // pass yield this object.
        return filterModel$$0;
    }

}
