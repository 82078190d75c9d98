/*
 * Stand-in for the GDT (Tencent) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        /**
         * This stub drops every setting the real builder keeps.
         */
        public Builder setAutoPlayMuted(boolean muted) { return this; }

        public Builder setAutoPlayPolicy(int policy) { return this; }

        public VideoOption build() { return new VideoOption(); }
    }

    public static class AutoPlayPolicy {
        public static final int ALWAYS = 1;
    }
}
