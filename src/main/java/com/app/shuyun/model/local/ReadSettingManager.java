/*
 * Persists reading, text-to-speech and ad-timing preferences in the private "read_setting"
 * SharedPreferences file. A lazily created singleton hands out the instance. Every getter reads
 * the file afresh through sp() and returns a fixed default when its key is absent. Every setter
 * goes through put(), which picks the typed editor call from the value's runtime type and writes
 * with apply(). Page style and page mode are stored as enum ordinals, so reordering those enums
 * changes what already-saved values mean.
 */
package com.app.shuyun.model.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.TypedValue;

import com.app.shuyun.App;
import com.app.shuyun.ui.widget.page.PageMode;
import com.app.shuyun.ui.widget.page.PageStyle;

/**
 * 阅读设置、听书设置和广告时间的存储，每项一个键
 */
public class ReadSettingManager {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built instance.
     */
    private static volatile ReadSettingManager sInstance;

    /**
     * Obtained through the application context on every call instead of being kept in a field, so
     * the singleton holds no state of its own.
     */
    private SharedPreferences sp() {
        return App.getContext().getSharedPreferences("read_setting", Context.MODE_PRIVATE);
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static ReadSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadSettingManager();
                }
            }
        }
        return sInstance;
    }

    private void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Integer, Long and Boolean get their typed puts. Anything else is cast to String, so
        // another type throws ClassCastException, and null reaches putString(key, null), which
        // Android treats as removing the key. Each key must always be written with the type its
        // getter reads, or the getter throws ClassCastException.
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, (String) value);
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getter called right after already sees the new value.
        editor.apply();
    }

    //0 新用户，书架同步成功后为 1
    public int getNewUser() {
        return sp().getInt("newUser", 0);
    }

    public void setNewUser(int newUser) {
        put("newUser", newUser);
    }

    //首次启动时间（毫秒），0 为未记录
    public long getRegTime() {
        return sp().getLong("regTime", 0);
    }

    public void setRegTime(long regTime) {
        put("regTime", regTime);
    }

    public PageStyle getPageStyle() {
        // The stored ordinal indexes PageStyle.values() directly, so an ordinal from a longer enum
        // throws ArrayIndexOutOfBoundsException.
        return PageStyle.values()[sp().getInt("pageStyle", PageStyle.BG_0.ordinal())];
    }

    public void setPageStyle(PageStyle pageStyle) {
        put("pageStyle", pageStyle.ordinal());
    }

    //当前背景的文字颜色
    public int getPageFontColor() {
        // Has no key of its own; it follows whatever setPageStyle last stored.
        return getPageStyle().getFontColor();
    }

    //下次切换的模式名："夜间模式"或"日间模式"，首次为""
    public String getAppNightMode() {
        return sp().getString("appNightMode", "");
    }

    public void setAppNightMode(String nightMode) {
        put("appNightMode", nightMode);
    }

    //语速
    public int getYusu() {
        return sp().getInt("yusu", 5);
    }

    public void setYusu(int yusu) {
        put("yusu", yusu);
    }

    //发音人 0..3
    public int getSpeakerIdx() {
        return sp().getInt("speakerIdx", 0);
    }

    public void setSpeakerIdx(int speakerIdx) {
        put("speakerIdx", speakerIdx);
    }

    //定时 0..3
    public int getSpeakerTimeIdx() {
        return sp().getInt("speakerTimeIdx", 0);
    }

    public void setSpeakerTimeIdx(int speakerTimeIdx) {
        put("speakerTimeIdx", speakerTimeIdx);
    }

    //听书模式 0..1
    public int getSpeechMode() {
        return sp().getInt("speechMode", 0);
    }

    public void setSpeechMode(int speechMode) {
        put("speechMode", speechMode);
    }

    //字号（像素），默认 16sp
    public int getTextSize() {
        // The default converts 16sp to pixels with the system display metrics, truncated by the
        // int cast. For example, a scaled density of 3.0 gives 48 pixels.
        return sp().getInt("textSize", (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, Resources.getSystem().getDisplayMetrics()));
    }

    public void setTextSize(int textSize) {
        put("textSize", textSize);
    }

    //行间距 0..71
    public int getTextInterval() {
        // Saved values live under the key string exactly as spelled, so changing the string loses
        // existing settings.
        return sp().getInt("textInteVal", 10);
    }

    public void setTextInterval(int textInterval) {
        put("textInteVal", textInterval);
    }

    //字体 xitong、yhjt、fmsn
    public String getTextFont() {
        return sp().getString("textFont", "xitong");
    }

    public void setTextFont(String textFont) {
        put("textFont", textFont);
    }

    //亮度 0..255，-1 为跟随系统
    public int getPageScreen() {
        return sp().getInt("pageScreen", -1);
    }

    public void setPageScreen(int pageScreen) {
        put("pageScreen", pageScreen);
    }

    public PageMode getPageMode() {
        // Same ordinal indexing as getPageStyle; when nothing is stored, the default is
        // SIMULATION.
        return PageMode.values()[sp().getInt("pageMode", PageMode.SIMULATION.ordinal())];
    }

    public void setPageMode(PageMode pageMode) {
        put("pageMode", pageMode.ordinal());
    }

    //音量键翻页
    public boolean getKeyDownMode() {
        return sp().getBoolean("keyDownMode", false);
    }

    public void setKeyDownMode(boolean keyDownMode) {
        put("keyDownMode", keyDownMode);
    }

    //看视频后免广告阅读到的时间（毫秒），0 为没有
    public long getReadAdvTime() {
        return sp().getLong("readAdvTime", 0);
    }

    public void setReadAdvTime(long time) {
        put("readAdvTime", time);
    }

    public long getReadAdvLastTime() {
        return sp().getLong("readAdvLastTime", 0);
    }

    public void setReadAdvLastTime(long time) {
        put("readAdvLastTime", time);
    }

    public long getDownloadAdvLastTime() {
        return sp().getLong("downloadAdvLastTime", 0);
    }

    public void setDownloadAdvLastTime(long time) {
        put("downloadAdvLastTime", time);
    }

    public long getCacheAdvLastTime() {
        return sp().getLong("cacheAdvLastTime", 0);
    }

    public void setCacheAdvLastTime(long time) {
        put("cacheAdvLastTime", time);
    }

    public long getVoiceAdvLastTime() {
        return sp().getLong("voiceAdvLastTime", 0);
    }

    public void setVoiceAdvLastTime(long time) {
        put("voiceAdvLastTime", time);
    }

    //看听书广告时的书籍id，没有为 null
    public String getSharedVoiceBookId() {
        // null is both the default and what setSharedVoiceBookId(null) leaves behind, since put
        // removes the key in that case.
        return sp().getString("sharedVoiceBookId", null);
    }

    public void setSharedVoiceBookId(String bookId) {
        put("sharedVoiceBookId", bookId);
    }
}
