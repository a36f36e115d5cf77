/*
 * Converts a ContactsInfoModel to and from an Android Parcel for Parceler, with explicit handling
 * for nullable values. Nullable Doubles carry a leading int marker. The phone list is sent as a
 * count followed by its strings, and -1 stands for a null list. writeToParcel and the CREATOR
 * create a fresh IdentityCollection each time. The static write and read methods use it to send an
 * instance already seen in the pass as its id only.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ContactsInfoModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.syvetor.catalog.android_sarmayeweb95.models.ContactsInfoModel>
{

    /**
     * The wrapped model, held by reference. It is flattened by writeToParcel and returned by
     * getParcel.
     */
    private com.syvetor.catalog.android_sarmayeweb95.models.ContactsInfoModel contactsInfoModel;
    /**
     * Android finds this static field to rebuild the wrapper. Every parcel read starts a new
     * identity map.
     */
    public final static Parcelable.Creator<ContactsInfoModel$$Parcelable> CREATOR = new Creator<ContactsInfoModel$$Parcelable>() {


        @Override
        public ContactsInfoModel$$Parcelable createFromParcel(Parcel parcel) {
            return new ContactsInfoModel$$Parcelable(read(parcel, (new IdentityCollection())));
        }

        @Override
        public ContactsInfoModel$$Parcelable[] newArray(int size) {
            return new ContactsInfoModel$$Parcelable[size] ;
        }

    }
    ;

    public ContactsInfoModel$$Parcelable(com.syvetor.catalog.android_sarmayeweb95.models.ContactsInfoModel contactsInfoModel$$2) {
        contactsInfoModel = contactsInfoModel$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Identity sharing spans only this single write because the map is created here.
        write(contactsInfoModel, parcel, flags, (new IdentityCollection()));
    }

    public static void write(com.syvetor.catalog.android_sarmayeweb95.models.ContactsInfoModel contactsInfoModel$$1, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means the instance is new in this pass and its fields follow. Any other key is a
        // back-reference written as that id alone.
        int mappedId = identityMap.getKey(contactsInfoModel$$1);
        if (mappedId!= -1) {
            parcel.writeInt(mappedId);
        } else {
            //Write new id
            parcel.writeInt(identityMap.put(contactsInfoModel$$1));
            //Write data
            parcel.writeString(contactsInfoModel$$1.mTelegramUrl);
            // A Double can be null, so an int marker comes first: -1 for null, otherwise 1
            // followed by the value. For example, a lat of 35.7 writes 1 then 35.7.
            if (contactsInfoModel$$1.mLat == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeDouble(contactsInfoModel$$1.mLat);
            }
            parcel.writeString(contactsInfoModel$$1.mEmail);
            parcel.writeString(contactsInfoModel$$1.mFacebookUrl);
            parcel.writeString(contactsInfoModel$$1.mInstagramUrl);
            parcel.writeString(contactsInfoModel$$1.mAddress);
            // The list is written as its length followed by each entry. For example, ["a", "b"]
            // writes 2, "a", "b". A null list writes -1, which read turns back into null. An empty
            // list writes 0 and comes back as an empty list.
            if (contactsInfoModel$$1.mTells == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(contactsInfoModel$$1.mTells.size());
                for (String mTells$$1: contactsInfoModel$$1.mTells) {
                    parcel.writeString(mTells$$1);
                }
            }
            // Same marker scheme as lat. read tests for a negative marker, so any value of 0 or
            // more means a double follows.
            if (contactsInfoModel$$1.mLng == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeDouble(contactsInfoModel$$1.mLng);
            }
            // The website is the last field. The order from telegram through website must stay
            // identical in read.
            parcel.writeString(contactsInfoModel$$1.mWebsite);
        }
    }

    public com.syvetor.catalog.android_sarmayeweb95.models.ContactsInfoModel getParcel() {
        return contactsInfoModel;
    }

    /**
     * Zero means the data holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the id, then, for a new id, the nine fields in write's order. It rebuilds the nullable
     * Doubles from their markers and the list from its count.
     */
    public static com.syvetor.catalog.android_sarmayeweb95.models.ContactsInfoModel read(Parcel parcel, IdentityCollection identityMap) {
        // A local is used because the list is assembled in full before being assigned to the
        // model.
        java.util.List<java.lang.String> mTells;
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            // A reserved id means the instance is still being filled, so a repeat is a loop and
            // cannot be resolved here.
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.syvetor.catalog.android_sarmayeweb95.models.ContactsInfoModel) identityMap.get(id));
        }
        //Allocate new instance
        int reservation$$1 = identityMap.reserve();
        // Registered in its reserved slot before any field is read.
        com.syvetor.catalog.android_sarmayeweb95.models.ContactsInfoModel contactsInfoModel$$0 = new com.syvetor.catalog.android_sarmayeweb95.models.ContactsInfoModel();
        //Fill instance members
        identityMap.put(reservation$$1, contactsInfoModel$$0);
        contactsInfoModel$$0.mTelegramUrl = parcel.readString();
        // A negative marker means null and no double is read. Otherwise the next double is unboxed
        // into the field.
        contactsInfoModel$$0.mLat = ((parcel.readInt() < 0)?null:parcel.readDouble());
        contactsInfoModel$$0.mEmail = parcel.readString();
        contactsInfoModel$$0.mFacebookUrl = parcel.readString();
        contactsInfoModel$$0.mInstagramUrl = parcel.readString();
        contactsInfoModel$$0.mAddress = parcel.readString();
        // A size below zero is the null marker. Zero produces an empty ArrayList and no strings
        // are read.
        int size$$2 = parcel.readInt();
        if (size$$2 < 0) {
            mTells = null;
        } else {
            // Presized to the count read, then filled with exactly that many strings, which keeps
            // the parcel position aligned for lng.
            mTells = new java.util.ArrayList<java.lang.String>(size$$2);
            for (int i$$3 = 0; (i$$3 < size$$2); i$$3++) {
                String tmp$$0 = parcel.readString();
                mTells.add(tmp$$0);
            }
        }
        contactsInfoModel$$0.mTells = mTells;
        // Uses the same marker test as lat.
        contactsInfoModel$$0.mLng = ((parcel.readInt() < 0)?null:parcel.readDouble());
        contactsInfoModel$$0.mWebsite = parcel.readString();
        //Return instance
        identityMap.put(id, contactsInfoModel$$0);
        // The instance is now registered under the parcel's id, so a later reference to it in this
        // pass resolves to this object.
        return contactsInfoModel$$0;
    }

}
