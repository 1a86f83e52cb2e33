/*
 * Hosts one card of a family-guard home screen and fills it with one of three kinds of content: a
 * location preview with a geofence alert, an app-usage web page, or a secure-event web page, each
 * with a static sample layout when the follower data is marked as a sample. updateCard stores the
 * follower data and ids, then bindCard picks the layout by card type. For the location card,
 * loadLocateMap starts getMapInfoInService, which asks FenceManager for the location and the
 * fences. The two request callbacks set loaded flags and both meet in checkGuardFence, which
 * decides whether to show the alert bar. Web cards reuse wrappers cached per open id, and the view
 * also answers the web page's UsageInfoProvider calls.
 */
package com.coloros.familyguard.widget.card;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvofen.support.util.ColorDarkModeUtil;
import com.calvofen.support.widget.ColorRoundImageView;
import com.coloros.familyguard.R;
import com.coloros.familyguard.common.account.AccountManager;
import com.coloros.familyguard.common.statistics.StatisticsUtil;
import com.coloros.familyguard.common.loader.ImageLoader;
import com.coloros.familyguard.common.log.Logger2;
import com.coloros.familyguard.common.utils.CompatOsUtil;
import com.coloros.familyguard.common.utils.TimeFormatUtil;
import com.coloros.familyguard.decrypt.config.DecryptConfigHelper;
import com.coloros.familyguard.map.util.FenceManager;
import com.coloros.familyguard.map.util.MapUtils;
import com.coloros.melrelio.map.data.FenceSetData;
import com.coloros.familyguard.map.data.LocationData;
import com.coloros.familyguard.model.ClientModel;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.familyguard.network.callback.RequestCallback;
import com.coloros.melrelio.network.mode.bean.FencesWrapper;
import com.coloros.melrelio.network.mode.bean.QueryCommandResult;
import com.coloros.familyguard.web.FullScreenHelper;
import com.coloros.familyguard.web.WebViewCache;
import com.coloros.familyguard.web.WebViewWrapper;
import com.coloros.familyguard.web.js.UsageInfoProvider;

import java.io.File;

import org.json.JSONObject;

/**
 * A RelativeLayout that inflates its own frame and acts as the UsageInfoProvider for any
 * WebViewWrapper it creates, since it passes itself to the wrapper constructor.
 */
public class CardFrameView extends RelativeLayout implements UsageInfoProvider {
    private static final String TAG = "CardFrameView";

    private Context context;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView updateTimeView;
    private ImageView arrowView;
    private TextView settingView;
    private RelativeLayout contentLayout;
    private ColorRoundImageView locateMap;
    private ImageView locateBg;
    private ImageView locatePhoto;

    /**
     * Inflated once, into contentLayout, the first time a location card is bound; later binds
     * reuse it, and it also holds the alert views.
     */
    private View locatePreviewView;
    private View sampleEventView;
    /**
     * Created in initViews with this view as its host; setWebVisible drives its full-screen mode.
     */
    private FullScreenHelper webHelper;
    private WebViewWrapper webViewWrapper;

    private RelativeLayout titleLayout;
    private String openId;
    private String teeId;
    private String deviceId;
    private Button alertButton;
    private LinearLayout alertLayout;
    private ImageView closeTipsIcon;

    /**
     * Optional; when it is null, clicks on the setting text or on the card do nothing at all,
     * including the flag and limit-id side effects in onSettingClicked.
     */
    private OnSettingClickListener settingListener;

    /**
     * Stays -1 until bindCard runs; onSettingClicked compares it with 1 to tell the location card
     * from the others.
     */
    private int cardType = -1;
    private double latitude;
    private double longitude;

    private int paddingLeft;
    private int paddingRight;
    private int bottomPadding;
    private int topPadding;
    /**
     * Set by the constructor and replaced by updateCard. bindCard reads the enable flags from this
     * field, not from its argument, and getMapInfoInService dereferences it without a null check.
     */
    private FollowerInfo cardData;

    /**
     * Shared singleton: getMapInfoInService hands it the fresh LocationData before it requests the
     * location and the fences.
     */
    private FenceManager mapManager = FenceManager.getInstance();
    /**
     * Set only by a successful location parse and never cleared here, so after one success
     * getMapInfoInService stops requesting the location.
     */
    private boolean isLocationLoaded;
    private boolean isFenceLoaded;
    /**
     * Set when the location card is clicked with a listener present; while it is true, each
     * getMapInfoInService call requests the fences again.
     */
    private boolean isSettingClicked;

