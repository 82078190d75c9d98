/*
 * Stand-in for the Baidu TTS SDK (com.baidu.tts), a device engine no registry serves: the engine's modes.
 */
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE, OFFLINE, MIX
}
