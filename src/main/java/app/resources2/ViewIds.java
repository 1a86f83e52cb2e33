/*
 * Gathers the view ids that the invite and QR screens look up, each copied from the app's
 * generated R.id, so a caller finds a view with one of these fields instead of naming R. R.id
 * entries are shared by every layout, so one id such as titleText can match views in several
 * layouts.
 */
package app.resources2;

import com.coloros.melrelio.R;

/**
 * The view ids the code names through this holder, as R ids.
 */
public final class ViewIds {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private ViewIds() {
    }

    /**
     * acceptButton and rejectButton are separate ids, so each gets its own click handling.
     */
    public static final int acceptButton = R.id.acceptButton;
    public static final int button = R.id.button;
    public static final int container = R.id.container;
    public static final int contentLayout = R.id.contentLayout;
    /**
     * The first group is firstButton, firstDivider, firstLayout and firstText, and the second
     * group mirrors it; thirdLayout has no button, divider or text counterpart here.
     */
    public static final int firstButton = R.id.firstButton;
    public static final int firstDivider = R.id.firstDivider;
    public static final int firstLayout = R.id.firstLayout;
    public static final int firstText = R.id.firstText;
    public static final int image = R.id.image;
    public static final int indicator = R.id.indicator;
    public static final int inviteToolbar = R.id.inviteToolbar;
    public static final int itemDetailText = R.id.itemDetailText;
    public static final int itemStatusText = R.id.itemStatusText;
    public static final int itemSubtitleText = R.id.itemSubtitleText;
    public static final int itemTitleText = R.id.itemTitleText;
    public static final int linearLayout = R.id.linearLayout;
    public static final int loadingButton = R.id.loadingButton;
    public static final int messageText = R.id.messageText;
    /**
     * primaryButton and secondaryButton are a separate pair from firstButton and secondButton;
     * each name is its own R.id entry.
     */
    public static final int primaryButton = R.id.primaryButton;
    public static final int qrImage = R.id.qrImage;
    public static final int qrTitleText = R.id.qrTitleText;
    public static final int recyclerView = R.id.recyclerView;
    public static final int rejectButton = R.id.rejectButton;
    /**
     * scanner is the id under which a screen finds its scanning view.
     */
    public static final int scanner = R.id.scanner;
    public static final int secondButton = R.id.secondButton;
    public static final int secondDivider = R.id.secondDivider;
    public static final int secondLayout = R.id.secondLayout;
    public static final int secondText = R.id.secondText;
    public static final int secondaryButton = R.id.secondaryButton;
    public static final int thirdLayout = R.id.thirdLayout;
    public static final int titleText = R.id.titleText;
    /**
     * baseres.CommonIdRes.toolbar reads the same R.id.toolbar, so the two fields hold one id;
     * inviteToolbar is a different entry.
     */
    public static final int toolbar = R.id.toolbar;
    public static final int viewPager = R.id.viewPager;
}
