package host;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/**
 * The host's Instrumentation (robolectric.properties names it for every test and the start command): Robolectric's,
 * with its activity check on for each activity the program starts in its own package (by its component, or by an
 * action within the package), so that one the manifest does not declare is refused (ActivityNotFoundException) as a
 * phone refuses it. An intent for another app (the phone's settings, its permission screen, a picker) goes to that
 * app, which a phone has and Robolectric does not install: the check is off for it.
 */
@Implements(Instrumentation.class)
public class PhoneInstrumentation extends ShadowInstrumentation {
    private static final Field CHECK;

    static {
        try {
            CHECK = ShadowInstrumentation.class.getDeclaredField("checkActivities");
            CHECK.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode, Bundle options) {
        check(who, intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            String target, Intent intent, int requestCode, Bundle options) {
        check(who, intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        check(who, intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
    }

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        check(who, intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
    }

    /**
     * Starts [app] as in a new process (see NewProcess.newFloatWindows). Under native graphics the host's graphics
     * library fills its table of java.nio buffer and FileDescriptor classes on its first use of one, keeping the caller's
     * JNIEnv in one global that another thread's first use overwrites meanwhile: the program's threads decoding images at
     * once (an album's Glide pool) then abort the JVM ("Class not found: java/nio/FloatBuffer"). The main thread fills
     * the table first. Then the androidx.startup provider runs the manifest's initializers, before the onCreate.
     */
    @Implementation
    protected void callApplicationOnCreate(Application app) {
        NewProcess.newFloatWindows(app);
        // A phone names the app's process after its package when the manifest names none (WorkManager runs work
        // only in the app's default process).
        if (app.getApplicationInfo().processName == null) {
            app.getApplicationInfo().processName = app.getPackageName();
        }
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        }
        NewProcess.startInitializers(app);
        app.onCreate();
    }

    /** Turns Robolectric's check on for an intent meant for the app's own package, off for another app's. */
    private void check(Context who, Intent intent) {
        String own = who.getPackageName();
        boolean ours = intent.getComponent() != null ? own.equals(intent.getComponent().getPackageName())
                : own.equals(intent.getPackage());
        try {
            CHECK.setBoolean(this, ours);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
