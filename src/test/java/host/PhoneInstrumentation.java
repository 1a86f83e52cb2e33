package host;

import android.app.Instrumentation;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The host's Instrumentation (robolectric.properties names it for every test and the start command): Robolectric's,
 * with its activity check on from the start, so that an activity the manifest does not declare is refused
 * (ActivityNotFoundException) as a phone refuses it.
 */
@Implements(Instrumentation.class)
public class PhoneInstrumentation extends ShadowInstrumentation {
    public PhoneInstrumentation() throws ReflectiveOperationException {
        Field check = ShadowInstrumentation.class.getDeclaredField("checkActivities");
        check.setAccessible(true);
        check.setBoolean(this, true);
    }
}
