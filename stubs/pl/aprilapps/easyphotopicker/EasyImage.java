// Stand-in for EasyImage (pl.aprilapps.easyphotopicker, not served here): opens a chooser of the
// document picker (images) and the camera, and hands the picked image back as a file in the cache
// folder. The camera is asked for no output file, so a photo comes back as the camera's
// thumbnail ("data" extra), which is written out as a JPEG.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EasyImage {

    public enum ImageSource {
        DOCUMENTS, CAMERA_IMAGE
    }

    // Within 16 bits, as a support Fragment's request code must be.
    private static final int REQ_SOURCE_CHOOSER = 0x3a5e;
    private static final String PREFERENCES_NAME = "pl.aprilapps.easyphotopicker";
    private static final String KEY_TYPE = "type";
    private static final String KEY_ALLOW_MULTIPLE = "allow_multiple";

    public static Configuration configuration(Context context) {
        return new Configuration(context);
    }

    public static void openChooserWithDocuments(Activity activity, String chooserTitle, int type) {
        activity.startActivityForResult(createChooserIntent(activity, chooserTitle, type), REQ_SOURCE_CHOOSER);
    }

    public static void openChooserWithDocuments(Fragment fragment, String chooserTitle, int type) {
        fragment.startActivityForResult(createChooserIntent(fragment.getActivity(), chooserTitle, type), REQ_SOURCE_CHOOSER);
    }

    /**
     * Does nothing unless requestCode is the chooser's. The type given to openChooserWithDocuments
     * comes back with the result. A result with a Uri (or several, as ClipData) came from the
     * document picker; one without came from the camera.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        if (requestCode != REQ_SOURCE_CHOOSER) {
            return;
        }
        int type = preferences(activity).getInt(KEY_TYPE, 0);
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(ImageSource.DOCUMENTS, type);
            return;
        }
        ImageSource source = ImageSource.DOCUMENTS;
        try {
            List<File> files = new ArrayList<>();
            if (data != null && data.getClipData() != null) {
                ClipData clipData = data.getClipData();
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    files.add(copyToCacheFile(activity, clipData.getItemAt(i).getUri()));
                }
            } else if (data != null && data.getData() != null) {
                files.add(copyToCacheFile(activity, data.getData()));
            } else {
                source = ImageSource.CAMERA_IMAGE;
                // The library gives the camera an output file and returns the full-size photo;
                // here only this small thumbnail comes back.
                Bitmap thumbnail = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
                if (thumbnail == null) {
                    throw new IOException("The camera returned no image");
                }
                File file = createCacheFile(activity, "jpg");
                try (OutputStream outputStream = new FileOutputStream(file)) {
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
                files.add(file);
            }
            callbacks.onImagesPicked(files, source, type);
        } catch (IOException e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }

    private static Intent createChooserIntent(Context context, String chooserTitle, int type) {
        SharedPreferences preferences = preferences(context);
        preferences.edit().putInt(KEY_TYPE, type).apply();

        // The document picker is this chooser's gallery, so it takes the gallery's multiple pick.
        Intent documentsIntent = new Intent(Intent.ACTION_GET_CONTENT);
        documentsIntent.addCategory(Intent.CATEGORY_OPENABLE);
        documentsIntent.setType("image/*");
        documentsIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, preferences.getBoolean(KEY_ALLOW_MULTIPLE, false));

        Intent chooserIntent = Intent.createChooser(documentsIntent, chooserTitle);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        return chooserIntent;
    }

    private static File copyToCacheFile(Context context, Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = createCacheFile(context, extension != null ? extension : "jpg");
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(file)) {
            if (inputStream == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        }
        return file;
    }

    private static File createCacheFile(Context context, String extension) throws IOException {
        File directory = new File(context.getCacheDir(), "EasyImage");
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        return File.createTempFile("picked_", "." + extension, directory);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static class Configuration {

        private final Context mContext;

        private Configuration(Context context) {
            mContext = context;
        }

        public Configuration setAllowMultiplePickInGallery(boolean allowMultiple) {
            preferences(mContext).edit().putBoolean(KEY_ALLOW_MULTIPLE, allowMultiple).apply();
            return this;
        }
    }
}
