/*
 * A RelativeLayout holding a photo view and a title view. The constructor reads sizes and offsets
 * from dimension resources into pixel fields. Once inflation finishes, it looks up the two child
 * views by id.
 */
package com.coloros.familyguard.widget.card;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coloros.familyguard.R;

public class PhotoSlideView extends RelativeLayout {
    private TextView titleView;

    private ImageView photoView;

    private int photoHeight;

    private int photoWidth;

    private int stickyMinHeight;

    private int photoMarginTop;

    private int stickyMoveY;

    private int nameMarginTop;

    private int stickyMoveLimit;

    private int stickyLayoutHeight = 0;

    public PhotoSlideView(Context context) {
        this(context, null);
    }

    public PhotoSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDimens();
    }

    /**
     * getDimensionPixelOffset truncates each dimension to whole pixels. Width and height come from
     * the same resource, so the photo size is square. stickyMoveY and stickyMoveLimit also share
     * one resource.
     */
    private void loadDimens() {
        Resources resources = getResources();
        photoWidth = resources.getDimensionPixelOffset(R.dimen.main_title_circle_image_width);
        photoHeight = resources.getDimensionPixelOffset(R.dimen.main_title_circle_image_width);
        stickyMinHeight = resources.getDimensionPixelOffset(R.dimen.main_stick_photo_min_height);
        photoMarginTop = resources.getDimensionPixelOffset(R.dimen.main_info_photo_margin_top);
        stickyMoveY = resources.getDimensionPixelOffset(R.dimen.main_stick_photo_move_y);
        nameMarginTop = resources.getDimensionPixelOffset(R.dimen.main_info_name_margin_top);
        stickyMoveLimit = resources.getDimensionPixelOffset(R.dimen.main_stick_photo_move_y);
        stickyLayoutHeight = resources.getDimensionPixelOffset(R.dimen.main_stick_layout_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        photoView = findViewById(R.id.main_card_stick_photo);
        titleView = findViewById(R.id.main_sticky_title_name);
    }
}
