/*
 * Stand-in for the Pangle (ByteDance) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
