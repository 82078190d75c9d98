/*
 * Wraps the speech SDK's offline engine as one shared object that the app drives in a fixed call
 * order. initTTS first checks that the text model and the chosen voice model are readable. It then
 * gives the engine the credentials, model paths, voice, volume, speed and pitch taken from
 * ReadSettingManager, starts it in offline mode, and records success in ttsInited. resume, pause
 * and stop act only once ttsInited is true, while batchSpeak and setParam need only a non-null
 * engine. release drops the engine, and setSpeakerParam rebuilds it by calling release and then
 * initTTS with the stored context and listener.
 */
package com.app.shuyun.speaker;

import android.content.Context;
import android.util.Log;

import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.speaker.control.MainHandlerConstant;
import com.app.shuyun.speaker.util.OfflineResource;
import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.io.File;
import java.util.List;

public class Speaker{

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static Speaker speaker;
    /**
     * Stays null until initTTS reaches engine set-up, and release sets it back to null; most
     * public methods check it first.
     */
    private SpeechSynthesizer mSpeechSynthesizer;
    /**
     * Kept from the last initTTS call, together with listener, so setSpeakerParam can rebuild the
     * engine without the caller passing them again.
     */
    private Context               context;
    private ReadSettingManager    readSettingManager = ReadSettingManager.getInstance();
    private TtsMode   ttsMode   = TtsMode.OFFLINE;
    /**
     * True only after initTts returned 0; resume, pause and stop check it as well as checking that
     * the engine is non-null.
     */
    private boolean                   ttsInited          = false;
    /**
     * Set only when the fallback branch in initTTS constructs it without an exception.
     */
    private OfflineResource           offlineResource;
    private SpeechSynthesizerListener listener;
    // 发音人参数，与VOICE_FILENAME_ARR一一对应
    private String[] speakerParamArr = {
            "0",
            "1",
            "3",
            "4"};
    /**
     * Credentials handed to setAppId, setApiKey and the PARAM_AUTH_SN parameter during initTTS.
     */
    private    String AppId     = "*********";
    private    String ApiKey    = "*****************";
    private    String secretKey = "**************************";
    private    String sn        = "********************";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Speaker getInstance() {
        if (speaker == null) {
            speaker = new Speaker();
        }

        return speaker;
    }

    public boolean isInited() {
        return ttsInited;
    }

