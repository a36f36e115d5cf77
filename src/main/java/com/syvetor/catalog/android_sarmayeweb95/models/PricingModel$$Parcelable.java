/*
 * Converts a PricingModel to and from an Android Parcel and wraps it for Parcelable and
 * ParcelWrapper callers. writeToParcel and CREATOR each start a fresh IdentityCollection. The
 * static write and read instead take one as a parameter, so an enclosing converter such as the
 * SpotModel one can share a single table across a whole object tree. Both sides move the same
 * eight fields in one fixed order, and each object is preceded by an int identity.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PricingModel$$Parcelable implements Parcelable, ParcelWrapper<PricingModel> {

    private PricingModel pricingModel$$0;

    public static final PricingModel$$Parcelable.Creator<PricingModel$$Parcelable> CREATOR = new Parcelable.Creator<PricingModel$$Parcelable>() {

        public PricingModel$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read gets its own identity table, so identities from one parcel never
            // resolve against another.
            return new PricingModel$$Parcelable(PricingModel$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public PricingModel$$Parcelable[] newArray(int size) {
            return new PricingModel$$Parcelable[size];
        }

    };

    public PricingModel$$Parcelable(PricingModel pricingModel$$2) {
        pricingModel$$0 = pricingModel$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(pricingModel$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(PricingModel pricingModel$$1, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey gives -1 for an instance not yet written in this pass. For any other key only
        // that int is written and the fields are not repeated.
        int identity = identityCollection.getKey(pricingModel$$1);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns the key written here, and read registers the rebuilt object under that
            // same int. A Parcel carries no field names, so the order below must match read
            // exactly: the int percent, then list price, display sale price, discount, and so on.
            parcel.writeInt(identityCollection.put(pricingModel$$1));
            parcel.writeInt(pricingModel$$1.mDiscountPercent);
            parcel.writeDouble(pricingModel$$1.mListPrice);
            parcel.writeString(pricingModel$$1.mDisplaySalePrice);
            parcel.writeDouble(pricingModel$$1.mDiscount);
            parcel.writeDouble(pricingModel$$1.mSalePrice);
            parcel.writeString(pricingModel$$1.mDisplayListPrice);
            parcel.writeString(pricingModel$$1.mDisplayDiscount);
            parcel.writeString(pricingModel$$1.mDisplayDiscountPercent);
        }
    }

    public int describeContents() {
        return 0;
    }

    public PricingModel getParcel() {
        return pricingModel$$0;
    }

    public static PricingModel read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A known key means the object already appeared earlier in this stream. A key that is
        // still only reserved means it is mid-construction, and this reader treats that as a loop
        // and stops.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (PricingModel) identityCollection.get(identity);
        } else {
            // The new instance is stored under a reserved key before its fields are read, and
            // under the parcel's identity afterwards. Later occurrences of that identity then
            // return this same object.
            int key = identityCollection.reserve();
            PricingModel pricingModel$$1 = new PricingModel();
            identityCollection.put(key, pricingModel$$1);
            pricingModel$$1.mDiscountPercent = parcel.readInt();
            pricingModel$$1.mListPrice = parcel.readDouble();
            pricingModel$$1.mDisplaySalePrice = parcel.readString();
            pricingModel$$1.mDiscount = parcel.readDouble();
            pricingModel$$1.mSalePrice = parcel.readDouble();
            pricingModel$$1.mDisplayListPrice = parcel.readString();
            pricingModel$$1.mDisplayDiscount = parcel.readString();
            pricingModel$$1.mDisplayDiscountPercent = parcel.readString();
            identityCollection.put(identity, pricingModel$$1);
            return pricingModel$$1;
        }
    }

}
