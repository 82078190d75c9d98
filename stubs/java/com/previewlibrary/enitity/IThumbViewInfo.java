/*
 * Stand-in for the image preview library (com.previewlibrary, ZoomPreviewPicture), which no registry serves:
 * one picture handed to the preview screen (its package name is the library's own spelling).
 */
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    /** The picture's address, handed to the IZoomMediaLoader. */
    String getUrl();

    /** Where the thumbnail sits on screen, or null. */
    Rect getBounds();

    /** A video's address, or null for a still picture. */
    String getVideoUrl();
}
