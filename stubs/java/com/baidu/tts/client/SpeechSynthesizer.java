/*
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizer (com.baidu.tts), a device engine no registry serves.
 * It speaks without sound: initTts checks that the offline model files named by the params can be read,
 * and each text given to speak() is "played" in turn on the engine's own thread, a character at a time at
 * the pace of PARAM_SPEED, while the listener hears start, progress and finish as from the real engine.
 */
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.auth.TtsError;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class SpeechSynthesizer {
    public static final String PARAM_AUTH_SN = "auth_sn";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_SPEAKER = "spk";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    /** initTts: an offline model file can't be read */
    public static final int ERROR_MODEL_FILE = -102;
    /** speak before initTts succeeded */
    public static final int ERROR_NOT_INIT = -200;

    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private final LinkedBlockingQueue<String[]> queue = new LinkedBlockingQueue<>();
    private volatile SpeechSynthesizerListener listener;
    private volatile boolean paused;
    private volatile int generation;
    private Thread player;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    /**
     * The context is ignored here, though the real engine needs one to run.
     */
    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return setParam("appid", appId);
    }

    public int setApiKey(String apiKey, String secretKey) {
        setParam("apikey", apiKey);
        return setParam("secretkey", secretKey);
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /** Stands for the engine's licence server, which no one can reach here: it always refuses. */
    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(new TtsError("no licence server"));
    }

    public synchronized int initTts(TtsMode mode) {
        if (mode != TtsMode.ONLINE) {
            for (String key : new String[]{PARAM_TTS_TEXT_MODEL_FILE, PARAM_TTS_SPEECH_MODEL_FILE}) {
                String path = params.get(key);
                if (path == null || !new File(path).canRead()) {
                    return ERROR_MODEL_FILE;
                }
            }
        }
        if (player == null) {
            player = new Thread(this::play, "tts-player");
            player.setDaemon(true);
            player.start();
        }
        return 0;
    }

    public synchronized int speak(String text, String utteranceId) {
        if (player == null) {
            return ERROR_NOT_INIT;
        }
        queue.add(new String[]{text, utteranceId});
        return 0;
    }

    public synchronized int pause() {
        paused = true;
        return 0;
    }

    public synchronized int resume() {
        paused = false;
        notifyAll();
        return 0;
    }

    /** Drops the queue; the text being spoken ends without its finish callback. */
    public synchronized int stop() {
        queue.clear();
        generation++;
        return resume();
    }

    public synchronized int release() {
        stop();
        if (player != null) {
            player.interrupt();
            player = null;
        }
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        return 0;
    }

    private void play() {
        try {
            while (true) {
                String[] u = queue.take();
                int gen = generation;
                String text = u[0] == null ? "" : u[0], id = u[1];
                SpeechSynthesizerListener l = listener;
                if (l == null) continue;
                l.onSynthesizeStart(id);
                // The audio buffer is always empty here, where the real engine delivers
                // synthesized sound.
                l.onSynthesizeDataArrived(id, new byte[0], text.length(), 1);
                l.onSynthesizeFinish(id);
                l.onSpeechStart(id);
                boolean stopped = false;
                for (int i = 1; i <= text.length() && !stopped; i++) {
                    Thread.sleep(msPerChar());
                    synchronized (this) {
                        while (paused && gen == generation) wait();
                        stopped = gen != generation;
                    }
                    if (!stopped) l.onSpeechProgressChanged(id, i);
                }
                if (!stopped && gen == generation) l.onSpeechFinish(id);
            }
        } catch (InterruptedException e) {
            // released
        }
    }

    /** Speed 0..15 (5 by default): from 60 ms down to under 4 ms a character. */
    private long msPerChar() {
        int speed = 5;
        try {
            speed = Integer.parseInt(params.get(PARAM_SPEED));
        } catch (NumberFormatException e) {
            // default speed
        }
        return 60 / (Math.max(0, speed) + 1);
    }
}
