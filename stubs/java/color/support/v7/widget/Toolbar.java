// Stand-in for the older Color UI kit's toolbar (color.support.v7.widget.Toolbar): the COUI toolbar
// stand-in (an AndroidX Toolbar whose title can be centred).
package color.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.toolbar.COUIToolbar;

public class Toolbar extends COUIToolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
