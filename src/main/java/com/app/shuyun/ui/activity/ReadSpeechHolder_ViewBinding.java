/*
 * Connects ReadSpeechHolder's bound fields and its click method to views found under source, and
 * unbind reverses this. The constructor looks up each required view by id and casts it to the
 * field's type. It wires the play button's clicks to onclick through a debounced listener and
 * keeps that view so unbind can detach the listener. unbind nulls the target first, so a second
 * call throws.
 */
package com.app.shuyun.ui.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shuyun.R;

public class ReadSpeechHolder_ViewBinding implements Unbinder {
  private ReadSpeechHolder target;

  /**
   * Kept only so unbind can remove the click listener set on speakSwitchBtn.
   */
  private View view7f0804df;

  public ReadSpeechHolder_ViewBinding(final ReadSpeechHolder target, View source) {
    this.target = target;

    View view;
    target.yusu = Utils.findRequiredViewAsType(source, R.id.yusu, "field 'yusu'", SeekBar.class);
    // The button is fetched once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.speakSwitchBtn, "field 'speakSwitchBtn' and method 'onclick'");
    target.speakSwitchBtn = Utils.castView(view, R.id.speakSwitchBtn, "field 'speakSwitchBtn'", TextView.class);
    view7f0804df = view;
    // A debounced listener that forwards clicks to onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.speakerRadioGroup = Utils.findRequiredViewAsType(source, R.id.speakerRadioGroup, "field 'speakerRadioGroup'", RadioGroup.class);
    target.speakerTimeGroup = Utils.findRequiredViewAsType(source, R.id.speakerTimeGroup, "field 'speakerTimeGroup'", RadioGroup.class);
    target.speakerModeGroup = Utils.findRequiredViewAsType(source, R.id.speakerModeGroup, "field 'speakerModeGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ReadSpeechHolder target = this.target;
    // The target is cleared before the fields are nulled, so calling unbind twice throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yusu = null;
    target.speakSwitchBtn = null;
    target.speakerRadioGroup = null;
    target.speakerTimeGroup = null;
    target.speakerModeGroup = null;

    view7f0804df.setOnClickListener(null);
    view7f0804df = null;
  }
}
