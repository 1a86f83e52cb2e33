package com.coloros.familyguard.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.coloros.familyguard.R;
import com.coloros.familyguard.common.utils.IntentExtraUtil;
import com.coloros.familyguard.guarded.utils.GuardInfo;
import com.coloros.melrelio.common.base.BaseActivity;

/**
 * The guarded phone's view of a guardian of its family (extra "guard_info"): who it is and whether the guardian manages
 * this phone. Opened by the QR page once a bind is accepted ("extra_from_qrcode_bind"): done answers RESULT_OK (the QR
 * page then opens the guard-info screen); back answers RESULT_CANCELED.
 */
public class ModifyFamilyActivity extends BaseActivity {
    private GuardInfo guardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_modify_family);
        guardInfo = getIntent().getParcelableExtra("guard_info");
        boolean fromQrCodeBind = IntentExtraUtil.getBooleanExtra(getIntent(), "extra_from_qrcode_bind", false);
        ((TextView) findViewById(R.id.modify_family_title)).setText(
                fromQrCodeBind ? R.string.modify_family_bound_title : R.string.modify_family_title);
        if (guardInfo != null) {
            ((TextView) findViewById(R.id.modify_family_name)).setText(guardInfo.getObserverName());
            ((TextView) findViewById(R.id.modify_family_role)).setText(
                    guardInfo.isAdmin() ? R.string.guard_info_role_admin : R.string.guard_info_role_guardian);
        }
        setOnClickListeners(R.id.modify_family_done);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.modify_family_done) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
