// Stand-in for the COUI widget kit's loading button: a COUIButton that, while loading, shows a
// loading text and takes no clicks.
package com.garberex.appcompat.button;

import android.content.Context;
import android.util.AttributeSet;

public class COUILoadingButton extends COUIButton {

    private boolean loading;
    private CharSequence normalText;
    private CharSequence loadingText = "…";

    public COUILoadingButton(Context context) {
        super(context);
    }

    public COUILoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUILoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadingText(CharSequence text) {
        loadingText = text;
        if (loading) {
            setText(text);
        }
    }

    public void setLoading(boolean isLoading) {
        if (isLoading == loading) {
            return;
        }
        loading = isLoading;
        if (isLoading) {
            normalText = getText();
            setText(loadingText);
        } else {
            setText(normalText);
        }
        setClickable(!isLoading);
    }

    public boolean isLoading() {
        return loading;
    }

    public void startLoading() {
        setLoading(true);
    }

    public void stopLoading() {
        setLoading(false);
    }

    /** 0 normal, 1 loading. */
    public int getButtonState() {
        return loading ? 1 : 0;
    }
}