    /**
     * Returns the initTts code, which is 0 on success. It returns 2333 when no offline resource
     * was found or context is null, and in that case the engine is untouched and ttsInited keeps
     * its old value.
     */
    public int initTTS(Context context, SpeechSynthesizerListener listener) {
        this.context = context;
        this.listener = listener;

        int result = 2333;
        // 检查2个离线资源是否可读
        boolean offlineVoiceExist = checkOfflineResources(MainHandlerConstant.VOICE_FILENAME_ARR[readSettingManager.getSpeakerIdx()]);
        // If constructing an OfflineResource of type VOICE_TYPE_DUYY does not throw, the resources
        // count as present even though the files checked above were unreadable. An exception
        // leaves the flag false, so 2333 is returned.
        if (!offlineVoiceExist) {
            // 本地资源不可读时，尝试通过OfflineResource加载
            try {
                this.offlineResource = new OfflineResource(context, MainHandlerConstant.VOICE_TYPE_DUYY);
                offlineVoiceExist = true;
            } catch (Exception e) {
                // ignore
            }
        }

        if (offlineVoiceExist) {
            Log.e("[ERROR]", "离线资源存在并且可读, 目录：" + MainHandlerConstant.TEMP_DIR);

            // Comes after the resource probe, so a null context still reaches
            // checkOfflineResources but returns 2333 before the engine is touched.
            if (context == null) {
                return result;
            }

            // Reuses an engine left from an earlier call; after release it is null, so a new one
            // is fetched.
            if (mSpeechSynthesizer == null) {
                mSpeechSynthesizer = SpeechSynthesizer.getInstance();
            }
            mSpeechSynthesizer.setContext(context);
            mSpeechSynthesizer.setSpeechSynthesizerListener(listener);
            // A failure in setAppId or setApiKey is only logged. Set-up carries on and result is
            // overwritten, so only initTts decides the return value and ttsInited.
            result = mSpeechSynthesizer.setAppId(AppId);
            checkResult(result, "setAppId");
            result = mSpeechSynthesizer.setApiKey(ApiKey, secretKey);
            checkResult(result, "setApiKey");

            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUTH_SN, sn);

            // 文本模型文件路径 (离线引擎使用)
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, MainHandlerConstant.TEXT_FILENAME);
            // 声学模型文件路径 (离线引擎使用)
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, MainHandlerConstant.VOICE_FILENAME_ARR[readSettingManager.getSpeakerIdx()]);
            // The same saved index picks both the model file and this voice parameter. For
            // example, index 2 gives VOICE_DUXY_FILENAME and speaker "3".
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, speakerParamArr[readSettingManager.getSpeakerIdx()]);
            // 设置音量
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME,"15");
            // 设置朗读语速
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED,String.valueOf(readSettingManager.getYusu()));
            // 设置合成的音调
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH,"5" );

            // Comes after every setParam above, so the engine starts in ttsMode (OFFLINE) with all
            // of them already in place.
            result = mSpeechSynthesizer.initTts(ttsMode);
            checkResult(result, "initTts");
            if(result != 0){
                Log.e("[ERROR]", "error code :" + result + " method:" + "initTts" + ", 错误码文档:https://ai.baidu.com/docs#/TTS-Android-SDK/top ");
                ttsInited = false;
            }else {
                ttsInited = true;
            }
        }

        return result;
    }




    /**
     * resume, pause and stop do nothing before a successful init or after release.
     */
    public void resume(){
        if(ttsInited && mSpeechSynthesizer != null){
            mSpeechSynthesizer.resume();
        }
    }


    public void pause(){
        if(ttsInited && mSpeechSynthesizer != null){
            mSpeechSynthesizer.pause();
        }
    }

    public void stop(){
        if(ttsInited && mSpeechSynthesizer != null){
            mSpeechSynthesizer.stop();
        }
    }

    /**
     * 按顺序朗读每段文本。Does nothing while the engine is released (a voice whose model is missing
     * leaves it so).
     */
    public void batchSpeak(List<SpeechSynthesizeBag> bags) {
        if(mSpeechSynthesizer == null)
            return;
        // Each bag is queued with its own utterance id, which the listener callbacks report back;
        // a null list throws NullPointerException.
        for (SpeechSynthesizeBag bag : bags) {
            mSpeechSynthesizer.speak(bag.getText(), bag.getUtteranceId());
        }
    }

    public void setParam(String key, String val) {
        if(mSpeechSynthesizer == null)
            return;
        // Any speech in progress is cut off, then the engine is restarted so the new value takes
        // effect; ttsInited is not changed.
        mSpeechSynthesizer.stop();
        mSpeechSynthesizer.setParam(key, val);
        mSpeechSynthesizer.initTts(ttsMode);
    }

    /**
     * Rebuilds the engine from scratch. initTTS reads the voice from ReadSettingManager's saved
     * speaker index, so that setting must hold the new voice before this is called; does nothing
     * if no engine exists.
     */
    public void setSpeakerParam(int speakerIdx) {
        if(mSpeechSynthesizer == null)
            return;

        release();
        initTTS(context, this.listener);
    }

    /**
     * Stops playback before releasing. Nulling the engine turns the other methods into no-ops and
     * makes the next initTTS obtain a fresh engine.
     */
    public void release() {
        if (mSpeechSynthesizer != null){
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
            ttsInited = false;
        }
    }

    /**
     * Asks the engine to authorise ttsMode and logs the detail message on failure; needs a
     * non-null engine.
     */
    private boolean checkAuth() {
        AuthInfo authInfo = this.mSpeechSynthesizer.auth(this.ttsMode);
        if (!authInfo.isSuccess()) {
            String errorMsg = authInfo.getTtsError().getDetailMessage();
            Log.e("[ERROR]", "【error】鉴权失败 errorMsg=" + errorMsg);
            return false;
        }
        Log.e("[ERROR]","验证通过，离线正式授权文件存在。");
        return true;
    }

    /**
     * Only logs non-zero codes; it never throws or changes state.
     */
    private void checkResult(int result, String method) {
        if (result != 0) {
            Log.e("[ERROR]", "error code :" + result + " method:" + method + ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ");
        }
    }

    /**
     * 检查文本模型文件和指定的声学模型文件是否可读，不可读请自行从assets目录里手动复制
     */
    private boolean checkOfflineResources(String voiceFilename) {
        String[] filenames = {
                MainHandlerConstant.TEXT_FILENAME,
                voiceFilename
        };
        // The text model is checked before the voice model, and the loop stops at the first
        // unreadable path, so only that path is logged.
        for (String path : filenames) {
            File f = new File(path);
            if (!f.canRead()) {
                Log.e("[ERROR]", "文件不存在或者不可读取，请从assets目录复制同名文件到：" + path);
                return false;
            }
        }
        return true;
    }
}
