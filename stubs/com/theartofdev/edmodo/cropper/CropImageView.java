// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper, not served
// here), of which the app uses only the Guidelines option. The stand-in crops without a crop window
// (see CropImageActivity), so this holds no view.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }
}
