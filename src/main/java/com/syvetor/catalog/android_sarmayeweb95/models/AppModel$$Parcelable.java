/*
 * Parcels an AppModel and its nested objects with Parceler, sharing one IdentityCollection across
 * the whole tree. write emits the model's identity, then its language list, its plugin map and
 * finally its options. Each LanguageModel and the AppOptionsModel go to their own wrapper's static
 * write, with the same collection and flags. read mirrors this sequence through the matching
 * static read methods. A null list or map is written as a count of -1, so read can tell null from
 * empty.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.syvetor.catalog.android_sarmayeweb95.models.AppModel>
{

    private com.syvetor.catalog.android_sarmayeweb95.models.AppModel appModel$$0;
    public final static Parcelable.Creator<AppModel$$Parcelable> CREATOR = new Creator<AppModel$$Parcelable>() {


        @Override
        public AppModel$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new AppModel$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public AppModel$$Parcelable[] newArray(int size) {
            return new AppModel$$Parcelable[size] ;
        }

    }
    ;

    public AppModel$$Parcelable(com.syvetor.catalog.android_sarmayeweb95.models.AppModel appModel$$2) {
        appModel$$0 = appModel$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(appModel$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.syvetor.catalog.android_sarmayeweb95.models.AppModel appModel$$1, android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // An instance already seen in this collection is written as its identity alone, so a model
        // referenced twice is serialized once and rebuilt as one object.
        int identity$$0 = identityMap$$0 .getKey(appModel$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(appModel$$1));
            // The count doubles as a null flag: -1 means a null list and 0 an empty one. Each
            // element then follows through LanguageModel$$Parcelable.
            if (appModel$$1 .mLanguages == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(appModel$$1 .mLanguages.size());
                for (com.syvetor.catalog.android_sarmayeweb95.models.LanguageModel languageModel$$0 : appModel$$1 .mLanguages) {
                    com.syvetor.catalog.android_sarmayeweb95.models.LanguageModel$$Parcelable.write(languageModel$$0, parcel$$1, flags, identityMap$$0);
                }
            }
            if (appModel$$1 .mPlugins == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(appModel$$1 .mPlugins.size());
                // Each entry writes its key string, then a value flag: -1 for null, or 1 followed
                // by 1 or 0. For example, {"x": true} with a null language list gives: identity,
                // -1, 1, "x", 1, 1, then the options.
                for (java.util.Map.Entry<String, Boolean> stringBooleanEntry$$0 : appModel$$1 .mPlugins.entrySet()) {
                    parcel$$1 .writeString(((String) stringBooleanEntry$$0 .getKey()));
                    if (((Boolean) stringBooleanEntry$$0 .getValue()) == null) {
                        parcel$$1 .writeInt(-1);
                    } else {
                        parcel$$1 .writeInt(1);
                        parcel$$1 .writeInt(((Boolean) stringBooleanEntry$$0 .getValue()) ? 1: 0);
                    }
                }
            }
            // Options come last, so read must take them last; this nested call writes its own
            // identity first.
            com.syvetor.catalog.android_sarmayeweb95.models.AppOptionsModel$$Parcelable.write(appModel$$1 .mOptions, parcel$$1, flags, identityMap$$0);
        }
    }

    @Override
    public com.syvetor.catalog.android_sarmayeweb95.models.AppModel getParcel() {
        return appModel$$0;
    }

    public static com.syvetor.catalog.android_sarmayeweb95.models.AppModel read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        // A known, finished identity returns the model already built. One that is still reserved
        // means the model is reached again while being built, which aborts with
        // ParcelerRuntimeException.
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.syvetor.catalog.android_sarmayeweb95.models.AppModel) identityMap$$1 .get(identity$$1));
        }
        // The instance is stored under a reserved key before its fields are read, and under the
        // identity from the parcel once it is complete.
        int key$$2 = identityMap$$1 .reserve();
        com.syvetor.catalog.android_sarmayeweb95.models.AppModel appModel$$3 = new com.syvetor.catalog.android_sarmayeweb95.models.AppModel();
        identityMap$$1 .put(key$$2, appModel$$3);
        java.util.List<com.syvetor.catalog.android_sarmayeweb95.models.LanguageModel> list$$1;
        int COUNT$$0 = parcel$$3 .readInt();
        // Any negative count reads as null, matching the -1 written for a null list; otherwise the
        // list is presized to the count.
        if (COUNT$$0 < 0) {
            list$$1 = null;
        } else {
            list$$1 = new ArrayList<com.syvetor.catalog.android_sarmayeweb95.models.LanguageModel>(COUNT$$0);
            for (int i$$0 = 0; i$$0 < COUNT$$0; i$$0++) {
                com.syvetor.catalog.android_sarmayeweb95.models.LanguageModel languageModel$$2;
                languageModel$$2 = com.syvetor.catalog.android_sarmayeweb95.models.LanguageModel$$Parcelable.read(parcel$$3, identityMap$$1);
                list$$1 .add(languageModel$$2);
            }
        }
        appModel$$3 .mLanguages = list$$1;
        java.util.Map<String, Boolean> map$$1;
        int COUNT$$1 = parcel$$3 .readInt();
        if (COUNT$$1 < 0) {
            map$$1 = null;
        } else {
            // MapsUtil.initialHashMapCapacity sizes the HashMap from the entry count; a duplicate
            // key in the parcel would overwrite the earlier entry through put.
            map$$1 = (Map<String, Boolean>) new HashMap<String, Boolean>(MapsUtil.initialHashMapCapacity(COUNT$$1));
            for (int i$$3 = 0; i$$3 < COUNT$$1; i$$3++) {
                String string$$1;
                string$$1 = parcel$$3 .readString();
                Boolean boolean$$1;
                // A negative flag gives a null value; otherwise the next int is the value, and
                // only 1 reads as true.
                if (parcel$$3 .readInt() < 0) {
                    boolean$$1 = null;
                } else {
                    boolean$$1 = parcel$$3 .readInt()==1;
                }
                map$$1 .put(string$$1, boolean$$1);
            }
        }
        appModel$$3 .mPlugins = map$$1;
        appModel$$3 .mOptions = com.syvetor.catalog.android_sarmayeweb95.models.AppOptionsModel$$Parcelable.read(parcel$$3, identityMap$$1);
        identityMap$$1 .put(identity$$1, appModel$$3);
        return appModel$$3;
    }

    @Override
    public int describeContents() {
        return  0;
    }

}
