package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the program in its host, Robolectric, as the phone would. The stand-in app server
 * (stubs/java/server) starts first and the program is pointed at it; the phone is the maker's (the brand its vendor
 * checks look for), online, with a phone-sized screen, and refuses activities its manifest does not declare.
 * Robolectric creates the manifest's Application and its content providers; the launcher intent (or the intent given
 * in -Dstart, written as for `am`: -n component, -a action, -d data, --es/--ei/--ez/--el key value, a value with
 * spaces in quotes) starts its activity, service or receiver, or is broadcast; the run then waits until the main
 * looper and the program's background work are idle. Each activity that the program starts next is followed; every
 * screen that shows (with the dialog it opens, if any) is laid out and drawn on the phone's screen and written to
 * target/screens as a PNG and a text dump of its view tree, and the notifications shown (title, text, actions) are
 * written beside them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartProgram {
    private static final File OUT = new File("target/screens");
    private static AppServer server;
    /** Threads that ran before the program: the host's and the server's own; the program's work runs on others. */
    private static final Set<Thread> HOST_THREADS = new HashSet<>();
    private int shown;

    @BeforeClass
    public static void startServerAndPhone() {
        server = AppServer.start();
        // The account verification screens ask the same machine.
        System.setProperty("account.server.url", server.url() + "/");
        System.out.println("Server: " + server.url());
        ShadowBuild.setBrand("OPPO");
        ShadowBuild.setManufacturer("OPPO");
        HOST_THREADS.addAll(Thread.getAllStackTraces().keySet());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OUT.mkdirs();
        for (File old : OUT.listFiles()) {
            old.delete();
        }
        goOnline(app);
        // As the system does at a process start: the manifest's content providers are made before anything runs
        // (the host made the androidx.startup provider, which runs the parts' initializers, before the Application's
        // onCreate).
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            if (provider.name.equals(androidx.startup.InitializationProvider.class.getName())) {
                continue;
            }
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
        String spec = System.getProperty("start", "").trim();
        Intent intent = spec.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) : parse(spec);
        if (intent == null) {
            throw new ActivityNotFoundException("The manifest declares no launcher activity.");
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
            settle();
            writeNotifications(app);
            followFrom(shadowOf(app).getNextStartedActivity());
            return;
        }
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        if (Activity.class.isAssignableFrom(type)) {
            followFrom(intent);
        } else if (Service.class.isAssignableFrom(type)) {
            declared(app.getPackageManager().resolveService(intent, 0) != null, intent);
            System.out.println("Service: " + type.getName());
            Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
            settle();
            writeNotifications(app);
            followFrom(shadowOf(app).getNextStartedActivity());
        } else if (BroadcastReceiver.class.isAssignableFrom(type)) {
            declared(!app.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty(), intent);
            System.out.println("Receiver: " + type.getName());
            ((BroadcastReceiver) type.getDeclaredConstructor().newInstance()).onReceive(app, intent);
            settle();
            writeNotifications(app);
            followFrom(shadowOf(app).getNextStartedActivity());
        }
    }

    /** A phone online: its network has internet (checked by the system) over Wi-Fi. */
    private static void goOnline(Application app) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
    }

    /** A phone starts no component that the manifest does not declare. */
    private static void declared(boolean resolved, Intent intent) {
        if (!resolved) {
            throw new ActivityNotFoundException("Not declared in the manifest: " + intent);
        }
    }

    private void followFrom(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int step = 0; intent != null && step < 10; step++) {
            ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
            if (intent.getComponent() != null ? !app.getPackageName().equals(intent.getComponent().getPackageName())
                    : !app.getPackageName().equals(intent.getPackage()) && found == null) {
                // Another app's screen (the phone's settings, a picker): the phone has it, the host does not.
                System.out.println("Started outside the app: " + intent);
                break;
            }
            declared(found != null, intent);
            if (intent.getComponent() == null) {
                intent.setComponent(new ComponentName(found.activityInfo.packageName, found.activityInfo.name));
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            settle();
            System.out.println("Activity: " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
            if (!activity.isFinishing()) {
                write(type.getSimpleName(), activity.getWindow().getDecorView());
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    write(type.getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
                }
                writeNotifications(app);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            intent = next != null ? next : shadowOf(app).getNextStartedActivity();
        }
    }

    /**
     * Waits (up to 30 s) until the main looper has nothing due and no thread of the program is working (a thread
     * waiting for an answer from the server counts as working), as a phone shows its screen once it has settled.
     */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        long now = System.currentTimeMillis();
        for (int quiet = 0; quiet < 10 && now < end; ) {
            Thread.sleep(20);
            // The phone's clock goes on as the run's does: what the program posted for later comes due.
            long then = now;
            now = System.currentTimeMillis();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(now - then));
            quiet = busy() ? 0 : quiet + 1;
        }
    }

    private static boolean busy() {
        if (!ShadowLooper.shadowMainLooper().isIdle()) {
            return true;
        }
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            StackTraceElement[] stack = entry.getValue();
            if (HOST_THREADS.contains(thread) || thread == Thread.currentThread()
                    || thread.getState() != Thread.State.RUNNABLE || stack.length == 0) {
                continue;
            }
            // A selector or a server socket waiting for the next connection is not at work.
            String top = stack[0].getClassName();
            if (top.contains("EPoll") || top.contains("KQueue") || stack[0].getMethodName().startsWith("accept")) {
                continue;
            }
            return true;
        }
        return false;
    }

    /** Lays the screen out on the phone's screen (if the window has not) and draws it: a fault in either fails. */
    private void write(String name, View root) throws IOException {
        String base = String.format("%02d-%s", ++shown, name);
        DisplayMetrics screen = root.getResources().getDisplayMetrics();
        if (root.getWidth() == 0) {
            int width = root.getWidth() > 0 ? root.getWidth() : screen.widthPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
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

    /** Writes the notifications the phone shows now (title, text, action buttons), if any, beside the screens. */
    private void writeNotifications(Application app) throws IOException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] active = manager.getActiveNotifications();
        if (active.length == 0) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (StatusBarNotification posted : active) {
            Notification notification = posted.getNotification();
            CharSequence body = notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
            text.append("notification ").append(posted.getId())
                    .append("\n  title: ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append("\n  text: ").append(body != null ? body
                            : notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
            for (Notification.Action action : notification.actions == null ? new Notification.Action[0] : notification.actions) {
                text.append("  action: ").append(action.title).append('\n');
            }
        }
        String file = String.format("%02d-notifications.txt", ++shown);
        try (FileWriter out = new FileWriter(new File(OUT, file))) {
            out.write(text.toString());
        }
        System.out.print(text);
        System.out.println("  notifications: target/screens/" + file);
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

    /** Reads -Dstart's words as `am start` does; a word in double or single quotes may hold spaces. */
    private static Intent parse(String spec) {
        List<String> words = new ArrayList<>();
        Matcher word = Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)").matcher(spec);
        while (word.find()) {
            words.add(word.group(1) != null ? word.group(1) : word.group(2) != null ? word.group(2) : word.group(3));
        }
        Intent intent = new Intent();
        for (int i = 0; i < words.size(); i++) {
            switch (words.get(i)) {
                case "-n": intent.setComponent(ComponentName.unflattenFromString(words.get(++i))); break;
                case "-a": intent.setAction(words.get(++i)); break;
                case "-d": intent.setData(Uri.parse(words.get(++i))); break;
                case "--es": intent.putExtra(words.get(++i), words.get(++i)); break;
                case "--ei": intent.putExtra(words.get(++i), Integer.parseInt(words.get(++i))); break;
                case "--el": intent.putExtra(words.get(++i), Long.parseLong(words.get(++i))); break;
                case "--ez": intent.putExtra(words.get(++i), Boolean.parseBoolean(words.get(++i))); break;
                default: throw new IllegalArgumentException("unknown word in -Dstart: " + words.get(i));
            }
        }
        intent.setPackage(null);
        return intent;
    }
}
