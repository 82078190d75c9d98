/*
 * Maps ad-type keys to the handler used for each kind of rewarded ad. The map is filled once in
 * the static block and only read afterwards.
 */
package com.app.shuyun.advertise;

import com.app.shuyun.advertise.inf.IAdvService;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAdvFactory {

    public final static String READ_TYPE = "read";
    public final static String VOICE_TYPE = "voice";
    public final static String DOWN_TYPE = "download";

    public final static String CHAPTER_TYPE = "chapter";

    private static final Map<String,IAdvService> advServiceMap = new HashMap<>();

    private static final ReadAdvService readAdvService = new ReadAdvService();
    /**
     * A separate instance from readAdvService, so the chapter and read flows each keep their own
     * isAdvShow flag.
     */
    private static final ReadAdvService chapterAdvService = new ReadAdvService();

    private static final VoiceAdvService voiceAdvService = new VoiceAdvService();
    private static final DownLoadAdvService downLoadAdvService = new DownLoadAdvService();

    static {
        advServiceMap.put(CHAPTER_TYPE,chapterAdvService);
        advServiceMap.put(READ_TYPE,readAdvService);
        advServiceMap.put(VOICE_TYPE,voiceAdvService);
        advServiceMap.put(DOWN_TYPE,downLoadAdvService);

    }

    public static IAdvService getAdvService(String advType){
        // Returns null for any key other than the four constants.
        return advServiceMap.get(advType);
    }

}
