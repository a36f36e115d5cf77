/*
 * Decodes image files into bitmaps of an exact target size, turns drawables into bitmaps and
 * rescales bitmaps. decodeFile reads the file twice: first only its bounds, to pick a sample
 * factor with computeInSampleSize, then the downsampled pixels. It then scales the result with
 * getScaledBitmap so one side matches the target, and crops the overflowing side evenly from both
 * ends.
 */
package com.syvetor.catalog.android_sarmayeweb95.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileInputStream;

public class BitmapHelper {

    /**
     * Any exception, such as a missing file, is printed and yields null; changeQuality true trades
     * colour depth for memory with RGB_565 and no dithering.
     */
    public static Bitmap decodeFile(String imagePath, int newWidth, int newHeight, boolean changeQuality) {
        try {
            // Decode image size
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
            boundsOptions.inJustDecodeBounds = true;
            // Each pass opens its own stream because the first decode consumes it.
            try (FileInputStream boundsStream = new FileInputStream(imagePath)) {
                BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
            }

            // Decode with inSampleSize
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inTempStorage = new byte[16 * 1024];
            // With false, the factor is the smaller rounded ratio: 4000x3000 to 800x600 gives 5
            // and 5, so 5.
            decodeOptions.inSampleSize = computeInSampleSize(boundsOptions, newWidth, newHeight, false);
            decodeOptions.inPurgeable = true;
            decodeOptions.inDither = !changeQuality;
            decodeOptions.inPreferredConfig = changeQuality ? Bitmap.Config.RGB_565
                    : Bitmap.Config.ARGB_8888;

            Bitmap sourceBitmap;
            try (FileInputStream sourceStream = new FileInputStream(imagePath)) {
                sourceBitmap = BitmapFactory.decodeStream(sourceStream, null, decodeOptions);
            }
            // outWidth and outHeight of decodeOptions hold the sampled size, which matches sourceBitmap.
            final float sourceWidth = decodeOptions.outWidth;
            final float sourceHeight = decodeOptions.outHeight;
            final float targetWidth = newWidth;
            final float targetHeight = newHeight;
            final float sourceRatio = sourceWidth / sourceHeight;
            final float targetRatio = targetWidth / targetHeight;

            // Determine proper sizes
            Bitmap bmp;

            boolean needDiscard = false;
            // The source is relatively narrower, so it is scaled to the target width and the
            // height overflows: 1000x1000 to 800x600 scales by 0.8 to 800x800, then 100 rows are
            // cut from top and bottom.
            if (sourceRatio < targetRatio) {
                needDiscard = true;
                float scaleCoeff = targetWidth / sourceWidth;
                bmp = getScaledBitmap(sourceBitmap,
                        (int) (targetWidth), (int) (sourceHeight * scaleCoeff));
            } else {
                // The source is relatively wider, so the height is matched and the width
                // overflows.
                if (sourceRatio > targetRatio) {
                    needDiscard = true;
                    float scaleCoeff = targetHeight / sourceHeight;
                    bmp = getScaledBitmap(sourceBitmap,
                            (int) (sourceWidth * scaleCoeff),
                            (int) (targetHeight));
                } else {
                    // Equal ratios keep the decoded bitmap as is, and needDiscard stays false so
                    // it is not recycled.
                    bmp = sourceBitmap;
                }
            }

            // Cropping sides to meet targets
            int bmpHeight = bmp.getHeight();
            int bmpWidth = bmp.getWidth();
            Bitmap discardedSidesBmp = bmp;
            // After the scaling above, only one side exceeds the target, and the crop is centred
            // on it.
            if (bmpWidth > newWidth) {
                int x = (bmpWidth - newWidth) / 2;
                discardedSidesBmp = Bitmap.createBitmap(bmp, x, 0,
                        newWidth, newHeight);
                bmp.recycle();
            } else if (bmpHeight > newHeight) {
                int y = (bmpHeight - newHeight) / 2;
                discardedSidesBmp = Bitmap.createBitmap(bmp, 0, y,
                        newWidth, newHeight);
                bmp.recycle();
            }

            // The decoded source is recycled only when a scaled copy replaced it.
            if (needDiscard) {
                sourceBitmap.recycle();
            }

            return discardedSidesBmp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * In power-of-two mode, width and height are halved in turn and the factor doubles while both
     * stay at or above target: 4000x3000 to 800x600 goes 2000x1500 (2), 1000x750 (4), then 500 is
     * below 800, giving 4.
     */
    public static int computeInSampleSize(BitmapFactory.Options options,
                                          int targetWidth, int targetHeight, boolean isPowerOfTwo) {
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        int inSampleSize = 1;

        if (isPowerOfTwo) {
            while (true) {
                imageWidth/=2;
                if (imageWidth<targetWidth) break;
                imageHeight/=2;
                if (imageHeight<targetHeight) break;
                inSampleSize = inSampleSize*2;
            }
        } else {
            int heightRatio = Math.round((float) imageHeight / (float) targetHeight);
            int widthRatio = Math.round((float) imageWidth / (float) targetWidth);
            // Taking the smaller ratio shrinks the image only by the factor of the side that needs
            // less shrinking.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own backing bitmap rather than a new one.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        // Other drawables are drawn at their intrinsic size, so that width and height must both be
        // positive for createBitmap to succeed.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole canvas so the drawable fills the new bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Scales x and y independently, so the aspect ratio changes unless the requested size shares
     * it; filtering is off.
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);
        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

}
