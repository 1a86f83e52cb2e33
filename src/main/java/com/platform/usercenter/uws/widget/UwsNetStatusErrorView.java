/*
 * A RelativeLayout that switches between a loading panel and an error/empty panel, both looked up
 * in onFinishInflate, so inflation has to finish before any other public method is called. The
 * loading state is kept as a Boolean in the view's own tag. startLoading clears it, each
 * endLoading variant sets it, and isLoading reads it. When isAboveOs12 holds, the view plays
 * animation views. Otherwise it uses a ProgressBar and either animated vector drawables or static
 * icons. A click listener set through setOnClickListener fires only when the view is not loading,
 * and it first puts the view back into loading.
 */
package com.platform.usercenter.uws.widget;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.nearx.uikit.utils.NearDarkModeUtil;
import com.heytap.nearx.uikit.widget.progress.NearCircleProgressBar;
import com.oplus.anim.EffectiveAnimationView;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.os.UCOSVersionUtil;
import com.platform.usercenter.tools.os.Version;
import com.platform.usercenter.tools.ui.Views;
import com.platform.usercenter.uws.R;
import com.platform.usercenter.uws.util.UwsNoNetworkUtil;

public class UwsNetStatusErrorView extends RelativeLayout {

    private TextView mErrorOperate;

    private LinearLayout mErrorLayout;

    private LinearLayout mLoadingLayout;

    private ImageView mStatusImg;

    private EffectiveAnimationView mStatusImgAnim;

    private EffectiveAnimationView mLoadingImgAnim;

    private Context mContext;

    /**
     * Holds the wrapper built in setOnClickListener, not the caller's listener, so invoking it
     * still goes through the loading check.
     */
    private View.OnClickListener mOnClickListener;

    private Button mSettingBtn;

    /**
     * Replays the wrapped click, which starts a reload, only while a listener is still set (it is
     * cleared on detach) and the view is both clickable and visible.
     */
    private final Runnable mNetChangeTask = new Runnable() {
        @Override
        public void run() {
            if (mOnClickListener != null && isClickable() && getVisibility() == View.VISIBLE) {
                mOnClickListener.onClick(UwsNetStatusErrorView.this);
            }
        }
    };

    public UwsNetStatusErrorView(Context context) {
        super(context);
        mContext = context;
    }

    public UwsNetStatusErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Forwards an empty message, so endLoadingInner takes its text from errorType instead.
     */
    public void endLoading(boolean reset, int errorType) {
        endLoading(reset, errorType, "");
    }

    /**
     * Returns early while already loading, so a second call does not restart the animation.
     * Clearing clickable blocks repeat taps until endLoadingInner makes the view clickable again.
     */
    public void startLoading() {
        if (isLoading()) {
            return;
        }
        setVisibility(View.VISIBLE);
        setFinishTag(false);
        setClickable(false);
        mErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        if (isAboveOs12()) {
            mLoadingImgAnim.v();
        }
    }

    /**
     * Passes reset = true, which hides the view without showing any error text; the -1 is never
     * read on that path.
     */
    public void endLoading() {
        endLoading(true, -1);
    }

    /**
     * The -1 errorType is neither 1 nor 3, so the panel gets the no-content image. If showMsg is
     * empty, the text comes from getNetStatusMessage for -1, or from the no-connect fallback.
     */
    public void endLoading(String showMsg) {
        endLoading(false, -1, showMsg);
    }

    /**
     * Hides the view first, and showEmptyLayout then makes it visible again. With a null or empty
     * showMsg the view stays hidden.
     */
    public void endLoadingWithShowEmpty(String showMsg) {
        endLoading(true, -1);
        showEmptyLayout(showMsg);
    }

    /**
     * msgId must be a positive resource id; 0 or less leaves the view hidden after the reset.
     */
    public void endLoadingWithShowEmpty(int msgId) {
        endLoading(true, -1);
        if (msgId > 0) {
            showEmptyLayout(mContext.getString(msgId));
        }
    }

    /**
     * Compares the OS code against 23. The result chooses between the animation views and the
     * ImageView plus ProgressBar everywhere in this class.
     */
    private boolean isAboveOs12() {
        return UCOSVersionUtil.getOSVersionCode() >= 23;
    }

