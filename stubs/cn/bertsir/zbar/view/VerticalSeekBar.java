// Stand-in for the zbar scanner's zoom bar (cn.bertsir.zbar.view.VerticalSeekBar). The code only
// shows or hides it, so it is a plain seek bar.
package cn.bertsir.zbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
