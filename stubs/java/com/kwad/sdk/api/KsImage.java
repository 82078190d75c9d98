/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.kwad.sdk.api;

public interface KsImage {
    String getImageUrl();

    boolean isValid();
}
