/*
 * Drives the read-aloud panel: a speed seek bar, a play/stop button and three radio groups for
 * speaker, timer and speech mode. initView restores each control from ReadSettingManager. Each
 * listener then stores the new value and forwards it to SpeechActionCallback; for speed, the
 * callback runs first. The play button only reports a toggle, and the owner calls setToggleText to
 * show the resulting state.
 */
package com.app.shuyun.ui.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.shuyun.R;
import com.app.shuyun.model.local.ReadSettingManager;

public class ReadSpeechHolder {
    Context context;
    SpeechActionCallback speechActionCallback;
    public static final String TAG = "ReadSpeechHolder";
    @BindView(R.id.yusu)
    SeekBar yusu;

    @BindView(R.id.speakSwitchBtn)
    TextView speakSwitchBtn;

    @BindView(R.id.speakerRadioGroup)
    RadioGroup speakerRadioGroup;

    @BindView(R.id.speakerTimeGroup)
    RadioGroup speakerTimeGroup;

    @BindView(R.id.speakerModeGroup)
    RadioGroup speakerModeGroup;


    ReadSettingManager readSettingManager = ReadSettingManager.getInstance();

    /**
     * The default of 8 is overwritten in initView by the stored speed.
     */
    int sudu = 8;

    public ReadSpeechHolder(Context context, View view, SpeechActionCallback callback) {
        this.context = context;
        this.speechActionCallback = callback;
        ButterKnife.bind(this, view);
        initView();
    }


    @OnClick({R.id.speakSwitchBtn})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.speakSwitchBtn:
                speechActionCallback.onToggleSpeak();
                break;
        }
    }

    /**
     * Sets the button label to stop while speaking and to start otherwise. It changes no state
     * itself.
     */
    public void setToggleText(boolean isSpeaking) {
        if (isSpeaking) {
            speakSwitchBtn.setText("停止播放");
        } else {
            speakSwitchBtn.setText("开始播放");
        }
    }


    public void initView() {
        sudu = readSettingManager.getYusu();
        // Progress is restored before the listener is attached, so the restore neither re-saves
        // nor calls onSetSpeed.
        yusu.setProgress(sudu);
        yusu.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                speechActionCallback.onSetSpeed(progress);
                readSettingManager.setYusu(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.i("SeekBarActivity", "开始拖动");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("SeekBarActivity", "拖动停止");
            }
        });


        // The child index is the stored speaker index. It is checked before the group listener
        // exists, so no callback fires.
        RadioButton radBtn = (RadioButton) speakerRadioGroup.getChildAt(readSettingManager.getSpeakerIdx());
        radBtn.setChecked(true);
        speakerRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // speaker0 to speaker3 map to 0 to 3, and an unrecognised id gives 0.
            int idx = 0;
            switch (checkedId) {
                case R.id.speaker0:
                    idx = 0;
                    break;
                case R.id.speaker1:
                    idx = 1;
                    break;

                case R.id.speaker2:
                    idx = 2;
                    break;
                case R.id.speaker3:
                    idx = 3;
                    break;
            }
            readSettingManager.setSpeakerIdx(idx);
            speechActionCallback.onSetSpeaker(idx);
        });


        // Only four timer options (0 to 3) exist as children. A stored value above 3, for example
        // 5, is reset to 0 before it is used as a child index.
        if (readSettingManager.getSpeakerTimeIdx() > 3) {
            readSettingManager.setSpeakerTimeIdx(0);
        }

        RadioButton radBtn1 = (RadioButton) speakerTimeGroup.getChildAt(readSettingManager.getSpeakerTimeIdx());
        radBtn1.setChecked(true);
        speakerTimeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int idx = 0;
            switch (checkedId) {
                case R.id.speakertime0:
                    idx = 0;
                    break;
                case R.id.speakertime1:
                    idx = 1;
                    break;

                case R.id.speakertime2:
                    idx = 2;
                    break;
                case R.id.speakertime3:
                    idx = 3;
                    break;

            }
            readSettingManager.setSpeakerTimeIdx(idx);
            speechActionCallback.onSetSpeakerTime(idx);
        });

        RadioButton radBtn2 = (RadioButton) speakerModeGroup.getChildAt(readSettingManager.getSpeechMode());
        radBtn2.setChecked(true);
        speakerModeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The default here is 1, not 0, so an unrecognised id selects mode 1. mode0 and mode1
            // map to 0 and 1.
            int idx = 1;
            switch (checkedId) {
                case R.id.mode0:
                    idx = 0;
                    break;
                case R.id.mode1:
                    idx = 1;
                    break;

            }
            readSettingManager.setSpeechMode(idx);
            speechActionCallback.onSpeechMode(idx);
        });


    }

    public void getData() {

    }

    public void setData() {

    }


    public interface SpeechActionCallback {
        void onSetSpeed(int yusu);
        void onToggleSpeak();
        void onSpeechMode(int mode);
        void onSetSpeaker(int idx);

        void onSetSpeakerTime(int idx);

        void onSpeechSetting();
    }
}
