/*
 * Stand-in for the Pangle (ByteDance) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;

    public enum RitScenes { GAME_GIFT_BONUS }
}
