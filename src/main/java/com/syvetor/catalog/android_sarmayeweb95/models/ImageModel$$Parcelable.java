/*
 * Converts an ImageModel to and from an Android Parcel for Parceler. writeToParcel and the CREATOR
 * each open a fresh IdentityCollection and pass it to the static write and read methods. Those
 * methods exchange an int id and then six strings in a fixed order. A repeat of an instance in the
 * same pass is written as its id, and read returns the already rebuilt object for a known id.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ImageModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.syvetor.catalog.android_sarmayeweb95.models.ImageModel>
{

    /**
     * The wrapped model, kept by reference. writeToParcel flattens it and getParcel returns it.
     */
    private com.syvetor.catalog.android_sarmayeweb95.models.ImageModel imageModel;
    /**
     * Android locates this static field to rebuild the wrapper, using a fresh identity map per
     * parcel.
     */
    public final static Parcelable.Creator<ImageModel$$Parcelable> CREATOR = new Creator<ImageModel$$Parcelable>() {


        @Override
        public ImageModel$$Parcelable createFromParcel(Parcel parcel) {
            return new ImageModel$$Parcelable(read(parcel, (new IdentityCollection())));
        }

        @Override
        public ImageModel$$Parcelable[] newArray(int size) {
            return new ImageModel$$Parcelable[size] ;
        }

    }
    ;

    public ImageModel$$Parcelable(com.syvetor.catalog.android_sarmayeweb95.models.ImageModel imageModel$$2) {
        imageModel = imageModel$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // The map is created per call, so identity sharing is limited to this write.
        write(imageModel, parcel, flags, (new IdentityCollection()));
    }

    public static void write(com.syvetor.catalog.android_sarmayeweb95.models.ImageModel imageModel$$1, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this instance is new in the pass, so its id and six strings follow. Otherwise
        // only its earlier id is written.
        int mappedId = identityMap.getKey(imageModel$$1);
        if (mappedId!= -1) {
            parcel.writeInt(mappedId);
        } else {
            //Write new id
            parcel.writeInt(identityMap.put(imageModel$$1));
            //Write data
            parcel.writeString(imageModel$$1.mThumbnailUrl);
            // Strings carry no names, so the order thumbnail, original, id, large, medium, small
            // must match read exactly.
            parcel.writeString(imageModel$$1.mOriginalUrl);
            parcel.writeString(imageModel$$1.mId);
            parcel.writeString(imageModel$$1.mLargeUrl);
            parcel.writeString(imageModel$$1.mMediumUrl);
            parcel.writeString(imageModel$$1.mThumbnailSmallUrl);
        }
    }

    public com.syvetor.catalog.android_sarmayeweb95.models.ImageModel getParcel() {
        return imageModel;
    }

    /**
     * Zero means the data holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Consumes an id and, if the id is new, six strings in write's order, returning either a new
     * instance or the registered one.
     */
    public static com.syvetor.catalog.android_sarmayeweb95.models.ImageModel read(Parcel parcel, IdentityCollection identityMap) {
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            // A reserved id is still being filled, so a repeat means a loop and deserialization
            // stops.
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.syvetor.catalog.android_sarmayeweb95.models.ImageModel) identityMap.get(id));
        }
        //Allocate new instance
        int reservation$$1 = identityMap.reserve();
        // Placed in the reserved slot before its fields are read.
        com.syvetor.catalog.android_sarmayeweb95.models.ImageModel imageModel$$0 = new com.syvetor.catalog.android_sarmayeweb95.models.ImageModel();
        //Fill instance members
        identityMap.put(reservation$$1, imageModel$$0);
        // The reads mirror the write order one to one.
        imageModel$$0.mThumbnailUrl = parcel.readString();
        imageModel$$0.mOriginalUrl = parcel.readString();
        imageModel$$0.mId = parcel.readString();
        imageModel$$0.mLargeUrl = parcel.readString();
        imageModel$$0.mMediumUrl = parcel.readString();
        imageModel$$0.mThumbnailSmallUrl = parcel.readString();
        //Return instance
        identityMap.put(id, imageModel$$0);
        // Registered under the parcel's id, so a later reference to it in this pass returns this
        // same object.
        return imageModel$$0;
    }

}
