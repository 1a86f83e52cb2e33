// Stand-in for the COUI widget kit's full-page statement under its older package (widget): the
// statement package's view, with the older listener type (a: a() = main button, b() = exit).
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUIFullPageStatement extends com.garberex.appcompat.statement.COUIFullPageStatement {

    public interface a {
        void a();

        void b();
    }

    public COUIFullPageStatement(Context context) {
        super(context);
    }

    public COUIFullPageStatement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIFullPageStatement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setButtonListener(a l) {
        setButtonListener(l == null ? null : new OnButtonClickListener() {
            @Override
            public void onBottomButtonClick() {
                l.a();
            }

            @Override
            public void onExitButtonClick() {
                l.b();
            }
        });
    }
}
