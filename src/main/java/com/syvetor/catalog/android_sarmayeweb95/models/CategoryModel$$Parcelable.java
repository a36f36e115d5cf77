/*
 * Converts a CategoryModel to and from an Android Parcel for Parceler, so it can travel in Intents
 * and Bundles. writeToParcel and the CREATOR each start a fresh IdentityCollection and pass it to
 * the static write and read methods. Those methods first exchange an int id and then the seven
 * fields in one fixed order. If the same instance turns up again in one pass, only its id is
 * written. On reading, a known id returns the object already rebuilt, so a shared reference comes
 * back as a single object.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CategoryModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.syvetor.catalog.android_sarmayeweb95.models.CategoryModel>
{

    /**
     * The wrapped model, stored as given without copying. writeToParcel flattens it and getParcel
     * returns it.
     */
    private com.syvetor.catalog.android_sarmayeweb95.models.CategoryModel categoryModel;
    /**
     * Android looks up this public static field by name to rebuild the wrapper from a parcel. Each
     * rebuild uses its own identity map, so ids never carry over between parcels.
     */
    public final static Parcelable.Creator<CategoryModel$$Parcelable> CREATOR = new Creator<CategoryModel$$Parcelable>() {


        @Override
        public CategoryModel$$Parcelable createFromParcel(Parcel parcel) {
            return new CategoryModel$$Parcelable(read(parcel, (new IdentityCollection())));
        }

        @Override
        public CategoryModel$$Parcelable[] newArray(int size) {
            return new CategoryModel$$Parcelable[size] ;
        }

    }
    ;

    public CategoryModel$$Parcelable(com.syvetor.catalog.android_sarmayeweb95.models.CategoryModel categoryModel$$2) {
        categoryModel = categoryModel$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // A new map per call means identity sharing covers only this one parcel write.
        write(categoryModel, parcel, flags, (new IdentityCollection()));
    }

    public static void write(com.syvetor.catalog.android_sarmayeweb95.models.CategoryModel categoryModel$$1, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an instance not yet registered in this map. Any other value means
        // the instance was already written in this pass, so only its id goes out.
        int mappedId = identityMap.getKey(categoryModel$$1);
        if (mappedId!= -1) {
            parcel.writeInt(mappedId);
        } else {
            //Write new id
            parcel.writeInt(identityMap.put(categoryModel$$1));
            //Write data
            parcel.writeString(categoryModel$$1.mThumbnailMediumUrl);
            // Parcel stores no field names, so this sequence must match read exactly: medium,
            // thumbnail, id, name, large, the has-child flag as 1 or 0, then small. Swapping two
            // writes shifts every later value on the read side.
            parcel.writeString(categoryModel$$1.mThumbnailUrl);
            parcel.writeString(categoryModel$$1.mId);
            parcel.writeString(categoryModel$$1.mName);
            parcel.writeString(categoryModel$$1.mThumbnailLargeUrl);
            //Write boolean value
            parcel.writeInt((categoryModel$$1.mHasChild)?1 :0);
            parcel.writeString(categoryModel$$1.mThumbnailSmallUrl);
        }
    }

    public com.syvetor.catalog.android_sarmayeweb95.models.CategoryModel getParcel() {
        return categoryModel;
    }

    /**
     * Zero tells Android the flattened data holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Reads one CategoryModel at the parcel's current position and consumes exactly what write
     * produced: an id, then the fields only if that id is new to identityMap.
     */
    public static com.syvetor.catalog.android_sarmayeweb95.models.CategoryModel read(Parcel parcel, IdentityCollection identityMap) {
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            // A reserved id belongs to an instance whose fields are still being read, so meeting
            // it again means a reference loop. A completed id simply returns the shared object.
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.syvetor.catalog.android_sarmayeweb95.models.CategoryModel) identityMap.get(id));
        }
        //Allocate new instance
        int reservation$$1 = identityMap.reserve();
        // Built with the no-argument constructor and placed in the reserved slot before any field
        // is read. The slot therefore counts as in progress while filling.
        com.syvetor.catalog.android_sarmayeweb95.models.CategoryModel categoryModel$$0 = new com.syvetor.catalog.android_sarmayeweb95.models.CategoryModel();
        //Fill instance members
        identityMap.put(reservation$$1, categoryModel$$0);
        // Each read must follow the write sequence. The has-child int becomes true only when it
        // equals 1, matching the 1 or 0 that write emits.
        categoryModel$$0.mThumbnailMediumUrl = parcel.readString();
        categoryModel$$0.mThumbnailUrl = parcel.readString();
        categoryModel$$0.mId = parcel.readString();
        categoryModel$$0.mName = parcel.readString();
        categoryModel$$0.mThumbnailLargeUrl = parcel.readString();
        //Read boolean value
        categoryModel$$0.mHasChild = ((parcel.readInt() == 1)?true:false);
        categoryModel$$0.mThumbnailSmallUrl = parcel.readString();
        //Return instance
        identityMap.put(id, categoryModel$$0);
        // The instance is now also stored under the id taken from the parcel, so a later
        // occurrence of that id in this pass returns this same object.
        return categoryModel$$0;
    }

}
