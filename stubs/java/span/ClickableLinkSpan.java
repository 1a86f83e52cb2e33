// Stand-in for the UI kit's clickable link span (callers name it span.ClickableLinkSpan): a ClickableSpan
// drawn in the theme's link colour without underline; subclasses handle the click.
package span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableLinkSpan extends ClickableSpan {
    private final int linkColor;

    public ClickableLinkSpan(Context context) {
        android.content.res.TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorLink});
        linkColor = a.getColor(0, 0xFF2F74D6);
        a.recycle();
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
}
