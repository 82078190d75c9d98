/*
 * Stand-in for the Pangle (ByteDance) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.bytedance.sdk.openadsdk;

/**
 * Every setter drops its value, unlike the SDK's builder, which keeps it.
 */
public class AdSlot {
    public static class Builder {
        public Builder setCodeId(String codeId) { return this; }
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setAdCount(int count) { return this; }
        public Builder setExpressViewAcceptedSize(float width, float height) { return this; }
        public Builder setUserID(String userId) { return this; }
        public Builder setMediaExtra(String extra) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public AdSlot build() { return new AdSlot(); }
    }
}
