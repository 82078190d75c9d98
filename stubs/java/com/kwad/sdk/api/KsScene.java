/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.kwad.sdk.api;

public class KsScene {
    public static class Builder {
        /**
         * posId is dropped, unlike the SDK.
         */
        public Builder(long posId) {
        }

        public Builder width(int width) { return this; }

        public Builder height(int height) { return this; }

        public Builder adNum(int count) { return this; }

        public KsScene build() { return new KsScene(); }
    }
}
