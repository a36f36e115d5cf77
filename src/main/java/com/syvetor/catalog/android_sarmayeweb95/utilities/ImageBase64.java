package com.syvetor.catalog.android_sarmayeweb95.utilities;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageBase64 {

    /**
     * Compresses the bitmap as JPEG and returns its bytes as Base64 text. Base64.DEFAULT breaks the
     * text into lines of 76 characters, as the comment image upload does.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG keeps no transparency. Quality 100 is the highest setting and gives the longest
        // text.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
