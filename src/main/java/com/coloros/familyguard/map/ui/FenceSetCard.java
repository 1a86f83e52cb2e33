/*
 * Shows one fence entry as a card: an icon, a title text, an info line, and a map thumbnail with a
 * circle drawn over it for the fence and its center point. The constructors inflate the layout
 * into this frame, bind the child views, then build an edit/delete popup. The owner fills the
 * content through the setters and reacts through three listener interfaces. A tap on the settings
 * icon opens the popup, whose items call the edit listener. A tap on the card calls the click
 * listener only while hadFence is false, and a tap on the map calls the map listener.
 */
package com.coloros.familyguard.map.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvofen.support.widget.popupwindow.ColorPopupListWindow;
import com.calvofen.support.widget.popupwindow.PopupListItem;
import com.coloros.familyguard.common.log.Logger2;
import com.coloros.familyguard.common.utils.ViewUtil;
import com.coloros.familyguard.common.widget.CircleImageView;
import com.coloros.familyguard.map.R;
import com.coloros.familyguard.map.utils.MapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FenceSetCard extends FrameLayout {
    private TextView fenceSettingSetTv;
    private TextView fenceSettingInfo;
    private RelativeLayout fenceSettingRl;
    private ImageView fenceSettingIcon;
    private LinearLayout fenceSettingSetIconLl;
    private FrameLayout fenceSettingMapFl;
    private ImageView fenceSettingMap;
    private CircleImageView fenceSettingMapFence;
    private CircleImageView fenceSettingMapFencePoint;

    /**
     * Built once in the constructor with popupItems as its list, so item positions here match the
     * indices handled in onItemClick.
     */
    private ColorPopupListWindow popupWindow;
    private List<PopupListItem> popupItems;
    private OnFenceEditListener editListener;
    private OnFenceClickListener clickListener;
    private OnFenceMapClickListener mapClickListener;

    /**
     * Held only for getFenceTitle; nothing in this class draws it.
     */
    private String fenceTitle;
    /**
     * Gates the card tap: while false, a tap on the card reaches clickListener.onClick2(); once
     * true, card taps do nothing.
     */
    private Boolean hadFence = false;
    private final Context context;

    public FenceSetCard(Context context) {
        this(context, null);
    }

    public FenceSetCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so every instance has its layout inflated and its popup
     * created before any setter can be called.
     */
    public FenceSetCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setFenceTitle(String fenceTitle) {
        this.fenceTitle = fenceTitle;
    }

    public String getFenceTitle() {
        return fenceTitle;
    }

    public void setHadFence(Boolean hadFence) {
        this.hadFence = hadFence;
    }

    public void setFenceSettingIcon(int resId) {
        fenceSettingIcon.setImageResource(resId);
    }

    public void setFenceSettingSetTv(String text) {
        fenceSettingSetTv.setText(text);
    }

    public void setFenceSettingInfoTv(String text) {
        fenceSettingInfo.setText(text);
    }

    public void setFenceSettingInfoTvVisibility(int visibility) {
        fenceSettingInfo.setVisibility(visibility);
    }

    public void setFenceSettingSettingVisibility(int visibility) {
        fenceSettingSetIconLl.setVisibility(visibility);
    }

    public void setFenceSettingMap(String path) {
        loadMapImage(path, fenceSettingMap);
    }

    public void setFenceSettingMapFlVisibility(int visibility) {
        fenceSettingMapFl.setVisibility(visibility);
    }

    /**
     * Width and height are in dp and go through MapUtils.dp2px before being written into the
     * layout params. The cast needs the fence view's parent in the inflated layout to be a
     * FrameLayout.
     */
    public void setFenceSize(double width, double height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fenceSettingMapFence.getLayoutParams();
        params.width = MapUtils.dp2px((float) width);
        params.height = MapUtils.dp2px((float) height);
        fenceSettingMapFence.setLayoutParams(params);
    }

    /**
     * Picks the circle's border color, the center point's color and the circle's fill from either
     * the valid or the invalid set. The fill is a color resource set as the image, so it paints
     * the circle's content.
     */
    public void setFenceSettingIsValidTime(boolean isValidTime) {
        if (isValidTime) {
            fenceSettingMapFence.setBorderColorResource(R.color.fence_stroke_color);
            fenceSettingMapFence.setImageResource(R.color.fence_fill_color);
            fenceSettingMapFencePoint.setImageResource(R.color.fence_stroke_color);
        } else {
            fenceSettingMapFence.setBorderColorResource(R.color.fence_stroke_invalid_color);
            fenceSettingMapFence.setImageResource(R.color.fence_fill_invalid_color);
            fenceSettingMapFencePoint.setImageResource(R.color.fence_stroke_invalid_color);
        }
    }

    private void initView() {
        // Passing this as root attaches the inflated children to this frame, which is what lets
        // bindViews find them, so bindViews must run after this call.
        LayoutInflater.from(context).inflate(R.layout.fence_set_card_frame_view, this);
        // bind
        bindViews();
        // popup
        initPopupWindow();
    }

    private void bindViews() {
        fenceSettingRl = findViewById(R.id.fence_setting_rl);
        fenceSettingIcon = findViewById(R.id.fence_setting_icon);
        fenceSettingSetTv = findViewById(R.id.fence_setting_set_tv);
        fenceSettingMapFl = findViewById(R.id.fence_setting_map_fl);
        fenceSettingMap = findViewById(R.id.fence_setting_map);
        fenceSettingInfo = findViewById(R.id.fence_setting_info);
        fenceSettingMapFence = findViewById(R.id.fence_setting_map_fence);
        fenceSettingMapFencePoint = findViewById(R.id.fence_setting_map_fence_point);

        fenceSettingSetIconLl = findViewById(R.id.fence_setting_set_icon_Ll);
        // popupWindow is read when the tap happens, not when this listener is made, so
        // initPopupWindow may run after bindViews.
        fenceSettingSetIconLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fixed offsets that place the popup relative to the tapped icon; they are applied
                // on every tap before show.
                popupWindow.setOffset(130, 0, 0, 30);
                popupWindow.show(view);
            }
        });

        fenceSettingRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expects clickListener to have been set before the user can tap a card with no
                // fence.
                if (!hadFence) {
                    clickListener.onClick2();
                }
            }
        });

        fenceSettingMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards every tap on the thumbnail, whatever hadFence is, so mapClickListener
                // is expected to be set before the card is shown.
                mapClickListener.onMapClick();
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reapplies the ViewUtil adjustment to the settings icon area each time the visibility of
        // this view or one of its ancestors changes.
        ViewUtil.adjustView(22, fenceSettingSetIconLl);
    }

    private void initPopupWindow() {
        initPopupItems();
        popupWindow = new ColorPopupListWindow(context);
        popupWindow.setItemList(popupItems);
        // Touching outside closes the popup without calling either listener.
        popupWindow.setDismissTouchOutside(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is edit and any other position is delete, following the order built
                // in initPopupItems; both items are created enabled. A tap on a disabled item
                // would leave the popup open and call nothing. The popup is dismissed only after
                // the listener returns.
                if (popupItems.get(i).isEnable()) {
                    if (i == 0) {
                        // edit
                        editListener.onEdit();
                        popupWindow.dismiss();
                    } else {
                        // delete
                        editListener.onDelete();
                        popupWindow.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Index 0 must stay edit and index 1 delete, because onItemClick dispatches by position.
     */
    private void initPopupItems() {
        popupItems = new ArrayList<>();
        popupItems.add(new PopupListItem(context.getString(R.string.fence_setting_edit), true));
        popupItems.add(new PopupListItem(context.getString(R.string.fence_setting_delete), true));
    }

    public void setFenceSettingEditListener(OnFenceEditListener editListener1) {
        editListener = editListener1;
    }

    /**
     * Sets clickListener, not the edit listener, whatever the parameter name says.
     */
    public void setFenceSettingClickListener(OnFenceClickListener editListener1) {
        clickListener = editListener1;
    }

    public void setFenceSettingMapClickListener(OnFenceMapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
    }

    public interface OnFenceEditListener {
        void onEdit();

        void onDelete();
    }

    public interface OnFenceClickListener {
        void onClick2();
    }

    public interface OnFenceMapClickListener {
        void onMapClick();
    }

    /**
     * Looks for <filesDir>/MelreLio/map/<imageName>.png; for example, "home" gives
     * .../MelreLio/map/home.png. A file that exists becomes the view's background. A missing
     * file, or any exception, sets the sample location drawable as the image instead.
     */
    private void loadMapImage(String imageName, ImageView imageView) {
        try {
            String path = context.getFilesDir() + File.separator + "MelreLio" + File.separator + "map" + File
                    .separator;
            if (TextUtils.isEmpty(path)) {
                Logger2.debug("FenceSetCardFrameView", "setLocMap path is null");
            } else {
                Logger2.debug("FenceSetCardFrameView", "setLocMap path " + path + imageName + ".png");
            }
            File file = new File(path + imageName + ".png");
            if (file.exists()) {
                imageView.setBackground(Drawable.createFromPath(path + imageName + ".png"));
            } else {
                imageView.setImageResource(R.drawable.main_sample_location);
            }
        } catch (Exception e) {
            Logger2.debug("FenceSetCardFrameView", "setLocMap fileNotFoundException" + e.toString());
            imageView.setImageResource(R.drawable.main_sample_location);
        }
    }
}