    /**
     * Replaced by a new LocationData on every getMapInfoInService call that passes its id check;
     * the location callback writes the parsed coordinates into whichever instance is current.
     */
    private LocationData currentLocation;
    /**
     * Key for the saved last location; the location callback saves nothing while it is still
     * empty.
     */
    private String lastOpenId = "";
    /**
     * Time part of the saved "time,lat,lng" record. At -1 or any value up to 0,
     * isLastLocationValid rejects the saved record.
     */
    private long lastLocateTime = -1;
    /**
     * -200 lies outside both valid ranges, so it marks "no saved coordinate": getMapInfoInService
     * copies the saved pair into currentLocation only when neither value is still -200.
     */
    private double lastLatitude = -200;
    private double lastLongitude = -200;
    /**
     * Two slots filled by the fence callback; a null slot is skipped by checkGuardFence, and if
     * both are null the alert is hidden.
     */
    private FenceSetData[] fenceSetDatas = new FenceSetData[2];
    /**
     * Compared with the new URL so the photo is only reloaded when it changes; starts empty, so
     * the first non-empty URL always loads.
     */
    private String lastPhotoUrl = "";
    /**
     * Copied from the follower's sample flag on each bind; updateMapDrawable only swaps the map
     * image while this is true.
     */
    private boolean isSimpleMode = true;
    /**
     * Set when a location failure has no usable saved location; loadLocateMap then keeps the
     * background and photo hidden until getMapInfoInService clears it.
     */
    private boolean isLocationFailed;

