/*
 * Stand-in for the GDT (Tencent) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
