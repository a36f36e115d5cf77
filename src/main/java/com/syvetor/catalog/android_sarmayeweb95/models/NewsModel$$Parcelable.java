/*
 * Puts a NewsModel into a Parcel and builds one back from it. write gives each new instance an id
 * from the IdentityCollection, then writes content, thumbnail URL, id and title as strings. read
 * takes the id and returns the object already made for it, if any. Otherwise it makes a new
 * NewsModel and reads the four strings in that same order.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps one NewsModel as a Parcelable. The field order in write and read must match exactly,
 * because a Parcel holds no field names.
 */
public class NewsModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.syvetor.catalog.android_sarmayeweb95.models.NewsModel>
{

    private com.syvetor.catalog.android_sarmayeweb95.models.NewsModel newsModel;
    public final static Parcelable.Creator<NewsModel$$Parcelable> CREATOR = new Creator<NewsModel$$Parcelable>() {


        @Override
        public NewsModel$$Parcelable createFromParcel(Parcel parcel) {
            return new NewsModel$$Parcelable(read(parcel, (new IdentityCollection())));
        }

        @Override
        public NewsModel$$Parcelable[] newArray(int size) {
            return new NewsModel$$Parcelable[size] ;
        }

    }
    ;

    public NewsModel$$Parcelable(com.syvetor.catalog.android_sarmayeweb95.models.NewsModel newsModel$$2) {
        newsModel = newsModel$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // writeToParcel and CREATOR each use a new IdentityCollection, so the ids written here
        // line up with the ids read back from the same Parcel.
        write(newsModel, parcel, flags, (new IdentityCollection()));
    }

    public static void write(com.syvetor.catalog.android_sarmayeweb95.models.NewsModel newsModel$$1, Parcel parcel, int flags, IdentityCollection identityMap) {
        int mappedId = identityMap.getKey(newsModel$$1);
        // Only instances already seen by this collection take this branch. A lone news item always
        // takes the else branch.
        if (mappedId!= -1) {
            parcel.writeInt(mappedId);
        } else {
            //Write new id
            parcel.writeInt(identityMap.put(newsModel$$1));
            //Write data
            parcel.writeString(newsModel$$1.mContent);
            parcel.writeString(newsModel$$1.mThumbnailUrl);
            parcel.writeString(newsModel$$1.mId);
            parcel.writeString(newsModel$$1.mTitle);
        }
    }

    public com.syvetor.catalog.android_sarmayeweb95.models.NewsModel getParcel() {
        return newsModel;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The read order mirrors write, field for field.
     */
    public static com.syvetor.catalog.android_sarmayeweb95.models.NewsModel read(Parcel parcel, IdentityCollection identityMap) {
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            if (identityMap.isReserved(id)) {
                // Reached only when an id refers to an object whose fields are still being read,
                // so there is no finished object to return.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.syvetor.catalog.android_sarmayeweb95.models.NewsModel) identityMap.get(id));
        }
        //Allocate new instance
        int reservation$$1 = identityMap.reserve();
        com.syvetor.catalog.android_sarmayeweb95.models.NewsModel newsModel$$0 = new com.syvetor.catalog.android_sarmayeweb95.models.NewsModel();
        //Fill instance members
        identityMap.put(reservation$$1, newsModel$$0);
        // The order must match write: content, thumbnail URL, id, title. Swapping two lines, for
        // example, would put the title into mId without any error.
        newsModel$$0.mContent = parcel.readString();
        newsModel$$0.mThumbnailUrl = parcel.readString();
        newsModel$$0.mId = parcel.readString();
        newsModel$$0.mTitle = parcel.readString();
        //Return instance
        identityMap.put(id, newsModel$$0);
        return newsModel$$0;
    }

}