    /**
     * Fence results: fills fenceSetDatas slot by slot, marks fences as loaded and reruns the fence
     * check. The check does nothing until the location has also loaded.
     */
    private final RequestCallback<FencesWrapper> fenceCallback = new RequestCallback<FencesWrapper>() {
        @Override
        public void onSuccess(FencesWrapper wrapper) {
            // parseFences turns the server wrapper into an array whose index i is copied into slot
            // i of fenceSetDatas.
            FenceSetData[] temp = mapManager.parseFences(wrapper);
            int noFenceCount = 0;
            // Each null entry clears its slot, so a fence removed on the server also disappears
            // here. For example, [fenceA, null] leaves slot 1 empty and reports a count of 1.
            for (int i = 0; i < temp.length; i++) {
                Logger2.debug(TAG, "mGetFenceCallback:    temp[" + i + "]      " + temp[i]);
                if (temp[i] != null) {
                    fenceSetDatas[i] = temp[i];
                    // Drops the circle object parsed with the fence; only its center, radius, day
                    // flags and time fields are read later.
                    fenceSetDatas[i].setCircle(null);
                } else {
                    fenceSetDatas[i] = null;
                    noFenceCount++;
                }
            }
            // Set before checkGuardFence so the check can run as soon as the location is also
            // present.
            isFenceLoaded = true;
            checkGuardFence();
            // Reports the number of empty slots, not the number of fences.
            StatisticsUtil.onEvent(getContext(), "id_fence_count", noFenceCount);
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            // On failure isFenceLoaded stays false, so the next getMapInfoInService call requests
            // the fences again.
            Logger2.debug(TAG, "get fence callback error: " + msg + " code: " + errorCode);
        }
    };
    /**
     * Location result: parses "lat,lng" from the JSON data, stores it, and either saves it and
     * runs the fence check or shows the failure alert. A null result is ignored without any alert.
     */
    private final RequestCallback<QueryCommandResult> locationCallback = new RequestCallback<QueryCommandResult>() {
        @Override
        public void onSuccess(QueryCommandResult result) {
            if (result != null) {
                try {
                    int status = result.getStatus();
                    // Only status 6 is read as carrying a position; any other status goes straight
                    // to the failure alert.
                    if (status == 6) {
                        JSONObject jsonObject = new JSONObject(result.getData());
                        if (jsonObject.has("position")) {
                            String position = jsonObject.getString("position");
                            // For example "30.5,120.1" gives latitude 30.5 and longitude 120.1. A
                            // string without a comma throws ArrayIndexOutOfBoundsException and a
                            // non-number throws NumberFormatException; the catch below turns both
                            // into the failure alert.
                            String[] str = position.split(",");
                            latitude = Double.valueOf(str[0]);
                            longitude = Double.valueOf(str[1]);
                            // The value is written into the LocationData that FenceManager was
                            // given, so both hold the same coordinates.
                            currentLocation.setLatitude(latitude);
                            currentLocation.setLongitude(longitude);

                            // Set before the range check, so an out-of-range position still counts
                            // as loaded and is not requested again.
                            isLocationLoaded = true;
                            // Range check: latitude must lie in -90..90 and longitude in
                            // -180..180, so a latitude of 95 ends in showLocationFailed.
                            if (isLocationValid()) {
                                alertLayout.setVisibility(View.INVISIBLE);
                                // Saves "now,lat,lng", the three-part format that
                                // getMapInfoInService later splits and checks for exactly 3 parts.
                                if (!TextUtils.isEmpty(lastOpenId)) {
                                    MapUtils.saveLastLocation(getContext(), lastOpenId,
                                            System.currentTimeMillis() + "," + position);
                                }

                                checkGuardFence();
                            } else {
                                showLocationFailed();

                                Logger2.debug(TAG, "get latitude or longitude error");
                            }
                        } else {
                            Logger2.warn(TAG, "get loc error: position is null");
                        }
                    } else {
                        // A status other than 6 shows the failure alert but leaves
                        // isLocationLoaded false, so the next call requests the location again.
                        showLocationFailed();

                        Logger2.debug(TAG, "get loc error: " + status);
                    }
                } catch (Exception e) {
                    // Catches JSON and number errors from the parse above; showLocationFailed then
                    // chooses between the saved location and a plain failure message.
                    showLocationFailed();

                    Logger2.debug(TAG, "get loc get data error: " + e.toString());
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            Logger2.debug(TAG, "get loc error: " + msg + " code: " + errorCode);
            // Network failure uses the same fallback as a bad status: a valid saved location keeps
            // the preview, otherwise it is hidden.
            showLocationFailed();
        }
    };

    public CardFrameView(Context context, FollowerInfo followInfo) {
        this(context, null, followInfo);
    }

    public CardFrameView(Context context, AttributeSet attributeSet, FollowerInfo followInfo) {
        this(context, attributeSet, 0, followInfo);
    }

    /**
     * Reads the padding sizes before initViews so bindCard can use them later. cardData is
     * assigned after the views are inflated, and nothing in initViews reads it.
     */
    public CardFrameView(Context context, AttributeSet attributeSet, int def,
                         FollowerInfo followInfo) {
        super(context, attributeSet, def);
        this.context = context;
        // Left and right padding share the same dimension value.
        this.paddingLeft = getResources().getDimensionPixelOffset(R.dimen.settings_item_margin_24);
        this.paddingRight = paddingLeft;
        this.bottomPadding = getResources().getDimensionPixelOffset(R.dimen.settings_item_margin_86);
        this.topPadding = getResources().getDimensionPixelOffset(R.dimen.settings_item_margin_30);
        initViews(this.context);
        this.cardData = followInfo;
    }

    /**
     * Inflates the frame into this view and caches its fixed children. Card-specific content is
     * added later by bindCard.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.main_card_frame_layout, this);
        rootLayout = findViewById(R.id.main_card_root_layout);
        titleView = findViewById(R.id.main_frame_title);
        updateTimeView = findViewById(R.id.main_frame_update_time);
        settingView = findViewById(R.id.main_frame_setting);
        contentLayout = findViewById(R.id.main_frame_content_layout);
        titleLayout = findViewById(R.id.main_frame_title_layout);
        // Both the setting text and, for non-sample cards, the whole root layout lead to
        // onSettingClicked.
        this.settingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingClicked();
            }
        });

        arrowView = findViewById(R.id.iv_arrow);
        updateArrowIcon();

        // init fullscreen helper
        this.webHelper = new FullScreenHelper(context, this);

        // In right-to-left layouts the arrow is turned 180 degrees. The rotation is posted to the
        // view's message queue instead of being set inline.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            arrowView.post(new Runnable() {
                @Override
                public void run() {
                    arrowView.setRotation(180);
                }
            });
        }
    }

    /**
     * Chooses the dark or light arrow from the current night-mode state. It is called again on
     * visibility and configuration changes, so the icon follows theme switches.
     */
    private void updateArrowIcon() {
        if (arrowView != null) {
            if (ColorDarkModeUtil.isNightMode(context)) {
                arrowView.setImageResource(R.drawable.right_arrow_dark);
            } else {
                arrowView.setImageResource(R.drawable.right_arrow);
            }
        }
    }

    /**
     * Replaces all children of the content area with one view; a null view, or a missing content
     * layout, leaves the current content in place.
     */
    public void setContent(View contentView) {
        if (contentLayout == null || contentView == null) {
            return;
        }
        contentLayout.removeAllViews();
        contentLayout.addView(contentView);
    }

    /**
     * Builds the card for one type: 1 is the location preview, 2 is app usage and 3 is secure
     * events, judging by the titles and log tags used below. Any other value only records the
     * type. The sample flag comes from the argument, while the enable flags come from cardData, so
     * cardData must already be set, as updateCard and the constructor do.
     */
    public void bindCard(int cardType, FollowerInfo followInfo) {
        isSimpleMode = followInfo.isSample;
        this.cardType = cardType;
        switch (cardType) {
            case 1:
                settingView.setVisibility(View.GONE);
                // A real location card shows the update time and loads the stored map file. The
                // sample branch below shows a fixed sample image instead and starts no location
                // requests.
                if (!followInfo.isSample) {
                    rootLayout.setPadding(paddingLeft,
                            rootLayout.getPaddingTop(),
                            paddingRight,
                            rootLayout.getPaddingBottom());

                    setTitle(context.getResources().getString(R.string.main_card_frame_location));
                    setUpdateTime(followInfo.updateTime);

                    if (locatePreviewView == null) {
                        // Inflated with attachToRoot true, so the preview is added to
                        // contentLayout directly and the returned view is the content layout
                        // itself; the later findViewById calls search inside it.
                        locatePreviewView = LayoutInflater.from(context).inflate(R.layout.map_locate_photo_preview_layout, contentLayout, true);
                    }

                    loadLocateMap(followInfo.mapPath, followInfo.photoUrl, locatePreviewView);
                } else {
                    // Adds topPadding on top of the root's current top padding. This is the only
                    // branch that raises the top padding.
                    rootLayout.setPadding(paddingLeft,
                            rootLayout.getPaddingTop() + topPadding,
                            paddingRight,
                            rootLayout.getPaddingBottom());

                    setTitle(context.getResources().getString(R.string.main_card_frame_location));

                    if (locatePreviewView == null) {
                        locatePreviewView = LayoutInflater.from(context).inflate(R.layout.map_locate_photo_preview_layout, contentLayout, true);
                    }
                    // The three preview images are looked up once and kept; loadLocateMap performs
                    // the same lazy lookup for the non-sample path.
                    if (locateMap == null || locateBg == null || locatePhoto == null) {
                        locateMap = locatePreviewView.findViewById(R.id.locate_map);
                        locateBg = locatePreviewView.findViewById(R.id.locate_bg);
                        locatePhoto =  locatePreviewView.findViewById(R.id.locate_photo);
                    }
                    // Shows the light or dark sample map, because isSimpleMode was set true from
                    // the sample flag at the top of this method.
                    updateMapDrawable();
                }
                // The alert views are looked up only for the location card. checkGuardFence,
                // showLeaveFenceAlert and showLocationFailed all use them, so they rely on a
                // location card having been bound.
                alertButton = locatePreviewView.findViewById(R.id.btn_content_tips);
                alertLayout = locatePreviewView.findViewById(R.id.ll_tips);
                closeTipsIcon = locatePreviewView.findViewById(R.id.iv_close_tips);
                // Closing the tips only hides the bar; a later fence check or failure can show it
                // again.
                closeTipsIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertLayout.setVisibility(View.INVISIBLE);
                    }
                });
                break;
            // The root is made visible again first, because an earlier bind may have hidden it.
            case 2:
                rootLayout.setVisibility(View.VISIBLE);
                settingView.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                // With app usage disabled the content is cleared, and the whole card is hidden
                // only when secure events are enabled.
                if (!cardData.appUsageEnabled) {
                    contentLayout.removeAllViews();
                    // For example, app usage off and secure events on hides this card entirely,
                    // which leaves the secure-event card to show.
                    if (cardData.secureEventEnabled) {
                        rootLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (!followInfo.isSample) {
                        Logger2.debug(TAG, "TYPE_APP_USAGE this = " + this);
                        Logger2.debug(TAG, "TYPE_APP_USAGE mWebViewWrapper = " + webViewWrapper);
                        // A single-pass block: break leaves it at once when the URL is empty, and
                        // the card then keeps whatever content it already had.
                        do {
                            if (TextUtils.isEmpty(followInfo.appUsageUrl)) {
                                break;
                            }

                            // Wrappers are cached per open id, so rebinding the same follower
                            // reuses a loaded page instead of loading it again; openId must be set
                            // first, which updateCard does.
                            WebViewWrapper cachedWrapper = WebViewCache.getAppUsageWrapper(openId);
                            Logger2.debug(TAG, "TYPE_APP_USAGE webViewWrapper = " + cachedWrapper);
                            // A new wrapper gets this view as its provider, is tagged with the
                            // card type, is attached before it loads the URL, and is then stored
                            // in the cache.
                            if (cachedWrapper == null) {
                                if (cachedWrapper == null) {
                                    Logger2.debug(TAG, "TYPE_APP_USAGE new");
                                    webViewWrapper = new WebViewWrapper(context, this);
                                    webViewWrapper.setType(2);
                                    setContent(webViewWrapper.getView());
                                    webViewWrapper.loadUrl(followInfo.appUsageUrl);
                                    WebViewCache.putAppUsageWrapper(openId, webViewWrapper);
                                }
                            } else {
                                Logger2.debug(TAG, "TYPE_APP_USAGE reuse");
                                // The cached page is resumed, and reloaded only if it was flagged;
                                // the flag is cleared so a later bind does not reload it again.
                                cachedWrapper.resume();
                                if (cachedWrapper.needsRefresh()) {
                                    Logger2.debug(TAG, "TYPE_APP_USAGE refresh");

                                    cachedWrapper.reload();
                                    cachedWrapper.setNeedsRefresh(false);
                                }
                                // Keeps a reference to the wrapper in use, whether it was reused
                                // or newly made.
                                webViewWrapper = cachedWrapper;
                                setContent(cachedWrapper.getView());
                            }
                        } while (false);
                    } else {
                        rootLayout.setPadding(paddingLeft,
                                rootLayout.getPaddingTop(),
                                paddingRight,
                                rootLayout.getPaddingBottom());
                        titleLayout.setVisibility(View.VISIBLE);
                        setTitle(getResources().getString(R.string.main_card_frame_app_usage));
                        // Inflated with no parent, then centred horizontally by the layout params
                        // set below before setContent adds it.
                        View sampleUsageView = LayoutInflater.from(context).inflate(R.layout.main_sample_app_usage_view_layout, null);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        sampleUsageView.setLayoutParams(layoutParams);
                        setContent(sampleUsageView);
                    }
                }
                break;
            // Secure-event card: it follows the same cache-or-create steps as the app-usage card,
            // with its own cache and type 3.
            case 3:
                settingView.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                // When secure events are disabled only the content is cleared; the title is
                // already hidden above.
                if (!cardData.secureEventEnabled) {
                    contentLayout.removeAllViews();
                } else {
                    if (!followInfo.isSample) {
                        // Only the bottom padding changes here, and the side padding keeps its
                        // current values.
                        rootLayout.setPadding(rootLayout.getPaddingLeft(),
                                rootLayout.getPaddingTop(),
                                rootLayout.getPaddingRight(),
                                bottomPadding);
                        do {
                            if (TextUtils.isEmpty(followInfo.secureEventUrl)) {
                                break;
                            }

                            // Uses a cache separate from the app-usage one, under the same open
                            // id.
                            WebViewWrapper cachedWrapper = WebViewCache.getSecureEventWrapper(openId);
                            Logger2.debug(TAG, "TYPE_SECURE_EVENT this = " + this);
                            Logger2.debug(TAG, "TYPE_SECURE_EVENT webViewWrapper = " + cachedWrapper);
                            if (cachedWrapper == null) {
                                if (cachedWrapper == null) {
                                    Logger2.debug(TAG, "TYPE_SECURE_EVENT new");
                                    webViewWrapper = new WebViewWrapper(context, this);
                                    webViewWrapper.setType(3);
                                    setContent(webViewWrapper.getView());
                                    webViewWrapper.loadUrl(followInfo.secureEventUrl);
                                    WebViewCache.putSecureEventWrapper(openId, webViewWrapper);
                                }
                            } else {
                                Logger2.debug(TAG, "TYPE_SECURE_EVENT reuse");
                                cachedWrapper.resume();
                                if (cachedWrapper.needsRefresh()) {
                                    Logger2.debug(TAG, "TYPE_SECURE_EVENT refresh");

                                    cachedWrapper.reload();
                                    cachedWrapper.setNeedsRefresh(false);
                                }
                                webViewWrapper = cachedWrapper;
                                setContent(cachedWrapper.getView());
                            }
                        } while (false);
                    } else {
                        rootLayout.setPadding(paddingLeft,
                                rootLayout.getPaddingTop(),
                                paddingRight,
                                bottomPadding);
                        titleLayout.setVisibility(View.VISIBLE);
                        setTitle(context.getResources().getString(R.string.main_card_frame_secure_event));
                        // Kept in a field so that later visibility and configuration changes can
                        // recolour it.
                        sampleEventView = LayoutInflater.from(context).inflate(R.layout.main_sample_event_view_layout, null);
                        // Applies colours right away because the sample is built here, not from a
                        // themed layout.
                        updateSampleColors(sampleEventView, CompatOsUtil.isNightMode(context));
                        setContent(sampleEventView);
                    }
                }
                break;
            default:
                break;
        }

        // A real card's whole root becomes clickable; sample cards never get this listener.
        if (!followInfo.isSample) {
            this.rootLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSettingClicked();
                }
            });
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The sample colours are refreshed only when the card becomes visible, while the map and
        // arrow are refreshed on every change.
        if (sampleEventView != null && visibility == View.VISIBLE) {
            updateSampleColors(sampleEventView, CompatOsUtil.isNightMode(context));
        }
        updateMapDrawable();
        updateArrowIcon();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Masks the night bits of uiMode, so for example UI_MODE_NIGHT_YES together with any type
        // bits still counts as night.
        boolean isNightMode = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        Logger2.debug(TAG, "onConfigurationChanged() nightMode = " + isNightMode);
        if (sampleEventView != null) {
            updateSampleColors(sampleEventView, isNightMode);
        }
        updateMapDrawable();
        updateArrowIcon();
    }

    /**
     * Sets all six sample shapes to the dark grey or the light sample colour; a null view does
     * nothing.
     */
    private void updateSampleColors(View sampleEventView, boolean isNightMode) {
        if (sampleEventView == null) {
            return;
        }
        if (isNightMode) {
            sampleEventView.findViewById(R.id.view1).setBackgroundResource(android.R.color.darker_gray);
            sampleEventView.findViewById(R.id.view2).setBackgroundResource(android.R.color.darker_gray);
            sampleEventView.findViewById(R.id.view3).setBackgroundResource(android.R.color.darker_gray);
            sampleEventView.findViewById(R.id.view4).setBackgroundResource(android.R.color.darker_gray);
            sampleEventView.findViewById(R.id.view5).setBackgroundResource(android.R.color.darker_gray);
            sampleEventView.findViewById(R.id.view6).setBackgroundResource(android.R.color.darker_gray);
        } else {
            sampleEventView.findViewById(R.id.view1).setBackgroundResource(R.color.main_sample_shape_color);
            sampleEventView.findViewById(R.id.view2).setBackgroundResource(R.color.main_sample_shape_color);
            sampleEventView.findViewById(R.id.view3).setBackgroundResource(R.color.main_sample_shape_color);
            sampleEventView.findViewById(R.id.view4).setBackgroundResource(R.color.main_sample_shape_color);
            sampleEventView.findViewById(R.id.view5).setBackgroundResource(R.color.main_sample_shape_color);
            sampleEventView.findViewById(R.id.view6).setBackgroundResource(R.color.main_sample_shape_color);
        }
    }

    /**
     * Only the sample map follows the theme; a real map drawn from a file is left as it is.
     */
    private void updateMapDrawable() {
        if (context == null) {
            return;
        }
        if (locateMap != null && isSimpleMode) {
            if (ColorDarkModeUtil.isNightMode(context)) {
                locateMap.setImageResource(R.drawable.main_sample_location_dark);
            }else {
                locateMap.setImageResource(R.drawable.main_sample_location);
            }
        }
    }

    /**
     * Entry point for new data: a null FollowerInfo is ignored. The ids are stored before bindCard
     * because the web cache lookups and fetchUsageInfo use them.
     */
    public void updateCard(int cardType, FollowerInfo followInfo) {
        if (followInfo != null) {
            cardData = followInfo;
            setOpenId(followInfo.openId);
            setTeeId(followInfo.teeDeviceId);
            bindCard(cardType, followInfo);
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setTeeId(String teeId) {
        this.teeId = teeId;
    }

    /**
     * A time of 0 or below leaves both the text and the arrow unchanged.
     */
    public void setUpdateTime(long time) {
        if (time > 0) {
            updateTimeView.setText(getResources().getString(R.string.main_card_update_time_prefix, TimeFormatUtil.format(time)));
            // Looks up the same view as arrowView; the arrow appears only once a real update time
            // is shown.
            findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
        }
    }

    private void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * Shows the setting text and sets its label.
     */
    private void setSetting(String text) {
        settingView.setVisibility(View.VISIBLE);
        settingView.setText(text);
    }

    public void setSettingListener(OnSettingClickListener listener) {
        this.settingListener = listener;
    }

    /**
     * Does nothing without a listener. For the location card it sets isSettingClicked, so fences
     * are requested again on the next refresh; any other card resets the client model's limit id
     * to -1.
     */
    private void onSettingClicked() {
        if (settingListener != null) {
            settingListener.onSettingClick();
            if (cardType != 1) {
                ClientModel.getInstance(context).setLimitId(-1);
            } else {
                isSettingClicked = true;
            }
        }
    }

    /**
     * Shows the follower photo and the stored map snapshot, then always starts the location and
     * fence refresh in the finally block, even when the file step throws.
     */
    private void loadLocateMap(String mapPath, String url, View view) {
        if (locateMap == null || locateBg == null || locatePhoto == null) {
            locateMap = view.findViewById(R.id.locate_map);
            locateBg = view.findViewById(R.id.locate_bg);
            locatePhoto = view.findViewById(R.id.locate_photo);
        }
        // TextUtils.equals handles nulls, so a null URL after an earlier null URL skips the
        // reload.
        if (!TextUtils.equals(lastPhotoUrl, url)) {
            ImageLoader.displayImage(url, locatePhoto);
            lastPhotoUrl = url;
        }
        // A null mapPath makes the File constructor throw a NullPointerException. The catch logs
        // it, and the finally block still runs the refresh.
        try {
            File file = new File(mapPath);
            if (file.exists()) {
                Drawable mapDrawable = Drawable.createFromPath(mapPath);
                locateMap.setImageDrawable(mapDrawable);
                // After a failure without a saved location, the background and photo stay hidden
                // even though the map image is drawn.
                if (!isLocationFailed) {
                    locateBg.setVisibility(View.VISIBLE);
                    locatePhoto.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "setLocMap fileNotFoundException" + e.toString());
        } finally {
            getMapInfoInService();
        }
    }

    @Override
    public void setWebVisible(boolean visible) {
        if (webHelper != null) {
            if (visible) {
                webHelper.enterFullScreen();
            } else {
                webHelper.exitFullScreen();
            }
        }
    }

    @Override
    public void fetchUsageInfo(UsageInfoCallback callback) {
        if (callback != null) {
            String userId = AccountManager.getInstance().getUserId(context);
            callback.onFetched(openId, teeId, userId);
        }
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openDecryptConfig() {
        // Passes the current follower data, so the helper works with whatever updateCard last
        // stored.
        DecryptConfigHelper.openDecryptConfig(getContext(), cardData);
    }

    @Override
    public void clickSafeEvent() {
        Logger2.info(TAG, "CardFrameView clickSafeEvent()");
        DecryptConfigHelper.clickSafeEvent(getContext(), cardData);
    }

    @Override
    public void onDisplayChanged(int height) {
    }

    /**
     * Starts a refresh for the location card. It seeds a new LocationData with the ids and the
     * saved last position, then requests whatever is missing or runs the fence check at once. It
     * needs cardData with a non-empty open id and device id, and returns early otherwise.
     */
    private void getMapInfoInService() {
        if (TextUtils.isEmpty(cardData.openId) ||
                TextUtils.isEmpty(cardData.teeDeviceId)) {
            Logger2.error(TAG, "mFollowerInfo.mOpenId or mFollowerInfo.mTeeDeviceId is empty.");
            return;
        }

        // Clears the failure flag for this attempt, so only a new failure hides the preview again.
        isLocationFailed = false;
        // A fresh object each call; FenceManager gets the same instance that the location callback
        // will fill.
        currentLocation = new LocationData();
        mapManager.setLocationData(currentLocation);

        try {
            String oppoId = cardData.openId;
            String teeDeviceId = cardData.teeDeviceId;
            String photoUrl = cardData.photoUrl;
            deviceId = cardData.deviceId;
            // Check whether the open id is initialized.
            if (TextUtils.isEmpty(oppoId)) {
                Logger2.error(TAG, "Parameter OppoId is not initialized");
                return;
            }
            lastOpenId = oppoId;

            // The saved record looks like "1000,30.5,120.1", which gives time 1000, latitude 30.5
            // and longitude 120.1. A record without exactly 3 parts leaves the previous values,
            // and a parse error lands in the catch below.
            String results = MapUtils.getLastLocation(getContext(), lastOpenId);
            if (!TextUtils.isEmpty(results)) {
                String[] last = results.split(",");
                if (last.length == 3) {
                    lastLocateTime = Long.parseLong(last[0]);
                    lastLatitude = Double.parseDouble(last[1]);
                    lastLongitude = Double.parseDouble(last[2]);
                }
            }
            currentLocation.setOpenId(oppoId);
            currentLocation.setTeeDeviceId(teeDeviceId);
            currentLocation.setDeviceId(deviceId);
            currentLocation.setLocPhotoUrl(photoUrl);
            // Seeds the location with the saved coordinates, so a check that runs without a new
            // request uses the last known position.
            if (lastLatitude != -200 && lastLongitude != -200) {
                currentLocation.setLatitude(lastLatitude);
                currentLocation.setLongitude(lastLongitude);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "Parameter OppoId passing error");
        }

        Logger2.debug(TAG, "mOpenId=" + lastOpenId + " cardFrameView");
        // Requests only what is missing: the location until it first succeeds, and the fences
        // until they succeed or while isSettingClicked is set. When both are present and settings
        // were not clicked, the check runs straight away.
        if (!isLocationLoaded || !isFenceLoaded || isSettingClicked) {
            // Get the location information
            if (!isLocationLoaded) {
                Logger2.debug(TAG, "mOpenId=" + lastOpenId + " cardFrameView  getLoc.");
                mapManager.requestLocation(getContext(), locationCallback, null);
            }
            // Getting a fence under your account
            if (!isFenceLoaded || isSettingClicked) {
                Logger2.debug(TAG, "mOpenId=" + lastOpenId + " cardFrameView getFences.");
                mapManager.requestFences(fenceCallback);
            }
        } else {
            // Both are already loaded, so the saved coordinates seeded above are tested against
            // the current fences.
            checkGuardFence();
        }
    }

    /**
     * Check geo-fence
     *
     * @return True: For left fence
     * False: For not left fence
     */
    private boolean checkGuardFence() {
        // Runs only after both the location and the fences have loaded, so whichever callback
        // arrives second performs the check.
        if (!isLocationLoaded || !isFenceLoaded) {
            Logger2.debug(TAG, "checkGuardFence mIsGetLoc is false or mIsGetFences is false");
            return false;
        }

        // With no fences set the alert bar is hidden and nothing is measured.
        if (fenceSetDatas[0] == null && fenceSetDatas[1] == null) {
            alertLayout.setVisibility(View.INVISIBLE);
            return false;
        }
        Logger2.debug(TAG, "checkGuardFence=" + currentLocation);
        // Starts true and is cleared by any fence that does not report a leave, so the alert needs
        // every non-null fence to agree.
        boolean isLeftFence = true;
        // Location.distanceBetween writes the distance in metres into element 0 of this reused
        // array.
        float[] resultArr = new float[1];
        for (int i = 0; i < fenceSetDatas.length; i++) {
            FenceSetData fenceSetData = fenceSetDatas[i];
            Logger2.debug(TAG, "checkGuardFence i=" + i + ",fenceSetData=" + fenceSetData);
            if (fenceSetData != null) {
                boolean isBelong = false;
                Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(),
                        fenceSetData.getCenterLatitude(), fenceSetData.getCenterLongitude(), resultArr);
                Logger2.debug(TAG, "checkGuardFence resultArr=" + resultArr[0]);
                // Only a distance beyond the radius can count as leaving; inside the radius the
                // fence reports false.
                if (resultArr[0] > fenceSetData.getRadius()) {
                    boolean[] dateChecked = fenceSetData.getDateChecked();
                    int dayOfWeekIndex = MapUtils.getDayOfWeekIndex();
                    // The day flags are indexed by MapUtils' day index, and index 0 is handled
                    // separately below.
                    boolean isCheckToday = dateChecked[dayOfWeekIndex];
                    boolean isCheckedYesterday;
                    // The weekly flags wrap around: for day index 1 the previous day is index 7,
                    // and for index 4 it is index 3.
                    if (dayOfWeekIndex == 1) {
                        isCheckedYesterday = dateChecked[7];
                    } else {
                        isCheckedYesterday = dateChecked[dayOfWeekIndex - 1];
                    }
                    Logger2.debug(TAG, "checkGuardiansIsLeftFence dayOfWeekIndex=" + dayOfWeekIndex + ",isCheckToday=" + isCheckToday);
                    // When flag 0 is set, the fence applies only if it was created or updated
                    // today, or if its time window runs into tomorrow and it was created or
                    // updated on the previous day.
                    if (dateChecked[0]) {
                        if (MapUtils.isSameDay(fenceSetData.getCreateTime(), System.currentTimeMillis()) ||
                                MapUtils.isSameDay(fenceSetData.getUpdateTime(), System.currentTimeMillis())) {
                            isBelong = MapUtils.isInTimeRange(fenceSetData.getStartTime(),
                                    fenceSetData.getEndTime(), true, false);
                            Logger2.debug(TAG, "checkGuardiansIsLeftFence only isSameDay isBelong=" + isBelong);
                        } else if (MapUtils.isTomorrow(fenceSetData.getStartTime(), fenceSetData.getEndTime()) &&
                                (MapUtils.isTomorrow(fenceSetData.getCreateTime(), System.currentTimeMillis()) ||
                                        MapUtils.isTomorrow(fenceSetData.getUpdateTime(), System.currentTimeMillis()))) {
                            isBelong = MapUtils.isInTimeRange(fenceSetData.getStartTime(),
                                    fenceSetData.getEndTime(), false, true);
                            Logger2.debug(TAG, "checkGuardiansIsLeftFence only isToMorrow isBelong=" + isBelong);
                        }
                    } else {
                        // For a weekly fence the time window is checked only if today or yesterday
                        // is enabled; otherwise it stays false.
                        if (isCheckToday || isCheckedYesterday) {
                            isBelong = MapUtils.isInTimeRange(fenceSetData.getStartTime(),
                                    fenceSetData.getEndTime(), isCheckToday, isCheckedYesterday);
                            Logger2.debug(TAG, "checkGuardiansIsLeftFence Today isBelong=" + isBelong);
                        }
                    }
                } else {
                    // In the fence
                    isBelong = false;
                }
                // Keeps a running AND: for example, fence 0 outside and active with fence 1
                // outside but inactive gives false overall.
                if (!isLeftFence || !isBelong) {
                    isLeftFence = false;
                } else {
                    isLeftFence = true;
                }
            }
        }
        Logger2.debug(TAG, "checkGuardFence isLeftFence=" + isLeftFence);
        // A leave shows the alert with the location's name; anything else hides the bar.
        if (isLeftFence) {
            showLeaveFenceAlert();
        } else {
            alertLayout.setVisibility(View.INVISIBLE);
        }
        return isLeftFence;
    }

    /**
     * Shows the alert bar with error colouring and a title formatted with the current location's
     * name.
     */
    private void showLeaveFenceAlert() {
        alertLayout.setVisibility(View.VISIBLE);
        alertButton.setTextColor(context.getResources().
                getColor(R.color.location_alert_error_text_color));
        alertButton.setText(getResources().getString(R.string.map_leave_fence_title,
                currentLocation.getName()));
    }

    /**
     * Accepts latitude in -90..90 and longitude in -180..180, both inclusive, and rejects a
     * missing location.
     */
    private boolean isLocationValid() {
        if (currentLocation == null) {
            return false;
        } else if (currentLocation.getLatitude() < -90 || currentLocation.getLatitude() > 90
                || currentLocation.getLongitude() < -180 || currentLocation.getLongitude() > 180) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A saved record is usable only with a positive time and coordinates in range, so the -1 and
     * -200 defaults are both rejected.
     */
    private boolean isLastLocationValid() {
        if (lastLocateTime <= 0) {
            return false;
        } else if (lastLatitude < -90 || lastLatitude > 90
                || lastLongitude < -180 || lastLongitude > 180) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the failure alert, and the text depends on whether a saved location can be used
     * instead.
     */
    private void showLocationFailed() {
        alertLayout.setVisibility(View.VISIBLE);
        alertButton.setTextColor(getResources().getColor(R.color.location_alert_error_text_color));
        // With a usable saved location the preview stays visible and the message offers a retry.
        if (isLastLocationValid()) {
            Logger2.debug(TAG, "setLocationAlertViewFail:  the lastLocateData is valid. and is show default Location for beijing: " + isLocationFailed);
            alertButton.setText(R.string.map_locate_fail_retry);
            // Stores the saved coordinates as "lat,lng" on the follower data, for example
            // "30.5,120.1".
            cardData.lastLocation = "" + lastLatitude + "," + lastLongitude;
            locateBg.setVisibility(View.VISIBLE);
            locatePhoto.setVisibility(View.VISIBLE);
        } else {
            // Without a saved location the photo and background are hidden and stay hidden on the
            // next bind.
            alertButton.setText(R.string.get_location_fail);
            locateBg.setVisibility(View.GONE);
            locatePhoto.setVisibility(View.GONE);
            // Read by loadLocateMap before getMapInfoInService clears it again.
            isLocationFailed = true;
        }
    }

    /**
     * Callback for the setting text and for clicks on a non-sample card; it is set through
     * setSettingListener.
     */
    public interface OnSettingClickListener {
        void onSettingClick();
    }
}
