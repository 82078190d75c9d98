/*
 * Stand-in for the image preview library (com.previewlibrary), which no registry serves: what the app gives
 * ZoomMediaLoader.init to load each previewed picture.
 */
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

public interface IZoomMediaLoader {
    /** Loads the picture at path into imageView (the preview screen's page for it). */
    void displayImage(Context context, String path, ImageView imageView);
}
