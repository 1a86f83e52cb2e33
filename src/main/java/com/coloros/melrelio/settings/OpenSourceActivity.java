/*
 * Shows the text of the "notice" asset on a scrolling screen under an app bar. onCreate sets the
 * layout and calls initView. initView sets up the toolbar with an up button, ties the app bar to
 * the scroll view and then starts loading: the loading views are shown and loadNotice runs on
 * BackgroundExecutor2. readAssetText reads the asset off the UI thread, and sendNoticeText passes
 * the text to handler as an UPDATE_OPEN_SOURCE message, so the views are only changed on the
 * handler's thread. onDestroy drops any message still queued.
 */
package com.coloros.melrelio.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.coloros.melrelio.R;
import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.melrelio.common.log.AppLog;
import com.coloros.melrelio.common.utils.BackgroundExecutor2;
import com.garberex.appcompat.progressbar.COUILoadingView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class OpenSourceActivity extends BaseActivity {

    private static final String TAG = "OpenSourceActivity";

    /**
     * This is the only message code the handler callback acts on. Other codes are ignored but
     * still reported as handled.
     */
    private static final int UPDATE_OPEN_SOURCE = 1;

    private TextView openSourceText;
    private COUILoadingView loadingView;
    private TextView loadingText;

    private ScrollView scrollView;

    /**
     * Reads an asset file and posts its text to the handler.
     *
     * @param strFileName asset file name
     */
    public void readAssetText(String strFileName) {
        // Decodes the asset as UTF-8 and joins its lines with a "\n" after each one. Lines "a" and
        // "b" give "a\nb\n", and an empty asset gives an empty string. A failure while opening or
        // reading is only logged and no text is sent, so the callback never runs for that load.
        // Both readers are closed in finally whichever way the read ends.
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(getResources().getAssets().open(strFileName), "utf-8");
            br = new BufferedReader(isr);
            String data = "";
            String line = null;
            while ((line = br.readLine()) != null) {
                data += line + "\n";
            }
            sendNoticeText(data);
        } catch (Exception e) {
            AppLog.e(TAG, "Abnormal reading of assets file");
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    AppLog.e(TAG, "An exception occurred during BufferedReader close");
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                    AppLog.e(TAG, "An exception occurred during InputStreamReader close");
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_source);

        initView();

        setWindowTrans(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes queued messages so that a load finishing after the screen is gone does not reach
        // the callback, which touches this activity's views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up button closes the screen. The item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        addTopViewToAppBar(appBarLayout);

        COUIToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        scrollView = findViewById(R.id.root);
        scrollView.setNestedScrollingEnabled(true);
        bindAppBarScroll((ViewGroup) findViewById(R.id.rl_content), appBarLayout, scrollView);

        startLoadingNotice();
    }

    private void startLoadingNotice() {
        // The views are looked up before the background task starts, so the fields the callback
        // uses are already set when a message arrives.
        openSourceText = findViewById(R.id.tv_open_source);
        loadingView = findViewById(R.id.loading_img);
        loadingText = findViewById(R.id.loading_text);
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        BackgroundExecutor2.getInstance().execute(this::loadNotice);
    }


    private void loadNotice() {
        readAssetText("notice");
    }

    private void sendNoticeText(String data) {
        // Message.obtain makes handler the target and data the obj, which the callback casts back
        // to a String.
        Message message = Message.obtain(handler, UPDATE_OPEN_SOURCE, data);
        if (message.getTarget() != null) {
            message.sendToTarget();
        }
    }

    /**
     * Interface for processing background callback messages.
     */
    public final Handler handler = new Handler(message -> {
        // The handler is built with the object, so it runs on the looper of the thread that
        // constructs the activity. Empty text leaves the view as it was, and the loading views are
        // hidden in either case.
        if (message.what == UPDATE_OPEN_SOURCE) {
            String data = (String) message.obj;
            if (!TextUtils.isEmpty(data)) {
                openSourceText.setText(data);
            }
            loadingView.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        }
        return true;
    });
}
