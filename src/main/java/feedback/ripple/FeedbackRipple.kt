/*
 * Provides a press ripple for text views. The ripple color is the press-background resource in
 * every state except disabled, where it is transparent. The content layer is a transparent
 * ColorDrawable, and RoundedDrawable serves as the mask, so the ripple is clipped to a pill shape
 * that follows the view's bounds. Padding from two dimension resources is set during construction.
 */
package feedback.ripple

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import com.customer.feedback.sdk.R

@RequiresApi(api = Build.VERSION_CODES.M)
class FeedbackRipple(context: Context) : RippleDrawable(
    STYLE.createColorStateList(
        context.getColor(R.color.fb_copy_coui_color_press_background),
        TRANSPARENT
    ), ColorDrawable(TRANSPARENT), RoundedDrawable()
) {
    init {
        applyPadding(context)
    }

    fun applyPadding(context: Context) {
        val horizontalPadding =
            context.getResources().getDimensionPixelOffset(R.dimen.fb_copy_text_ripple_bg_padding_horizontal)
        val verticalPadding =
            context.getResources().getDimensionPixelOffset(R.dimen.fb_copy_text_ripple_bg_padding_vertical)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }

    /**
     * A stateless helper shared through STYLE, because the superclass constructor call needs the
     * color list before the instance exists.
     */
    class RippleStyle {
        /**
         * ColorStateList takes the first spec that matches. The empty spec matches every state, so
         * it must come last; otherwise the disabled entry is never reached.
         */
        fun createColorStateList(normalColor: Int, disabledColor: Int): ColorStateList {
            return ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                intArrayOf(disabledColor, normalColor)
            )
        }

        /**
         * A null view is ignored. Each call attaches a new FeedbackRipple built from the view's
         * own context.
         */
        fun applyTo(view: TextView?) {
            if (view != null) {
                view.setBackground(FeedbackRipple(view.getContext()))
            }
        }
    }

    companion object {
        @ColorInt
        @JvmField
        val TRANSPARENT: Int = Color.parseColor("#00000000")
        @JvmField
        val STYLE: RippleStyle = RippleStyle()
    }
}