    /**
     * @param reset     reset = true 为重新进入等待加载状态，防止显示断网状态；false 则为正常加载数据后展示。
     * @param errorType @see UwsNoNetworkUtil#getNetStatusMessage(Context, int)
     */
    private void endLoading(boolean reset, int errorType, String errorContent) {
        // Reset hides and disables the view instead of showing an error panel.
        if (reset) {
            setClickable(false);
            setVisibility(View.GONE);
        } else {
            setBackgroundResource(R.color.uws_fafafa_no_night);
            // 需要检测飞行模式。特殊判断
            if (errorType == 3) {
                // Example: errorType 3 with airplane mode on becomes 0, which swaps the
                // network-error image for the no-content image and takes the text from
                // getNetStatusMessage for 0. With airplane mode off it stays 3.
                errorType = UwsNoNetworkUtil.isAirplaneMode(mContext)
                        ? 0 : 3;
            }
            // Only errorType 2 shows the settings button, with the authenticate text; tapping it
            // calls UwsNoNetworkUtil.onClickLoginBtn.
            if (errorType == 2) {
                mSettingBtn.setText(R.string.network_status_tips_authenticate);
                mSettingBtn.setVisibility(View.VISIBLE);
            } else {
                mSettingBtn.setVisibility(View.GONE);
            }
            endLoadingInner(errorType, errorContent);
        }
        // Either branch marks loading as finished, so isLoading turns false and the wrapped
        // listener accepts taps again.
        setFinishTag(true);
    }

    /**
     * Unlike endLoadingInner, this does not change clickable, so after endLoadingWithShowEmpty the
     * view stays non-clickable from the reset.
     */
    private void showEmptyLayout(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        mErrorOperate.setText(message);
        setVisibility(VISIBLE);
        mSettingBtn.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        if (isAboveOs12()) {
            mLoadingImgAnim.i();
        }
        mErrorLayout.setVisibility(VISIBLE);
        if (isAboveOs12()) {
            UCLogUtil.d("mStatusImgAnim.playAnimation() showEmptyLayout");
            mStatusImgAnim.setAnimation(R.raw.nx_no_content);
            mStatusImgAnim.v();
        } else {
            // Without the animation views, R-level systems get an animated vector that is started
            // at once, and older systems get a static icon.
            if (Version.hasR()) {
                AnimatedVectorDrawable mIconEmpty = (AnimatedVectorDrawable) mContext.getDrawable(R.drawable.vector_no_content);
                mStatusImg.setImageDrawable(mIconEmpty);
                if (mIconEmpty != null) {
                    mIconEmpty.start();
                }
            } else {
                mStatusImg.setImageResource(R.drawable.icon_empty);
            }
        }
    }

    /**
     * Reads whatever object the view tag holds; setFinishTag is the only writer in this class.
     */
    public Boolean getFinishTag() {
        return (Boolean) getTag();
    }

    private void setFinishTag(Boolean finishTag) {
        setTag(finishTag);
    }

    /**
     * True between startLoading and the next endLoading call.
     */
    public boolean isLoading() {
        return !getFinishTag();
    }

    /**
     * Text priority is a non-empty message first, then getNetStatusMessage for errorType, then the
     * no-connect string when both are empty.
     */
    private void endLoadingInner(int errorType, String message) {
        String tip;
        if (TextUtils.isEmpty(message)) {
            tip = UwsNoNetworkUtil.getNetStatusMessage(getContext(), errorType);
        } else {
            tip = message;
        }
        if (!TextUtils.isEmpty(tip)) {
            mErrorOperate.setText(tip);
        } else {
            mErrorOperate.setText(R.string.network_status_tips_no_connect);
        }
        // Making the view clickable here is what lets the wrapped listener retry on a tap.
        setClickable(true);
        setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        if (isAboveOs12()) {
            mLoadingImgAnim.i();
        }
        showErrorImg(errorType, null);
    }

    /**
     * Only the top changes; left, right and bottom are copied from this view's own padding, not
     * from the children's.
     */
    public void setPaddingTop(int padding) {
        mErrorLayout.setPadding(getPaddingLeft(), padding, getPaddingRight(), getPaddingBottom());
        mLoadingLayout.setPadding(getPaddingLeft(), padding, getPaddingRight(), getPaddingBottom());
    }

    public void setErrorOperate(int errorOperate) {
        mErrorOperate.setText(errorOperate);
    }

    /**
     * Null or empty text is ignored and the current text is kept. setErrorOperate above takes a
     * resource id instead.
     */
    public void setErrorContent(String errorOperate) {
        if (TextUtils.isEmpty(errorOperate)) {
            return;
        }
        mErrorOperate.setText(errorOperate);
    }

