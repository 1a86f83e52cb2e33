// Stand-in for the widget kit's tip popup (popupkit.BasePopupWindow): a pop-up bubble with a
// message and a close icon (id dismissIv), shown over its anchor view.
package popupkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.coloros.melrelio.R;

public class BasePopupWindow extends PopupWindow {
    private final TextView messageView;

    public BasePopupWindow(Context context) {
        super(context);
        int padding = dp(context, 12);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(0xFF2D2D2D);
        bubble.setCornerRadius(dp(context, 8));
        content.setBackground(bubble);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        content.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ImageView dismiss = new ImageView(context);
        dismiss.setId(R.id.dismissIv);
        dismiss.setImageDrawable(new ColorDrawable(Color.WHITE));
        content.addView(dismiss, new LinearLayout.LayoutParams(dp(context, 16), dp(context, 16)));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setTipsFocusable(boolean focusable) {
        setFocusable(focusable);
    }

    /** Shows the bubble over the anchor. */
    public void showAt(View anchor) {
        showWithAnchor(anchor, Gravity.TOP | Gravity.START, true);
    }

    /**
     * Shows the bubble right over the anchor's left edge (its top at y = anchor top - bubble
     * height); animate picks the window's default pop-up animation.
     */
    public void showWithAnchor(View anchor, int gravity, boolean animate) {
        if (anchor == null) {
            return;
        }
        setAnimationStyle(animate ? -1 : 0);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = getContentView().getMeasuredHeight();
        showAtLocation(anchor, gravity, location[0], location[1] - height);
    }

    /** The message of the bubble (the name the member detail cards use). */
    public void setContentText(CharSequence text) {
        setMessage(text);
    }

    /** Whether a touch outside the bubble closes it. */
    public void setDismissOnTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
    }

    /** Same as showWithAnchor (the name the member detail cards use). */
    public void showAtAnchor(View anchor, int gravity, boolean animate) {
        showWithAnchor(anchor, gravity, animate);
    }
}
