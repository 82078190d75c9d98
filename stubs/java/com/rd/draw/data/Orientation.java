/*
 * Stand-in for PageIndicatorView (com.rd), which no registry serves: the direction of a row of things.
 */
package com.rd.draw.data;

public enum Orientation {
    HORIZONTAL, VERTICAL
}