    /**
     * Callers pass null for vector; it is set only when the non-animation path loads an animated
     * vector, which is then shown and started below. errorType 1 or 3 gets the network-error
     * image, and any other value gets the no-content image.
     */
    private void showErrorImg(int errorType, AnimatedVectorDrawable vector) {
        if (errorType == 3
                || errorType == 1) {
            showNetErrorImg(errorType, vector);
        } else {
            if (isAboveOs12()) {
                UCLogUtil.d("mStatusImgAnim.playAnimation() NO_CONTENT");
                mStatusImgAnim.setAnimation(R.raw.nx_no_content);
                mStatusImgAnim.v();
            } else {
                if (Version.hasR()) {
                    vector = (AnimatedVectorDrawable) mContext.getDrawable(R.drawable.vector_no_content);
                } else {
                    mStatusImg.setImageResource(R.drawable.icon_empty);
                }
            }
        }
        if (vector != null) {
            mStatusImg.setImageDrawable(vector);
            vector.start();
        }
    }

    /**
     * Makes the same three-way choice as for the no-content image: the animation view, an animated
     * vector on R-level systems, or else a static icon.
     */
    private void showNetErrorImg(int errorType, AnimatedVectorDrawable vector) {
        if (isAboveOs12()) {
            UCLogUtil.d("mStatusImgAnim.playAnimation() NO_NETWORK_CONNECT >R");
            mStatusImgAnim.setAnimation(R.raw.nx_no_connection);
            mStatusImgAnim.v();
        } else {
            if (Version.hasR()) {
                vector = (AnimatedVectorDrawable) mContext.getDrawable(R.drawable.vector_no_connection);
            } else {
                // 断网
                mStatusImg.setImageResource(R.drawable.icon_net_error);
            }
        }
        if (vector != null) {
            mStatusImg.setImageDrawable(vector);
            vector.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Dropping mOnClickListener on detach keeps mNetChangeTask from firing a click afterwards.
     */
    @Override
    protected void onDetachedFromWindow() {
        onDestroy();
        super.onDetachedFromWindow();
    }

    /**
     * Every child lookup happens here, so the layout this view is inflated from must contain all
     * of these ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mErrorOperate = findViewById(R.id.error_operate);
        mErrorLayout = findViewById(R.id.empty_layout);
        mLoadingLayout = findViewById(R.id.error_loading_view);
        mStatusImg = Views.findViewById(mErrorLayout, R.id.status_img);
        ProgressBar mLoadingProgress = (NearCircleProgressBar) Views.findViewById(mLoadingLayout,
                R.id.error_loading_progress);
        mStatusImgAnim = Views.findViewById(mErrorLayout, R.id.status_img_anim);
        mLoadingImgAnim = Views.findViewById(mLoadingLayout, R.id.error_loading_progress_anim);
        mSettingBtn = findViewById(R.id.empty_setting_btn);
        mSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UwsNoNetworkUtil.onClickLoginBtn(mContext);
            }
        });
        // Shows either the animation pair or the ImageView and ProgressBar pair, matching the
        // branches the other methods take through isAboveOs12.
        if (isAboveOs12()) {
            mStatusImg.setVisibility(View.GONE);
            mStatusImgAnim.setVisibility(View.VISIBLE);
            mLoadingProgress.setVisibility(View.GONE);
            mLoadingImgAnim.setVisibility(View.VISIBLE);
            if (NearDarkModeUtil.isNightMode(getContext())) {
                // 深色模式下适当降低透明度
                mStatusImgAnim.setAlpha(0.5f);
                // Night mode also switches the loading animation to its night resource.
                mLoadingImgAnim.setAnimation(R.raw.nx_loading_night);
            } else {
                mStatusImgAnim.setAlpha(1.0f);
                mLoadingImgAnim.setAnimation(R.raw.nx_loading);
            }
        } else {
            mStatusImg.setVisibility(View.VISIBLE);
            mStatusImgAnim.setVisibility(View.GONE);
            mLoadingProgress.setVisibility(View.VISIBLE);
            mLoadingImgAnim.setVisibility(View.GONE);
        }
        // Starts in the finished state, so isLoading is false and the first tap is accepted.
        setFinishTag(true);
    }

    /**
     * Wraps the caller's listener: taps while loading are dropped, and otherwise the view enters
     * loading before the listener runs. A null listener still installs the wrapper, which then
     * does nothing.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = null;
        super.setOnClickListener(mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !isLoading()) {
                    startLoading();
                    listener.onClick(v);
                }
            }
        });
    }

    public void onDestroy() {
        mOnClickListener = null;
    }
}
