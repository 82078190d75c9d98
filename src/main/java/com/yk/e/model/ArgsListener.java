/*
 * Single-method callback that receives one untyped object per event.
 */
package com.yk.e.model;

public interface ArgsListener {
    void onEvent(Object obj);
}
