package com.ixtedex.tocao;

import android.widget.SeekBar;

/** The colour bar picks the background colour under its thumb. */
public class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final TocaoMakerActivity activity;

    public ColorSeekBarListener(TocaoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.applyBackgroundColor(activity.pickColor(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
