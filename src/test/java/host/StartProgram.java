package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the program in its host, Robolectric, as the phone would. Robolectric creates
 * the manifest's Application; the launcher intent (or the intent given in -Dstart, written as for `am`:
 * -n component, -a action, -d data, --es/--ei/--ez/--el key value) starts its activity, service or receiver; each
 * activity that the program starts next is followed, and every screen that shows is written to target/screens
 * as a PNG and a text dump of its view tree.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    private static final File OUT = new File("target/screens");
    private int shown;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OUT.mkdirs();
        // As the system does at a process start: the manifest's content providers are made before anything runs
        // (the androidx.startup provider runs the parts' initializers).
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
        String spec = System.getProperty("start", "").trim();
        Intent intent = spec.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) : parse(spec);
        if (intent == null) {
            System.out.println("The launcher activity (com.coloros.melrelio.FakeActivity) is not in the build yet.");
            return;
        }
        System.out.println("Application: " + app.getClass().getName());
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (!found.isEmpty()) {
                ActivityInfo info = found.get(0).activityInfo;
                intent.setComponent(new ComponentName(info.packageName, info.name));
            }
        }
        if (intent.getComponent() == null) {
            System.out.println("Broadcast: " + intent);
            app.sendBroadcast(intent);
            ShadowLooper.idleMainLooper();
            followFrom(shadowOf(app).getNextStartedActivity());
            return;
        }
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        if (Activity.class.isAssignableFrom(type)) {
            followFrom(intent);
        } else if (Service.class.isAssignableFrom(type)) {
            System.out.println("Service: " + type.getName());
            Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
            followFrom(shadowOf(app).getNextStartedActivity());
        } else if (BroadcastReceiver.class.isAssignableFrom(type)) {
            System.out.println("Receiver: " + type.getName());
            ((BroadcastReceiver) type.getDeclaredConstructor().newInstance()).onReceive(app, intent);
            ShadowLooper.idleMainLooper();
            followFrom(shadowOf(app).getNextStartedActivity());
        }
    }

    private void followFrom(Intent intent) throws Exception {
        for (int step = 0; intent != null && step < 10; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            ShadowLooper.idleMainLooper();
            System.out.println("Activity: " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
            if (!activity.isFinishing()) {
                write(type.getSimpleName(), activity.getWindow().getDecorView());
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    write(type.getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            intent = next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private void write(String name, View root) throws IOException {
        String base = String.format("%02d-%s", ++shown, name);
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(OUT, base + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder dump = new StringBuilder();
        dump(root, "", dump);
        try (FileWriter text = new FileWriter(new File(OUT, base + ".txt"))) {
            text.write(dump.toString());
        }
        System.out.println("  screen: target/screens/" + base + ".png");
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    private static Intent parse(String spec) {
        Intent intent = new Intent();
        String[] words = spec.split("\\s+");
        for (int i = 0; i < words.length; i++) {
            switch (words[i]) {
                case "-n": intent.setComponent(ComponentName.unflattenFromString(words[++i])); break;
                case "-a": intent.setAction(words[++i]); break;
                case "-d": intent.setData(Uri.parse(words[++i])); break;
                case "--es": intent.putExtra(words[++i], words[++i]); break;
                case "--ei": intent.putExtra(words[++i], Integer.parseInt(words[++i])); break;
                case "--el": intent.putExtra(words[++i], Long.parseLong(words[++i])); break;
                case "--ez": intent.putExtra(words[++i], Boolean.parseBoolean(words[++i])); break;
                default: throw new IllegalArgumentException("unknown word in -Dstart: " + words[i]);
            }
        }
        intent.setPackage(null);
        return intent;
    }
}
