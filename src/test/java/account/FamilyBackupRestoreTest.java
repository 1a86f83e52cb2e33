package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.preferences.PreferenceKeys;
import com.coloros.familyguard.backuprestore.FamilyBRPluginService;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.extension.GlobalKt;
import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;
import com.oplus.backup.sdk.component.BRPluginService;

import androidx.datastore.preferences.core.Preferences;

import java.io.File;
import java.nio.file.Files;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S16: the backup plug-in saves the consent state and the restore plug-in brings it back. */
@RunWith(RobolectricTestRunner.class)
public class FamilyBackupRestoreTest {
    @Test
    public void consentStateSurvivesBackupAndRestore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.context = app;
        PreferenceKeys keys = PreferenceKeys.INSTANCE;
        save(keys.getShowUserNoticeKey(), true);
        save(keys.getUserAgreementVersionKey(), 7);
        try {
            FamilyBRPluginService service = Robolectric.buildService(FamilyBRPluginService.class).create().get();
            BRPluginService.PluginBinder binder = (BRPluginService.PluginBinder) service.onBind(new Intent());
            File root = Files.createTempDirectory("br").toFile();
            BREngineConfig config = new BREngineConfig(root.getPath(), root.getPath());

            binder.backup("com.coloros.familyguard.backuprestore.FamilyBackupPlugin", config, new BRPluginHandler());
            assertTrue(new File(root, "MelreLio/melreLio.json").isFile());
            binder.restore("com.coloros.familyguard.backuprestore.FamilyRestorePlugin", config, new BRPluginHandler());

            assertTrue(GlobalKt.readBooleanSync(GlobalKt.getDataStore(), keys.getBackupIsShowNoticeKey()));
            assertEquals(7, GlobalKt.readIntSync(GlobalKt.getDataStore(), keys.getBackupNoticeVersionKey(), 0));
        } finally {
            // The data store is one per process: leave the consent unset for the other tests.
            save(keys.getShowUserNoticeKey(), false);
            save(keys.getUserAgreementVersionKey(), 0);
            save(keys.getBackupIsShowNoticeKey(), false);
            save(keys.getBackupNoticeVersionKey(), 0);
        }
    }

    private static <T> void save(Preferences.Key<T> key, T value) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                GlobalKt.saveData(GlobalKt.getDataStore(), key, value, cont));
    }
}
