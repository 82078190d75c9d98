/*
 * Picks the asset name for the requested voice and copies the text model and that voice model into
 * MainHandlerConstant.TEMP_DIR. The copy runs on every construction and overwrites earlier copies.
 */
package com.app.shuyun.speaker.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.app.shuyun.speaker.control.MainHandlerConstant;
import com.app.shuyun.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 离线合成资源：把文本模型和所选声音的模型从 assets 复制到 MainHandlerConstant.TEMP_DIR。
 * assets 里没有这两个文件时构造抛出 IOException，调用方据此认为离线资源不可用。
 */
public class OfflineResource {

    public OfflineResource(Context context, String voiceType) throws IOException {
        String voice;
        // A switch on a String throws NullPointerException for a null voiceType. Any unlisted type
        // falls back to the female voice.
        switch (voiceType) {
            case MainHandlerConstant.VOICE_TYPE_MALE:
                voice = MainHandlerConstant.VOICE_MALE;
                break;
            case MainHandlerConstant.VOICE_TYPE_DUXY:
                voice = MainHandlerConstant.VOICE_DUXY;
                break;
            case MainHandlerConstant.VOICE_TYPE_DUYY:
                voice = MainHandlerConstant.VOICE_DUYY;
                break;
            default:
                voice = MainHandlerConstant.VOICE_FEMALE;
        }
        AssetManager assets = context.getAssets();
        // getName() strips any directories from TEXT_FILENAME. The asset is therefore opened by
        // its bare name at the assets root and written directly under TEMP_DIR.
        copy(assets, new File(MainHandlerConstant.TEXT_FILENAME).getName());
        copy(assets, voice);
    }

    private void copy(AssetManager assets, String name) throws IOException {
        File out = new File(MainHandlerConstant.TEMP_DIR, name);
        // Creates TEMP_DIR when it is absent. The result is not checked, so a failure shows up as
        // the FileOutputStream constructor's exception.
        out.getParentFile().mkdirs();
        // try-with-resources closes both streams even when the copy throws. FileOutputStream
        // truncates any existing file before writing.
        try (InputStream in = assets.open(name); OutputStream os = new FileOutputStream(out)) {
            IOUtils.copy(in, os);
        }
    }
}
