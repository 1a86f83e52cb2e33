/*
 * Shows a title and a message from the launching intent, with one button that closes the screen.
 */
package com.coloros.familyguard.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.coloros.familyguard.R;
import com.coloros.melrelio.common.base.BaseActivity;
import app.logging.Logger2;

public class NotifyDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView agreeView;
    private TextView messageView;
    private TextView titleView;
    private String title;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_detail);
        parseIntent();
        // initViews reads the fields that parseIntent just filled in.
        initViews();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        title = intent.getStringExtra("intent_title");
        message = intent.getStringExtra("intent_message");
        // The screen closes only when both texts are empty; if either one is present, the screen
        // is shown.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            finish();
            return;
        }
        Logger2.info("NotifyDetailActivity", "mTitle= "+title+",mMessage="+message);
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        agreeView = findViewById(R.id.tv_agree);
        agreeView.setOnClickListener(this);
        titleView.setText(title);
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        // Only the agree button is registered with this listener, and it just closes the screen.
        if (v.getId() == R.id.tv_agree) {
            finish();
        }
    }
}
