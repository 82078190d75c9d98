/*
 * Stand-in for the Pangle (ByteDance) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {
    List<String> getFilterWords();
}
