/*
 * Holds the constants the speech code shares: message codes for a handler, voice type keys, voice
 * model file names, and paths inside one external-storage folder where the offline model files
 * must be placed. Speaker indexes VOICE_FILENAME_ARR with the saved speaker index, so the array's
 * order fixes which voice each index selects.
 */
package com.app.shuyun.speaker.control;

import android.os.Environment;

public class MainHandlerConstant {
    /**
     * 打印
     */
    public static final int PRINT = 0;

    /**
     * UI事件
     */
    public static final int UI_CHANGE_INPUT_TEXT_SELECTION = 1;
    public static final int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;

    /**
     * 初始化引擎
     */
    public static final int INIT_SUCCESS = 2;

    /**
     * 部分合成所需资源
     */
    private static final String SAMPLE_DIR = "baiduTTS";
    /**
     * Type keys whose values equal their own names; Speaker passes VOICE_TYPE_DUYY to
     * OfflineResource.
     */
    public static final String VOICE_TYPE_FEMALE = "VOICE_TYPE_FEMALE";
    public static final String VOICE_TYPE_MALE = "VOICE_TYPE_MALE";
    public static final String VOICE_TYPE_DUXY = "VOICE_TYPE_DUXY";
    public static final String VOICE_TYPE_DUYY = "VOICE_TYPE_DUYY";
    /**
     * Bare file names of the four voice models; the *_FILENAME constants below prefix each one
     * with TEMP_DIR.
     */
    public static final String VOICE_FEMALE = "bd_etts_common_speech_f7_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
    public static final String VOICE_MALE = "bd_etts_common_speech_m15_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
    public static final String VOICE_DUXY = "bd_etts_common_speech_yyjw_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
    public static final String VOICE_DUYY = "bd_etts_common_speech_as_mand_eng_high_am-mgc_v3.6.0_20190117.dat";

    /**
     * Evaluated once when the class loads, from the external storage root plus SAMPLE_DIR; every
     * model path below depends on it.
     */
    public static final String   TEMP_DIR           = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SAMPLE_DIR; // 离线资源目录，需将assets目录下的dat文件复制到该目录
    // 离线发音选择，VOICE_FEMALE即为离线女声发音。
    // assets目录下bd_etts_common_speech_m15_mand_eng_high_am-mgc_v3.6.0_20190117.dat为离线男声模型；
    // assets目录下bd_etts_common_speech_f7_mand_eng_high_am-mgc_v3.6.0_20190117.dat为离线女声模型
    public static final String   TEXT_FILENAME      = TEMP_DIR + "/" + "bd_etts_common_text_txt_all_mand_eng_middle_big_v3.4.2_20210319.dat";
    public static final String   VOICE_FEMALE_FILENAME = TEMP_DIR + "/" + VOICE_FEMALE;
    public static final String   VOICE_MALE_FILENAME   = TEMP_DIR + "/" + VOICE_MALE;
    public static final String   VOICE_DUXY_FILENAME = TEMP_DIR + "/" + VOICE_DUXY;
    public static final String   VOICE_DUYY_FILENAME = TEMP_DIR + "/" + VOICE_DUYY;
    /**
     * Order is female, male, DUXY, DUYY at indexes 0 to 3, matching speakerParamArr in Speaker, so
     * the two arrays must change together.
     */
    public static final String[] VOICE_FILENAME_ARR = {
            VOICE_FEMALE_FILENAME,
            VOICE_MALE_FILENAME,
            VOICE_DUXY_FILENAME,
            VOICE_DUYY_FILENAME
    };

}
