/*
 * Wraps a SpotRatingsOptions so it can travel through an Android Parcel, flattening its two flags
 * and its subject list into ints. Both write and read pass one IdentityCollection down into the
 * CodenameNameModel calls, so an object already seen in the same pass is written as just its
 * identity key and restored as the same instance. Reading must consume ints in exactly the order
 * write produced them: identity, enable flag, anonymous flag, list size or -1, then each subject.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class SpotRatingsOptions$$Parcelable implements Parcelable, ParcelWrapper<SpotRatingsOptions> {

  private SpotRatingsOptions spotRatingsOptions$$0;

  public SpotRatingsOptions$$Parcelable(SpotRatingsOptions spotRatingsOptions$$2) {
    spotRatingsOptions$$0 = spotRatingsOptions$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A fresh IdentityCollection per top-level write means identity keys start over for each
    // parcel.
    write(spotRatingsOptions$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(SpotRatingsOptions spotRatingsOptions$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identitySet$$0) {
    // getKey gives -1 for an instance not yet written in this pass; otherwise only its key is
    // written and the fields are skipped.
    int identity$$0 = identitySet$$0.getKey(spotRatingsOptions$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    }
    else {
      // put registers the instance and returns its new key, which goes first so read can recognise
      // later back-references.
      parcel$$1.writeInt(identitySet$$0.put(spotRatingsOptions$$1));
      parcel$$1.writeInt(spotRatingsOptions$$1.mIsEnable ? 1 : 0);
      parcel$$1.writeInt(spotRatingsOptions$$1.mAnonymousUsersCanRate ? 1 : 0);
      if (spotRatingsOptions$$1.mSubjects == null) {
        // -1 marks a null list, distinct from an empty list, which writes 0 and no elements.
        parcel$$1.writeInt(-1);
      }
      else {
        parcel$$1.writeInt(spotRatingsOptions$$1.mSubjects.size());
        for (CodenameNameModel codenameNameModel$$0 : spotRatingsOptions$$1.mSubjects) {
          CodenameNameModel$$Parcelable.write(codenameNameModel$$0, parcel$$1, flags$$0, identitySet$$0);
        }
      }
    }
  }

  @Override
  public SpotRatingsOptions getParcel() {
    return spotRatingsOptions$$0;
  }

  public static final Parcelable.Creator<SpotRatingsOptions$$Parcelable> CREATOR = new Parcelable.Creator<SpotRatingsOptions$$Parcelable>() {
    @Override
    public SpotRatingsOptions$$Parcelable createFromParcel(Parcel parcel$$2) {
      // Reads with a fresh collection, matching the fresh one used in writeToParcel.
      return new SpotRatingsOptions$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public SpotRatingsOptions$$Parcelable[] newArray(int size) {
      return new SpotRatingsOptions$$Parcelable[size];
    }
  };

  public static SpotRatingsOptions read(Parcel parcel$$3, IdentityCollection identitySet$$1) {
    int identity$$1 = parcel$$3.readInt();
    // A known key means this object was already rebuilt earlier in the parcel, so the same
    // instance is returned.
    if (identitySet$$1.containsKey(identity$$1)) {
      if (identitySet$$1.isReserved(identity$$1)) {
        // A key that is reserved but not yet bound to an instance means reading looped back into
        // an object still under construction.
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (SpotRatingsOptions) identitySet$$1.get(identity$$1);
    }
    // The new instance is registered before its fields are read, so a nested reference back to it
    // resolves to this partly filled object instead of recursing.
    int key$$0 = identitySet$$1.reserve();
    SpotRatingsOptions spotRatingsOptions$$3 = new SpotRatingsOptions();
    identitySet$$1.put(key$$0, spotRatingsOptions$$3);
    // Any int other than 1 reads as false.
    spotRatingsOptions$$3.mIsEnable = parcel$$3.readInt() == 1;
    spotRatingsOptions$$3.mAnonymousUsersCanRate = parcel$$3.readInt() == 1;
    int int$$0 = parcel$$3.readInt();
    List<CodenameNameModel> list$$0;
    // A negative count restores null, mirroring the -1 written for a null list.
    if (int$$0 < 0) {
      list$$0 = null;
    }
    else {
      list$$0 = new ArrayList<CodenameNameModel>(int$$0);
      for (int i$$0 = 0;i$$0 < int$$0; i$$0++)
        list$$0.add(CodenameNameModel$$Parcelable.read(parcel$$3, identitySet$$1));
    }
    spotRatingsOptions$$3.mSubjects = list$$0;
    // Also binds the instance under the key read from the parcel, which is the key later
    // back-references carry.
    identitySet$$1.put(identity$$1, spotRatingsOptions$$3);
    return spotRatingsOptions$$3;
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
