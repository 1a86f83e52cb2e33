/*
 * Draws two strings as one replacement span, with the primary line above the secondary one. The
 * constructor copies the given paint, sizes both paints from dimension resources scaled by the
 * system font scale, and measures both strings. It then ellipsizes any string wider than maxWidth.
 * getSize reports the wider string's width, and draw stacks the two lines around the baseline,
 * centring the narrower line against the wider one.
 */
package text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dimens.SpanDimens;

import fontscale.FontScaler;

/**
 * 两行文本的Span
 */
public class DualTextSpan extends ReplacementSpan {
    private int maxWidth;
    private int margin;
    private String primaryText;
    private String secondaryText;
    private int primaryWidth;
    private int secondaryWidth;
    private Context context;
    private int spacing;
    private int textColor;
    private TextPaint primaryPaint;
    private TextPaint secondaryPaint;
    private int gap;
    private boolean rightToLeft;

    /**
     * 初始化
     *
     * @param context       上下文
     * @param primaryText   主要文字
     * @param secondaryText 次级文字
     * @param maxWidth      文字最大宽度
     * @param margin        边距
     * @param spacing       文字间距
     * @param textColor     文字颜色
     * @param tempPaint     文字画笔
     * @param rightToLeft   是否从右到左
     */
    public DualTextSpan(Context context, String primaryText, String secondaryText, int maxWidth, int margin, int spacing, int textColor, Paint tempPaint, boolean rightToLeft) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.maxWidth = maxWidth;
        // Negative margins are clamped to 0.
        this.margin = margin >= 0 ? margin : 0;
        this.context = context;
        this.spacing = spacing;
        this.textColor = textColor;
        this.rightToLeft = rightToLeft;
        // The paint is copied, so size and colour changes leave the caller's paint untouched;
        // secondaryPaint is later derived from this copy.
        this.primaryPaint = new TextPaint(tempPaint);
        // initPaints must run first because it creates secondaryPaint and sets both widths, which
        // truncateTexts compares against maxWidth.
        initPaints();
        truncateTexts();
    }

    private String ellipsizeText(String text, int maxWidth, TextPaint paint) {
        // Empty or null text, or a negative width, gives an empty string rather than null, so the
        // result can still be measured and drawn.
        if (TextUtils.isEmpty(text) || maxWidth < 0) {
            return "";
        }

        StaticLayout staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, maxWidth)
                .setMaxLines(1)
                .setEllipsize(TextUtils.TruncateAt.END)
                .build();

        return staticLayout.getText().toString();
    }

    private int measureTotalWidth() {
        // If both texts are empty the span reports width 0 and takes no horizontal space.
        if (TextUtils.isEmpty(secondaryText) && TextUtils.isEmpty(primaryText)) {
            return 0;
        }

        // The span is as wide as its wider line, e.g. widths 120 and 80 give 120.
        int maxWidth = Math.max(secondaryWidth, primaryWidth);

        return maxWidth;
    }

    private void truncateTexts() {
        // A text is re-measured only when it was over maxWidth; otherwise its width stays the
        // value measured in initPaints.
        if (secondaryWidth > (maxWidth)) {
            secondaryText = ellipsizeText(secondaryText, maxWidth, secondaryPaint);
            secondaryWidth = (int) secondaryPaint.measureText(secondaryText);
        }

        if (primaryWidth > (maxWidth)) {
            primaryText = ellipsizeText(primaryText, maxWidth, primaryPaint);
            primaryWidth = (int) primaryPaint.measureText(primaryText);
        }

    }

    private void initPaints() {
        float fontScale = context.getResources().getConfiguration().fontScale;

        int primarySize = context.getResources().getDimensionPixelSize(SpanDimens.PRIMARY_TEXT_SIZE);
        int secondarySize = context.getResources().getDimensionPixelSize(SpanDimens.SECONDARY_TEXT_SIZE);

        // Both sizes are scaled by the current font scale through FontScaler, and the float result
        // is truncated to whole pixels.
        primarySize = (int) FontScaler.scaleSize(primarySize, fontScale, 2);
        secondarySize = (int) FontScaler.scaleSize(secondarySize, fontScale, 2);

        primaryPaint.setTextSize(primarySize);
        primaryPaint.setColor(textColor);

        // Built from primaryPaint, so it shares that paint's typeface and other settings, then
        // given its own size.
        secondaryPaint = new TextPaint(primaryPaint);
        secondaryPaint.setTextSize(secondarySize);
        secondaryPaint.setColor(textColor);

        secondaryWidth = (int) secondaryPaint.measureText(secondaryText);
        primaryWidth = (int) primaryPaint.measureText(primaryText);

        gap = context.getResources().getDimensionPixelSize(SpanDimens.GAP);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint.FontMetricsInt secondaryMetrics = secondaryPaint.getFontMetricsInt();
        Paint.FontMetricsInt primaryMetrics = primaryPaint.getFontMetricsInt();
        // Secondary line height plus gap. Half of it lifts the primary baseline above y, e.g.
        // descent 5, ascent -20, leading 0 and gap 4 give 29, so the primary baseline is y - 14.
        int contentHeight = (secondaryMetrics.descent - secondaryMetrics.ascent + secondaryMetrics.leading + gap);
        int primaryBaseline = y - (contentHeight) / 2;
        // Places the secondary baseline below the primary one by the primary bottom, the secondary
        // leading, the ascent height and the gap, e.g. 6 + 0 + 20 + 4 = 30 pixels.
        int secondaryBaseline = primaryBaseline + primaryMetrics.bottom + secondaryMetrics.leading + Math.abs(secondaryMetrics.ascent) + gap;
        // Half a space in primaryPaint; the start point moves left by this amount, or right when
        // rightToLeft is set.
        int draftWidth = getSpaceWidth();
        int offset = getOffset();

        // rightToLeft    draftWidth
        //   true             负值
        //   false            正值
        float draftPositionX = x - (rightToLeft ? -draftWidth : draftWidth);
        // The wider line starts at the start point, and the narrower line is shifted right by half
        // the width difference to centre it, e.g. widths 120 and 80 give an offset of 20. Equal
        // widths take the else branch with an offset of 0.
        if (primaryWidth > secondaryWidth) {
            canvas.drawText(primaryText, draftPositionX, primaryBaseline, primaryPaint);
            canvas.drawText(secondaryText, draftPositionX + offset, secondaryBaseline, secondaryPaint);
        } else {
            canvas.drawText(primaryText, draftPositionX + offset, primaryBaseline, primaryPaint);
            canvas.drawText(secondaryText, draftPositionX, secondaryBaseline, secondaryPaint);
        }
    }

    private int getSpaceWidth() {
        // The space width is truncated before halving, e.g. 9.6 pixels gives 9 / 2 = 4.
        return ((int) primaryPaint.measureText(" ")) / 2;
    }

    private int getOffset() {
        return Math.abs(primaryWidth - secondaryWidth) / 2;
    }


    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // fm is left unchanged, so the span does not alter the host line's ascent or descent.
        return measureTotalWidth();
    }
}
