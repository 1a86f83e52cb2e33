// Stand-in for the phone maker's web-view extension (com.heytap.webview.extension): the activity
// that hosts a web fragment. Started with the extra "style", it shows that style's fragment (see
// StyleRegister) with the intent's extras as arguments, unless a subclass sets its own content.
package com.heytap.webview.extension.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class WebExtActivity extends AppCompatActivity {
    public static final String EXTRA_STYLE = "style";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null || getIntent() == null) {
            return;
        }
        String style = getIntent().getStringExtra(EXTRA_STYLE);
        Class<? extends Fragment> fragmentClass = style != null ? StyleRegister.findFragment(style) : null;
        if (fragmentClass == null) {
            return;
        }
        try {
            Fragment fragment = fragmentClass.getDeclaredConstructor().newInstance();
            fragment.setArguments(getIntent().getExtras());
            int containerId = View.generateViewId();
            android.widget.FrameLayout container = new android.widget.FrameLayout(this);
            container.setId(containerId);
            setContentView(container);
            getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitNow();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the fragment of style " + style, e);
        }
    }
}
