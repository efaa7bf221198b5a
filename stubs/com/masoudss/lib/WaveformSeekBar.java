// Stand-in for WaveformSeekBar of com.masoudss.lib (not served here), written from its callers:
// OnWaveformProgressListener only names the type, so this is a plain View.
package com.masoudss.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WaveformSeekBar extends View {
    public WaveformSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
