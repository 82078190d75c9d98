package com.yk.e.device;

import android.view.View;
import android.view.ViewGroup;

public final class ViewHelper {

    /** Detaches the view from its parent, so the host can add it to its own container. */
    public static void prepare(View view) {
        // A view with no parent, or with a non-ViewGroup parent, is left as it is.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
