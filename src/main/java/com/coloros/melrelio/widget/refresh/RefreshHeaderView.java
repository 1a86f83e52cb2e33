package com.coloros.melrelio.widget.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coloros.melrelio.R;

/**
 * The pull-to-refresh header of PullRefreshLayout: one line of text saying what a pull does now (pull, release,
 * refreshing) and how the refresh ended (the tips PullRefreshLayout keeps up for a while).
 */
public class RefreshHeaderView extends LinearLayout {
    private final TextView textView;
    private final int headerHeight;

    public RefreshHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.main_refresh_header_height);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, headerHeight));
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.main_refresh_pull_down);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    /** The header moved; before the release point it invites a pull. */
    public void onOffsetChanged(int offsetTop) {
        textView.setText(offsetTop >= 0 ? R.string.main_refresh_release : R.string.main_refresh_pull_down);
    }

    public void onReleaseToRefresh() {
        textView.setText(R.string.main_refresh_release);
    }

    public void onRefreshing() {
        textView.setText(R.string.main_refresh_refreshing);
    }

    public void onRefreshReset() {
        textView.setText(R.string.main_refresh_pull_down);
    }

    public void onRefreshEnd(RefreshDataFrom from) {
        int text;
        switch (from) {
            case NoNetwork:
                text = R.string.main_toast_refresh_no_network;
                break;
            case NotTheLatest:
            case OffLine:
                text = R.string.main_refresh_not_latest;
                break;
            case TodayData:
                text = R.string.main_refresh_today_data;
                break;
            case YesterdayData:
                text = R.string.main_refresh_yesterday_data;
                break;
            default:
                text = R.string.main_refresh_done;
                break;
        }
        textView.setText(text);
    }
}
