package com.coloros.familyguard.decrypt.config;

import android.content.Context;
import android.content.Intent;

import com.coloros.familyguard.map.FenceActivity;
import com.coloros.familyguard.model.ClientModel;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.melrelio.qrcode.outer.CaptureActivity;

/**
 * Opens the older screens of a client for the guardian.
 */
public final class DecryptConfigHelper {

    private DecryptConfigHelper() {
    }

    /**
     * The fence map of the client with this id (a leave-fence notice opens it), with the name, avatar and phone the
     * guardian's client list holds for it.
     */
    public static Intent createIntent(Context context, String clientVaId) {
        Intent intent = new Intent(context, FenceActivity.class);
        intent.putExtra("clientUserID", clientVaId);
        FollowerInfo follower = ClientModel.getInstance(context).getFollowerInfo(clientVaId);
        if (follower != null) {
            intent.putExtra("intent_name", follower.name);
            intent.putExtra("intent_photo_url", follower.avatarUrl);
            intent.putExtra("intent_phone_number", follower.phoneNo);
        }
        return intent;
    }

    /** The guardian adds a follower by scanning the code the guarded phone shows. */
    public static void openAddFollowerPage(Context context) {
        context.startActivity(new Intent(context, CaptureActivity.class));
    }
}
