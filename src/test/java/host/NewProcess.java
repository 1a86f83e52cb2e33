package host;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.datastore.preferences.core.PreferencesKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.AccountStatusObserver;
import com.coloros.melrelio.MemberCountObserver;
import com.coloros.melrelio.common.extension.GlobalKt;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric starts every test's Application in one JVM, where a phone starts each Application in a new process.
 * Two things would carry over from one test to the next:
 * - the main looper's queue is dropped at a test's end, with any DataStore edit that waits there to run its
 *   transform on Main (DataStore runs it in the caller's context); the store's single writer would wait on it for
 *   good, and every later write with it. A process's main thread runs its queue out: so does this, before the reset,
 *   until the store has taken every edit made so far.
 * - the Application's AccountStatusObserver and MemberCountObserver hang observers on the process-wide
 *   SingletonRepository; left there, every later login change would be handled once per Application so far.
 *   Before each test's Application starts, this takes those two's off, as a new process starts without them.
 * Robolectric finds it as a plug-in and a shadow provider (META-INF/services).
 */
public class NewProcess implements TestEnvironmentLifecyclePlugin, ShadowProvider {
    @Override
    public void reset(ClassTracker tracker) {
        runMainLooperOut();
        // The store's writer takes edits in order: an empty edit from another thread is done once every edit
        // before it is, while the main looper runs the transforms that wait there.
        Thread flush = new Thread(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                        PreferencesKt.edit(GlobalKt.getDataStore(), (preferences, c2) -> Unit.INSTANCE, c));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        flush.start();
        long end = System.currentTimeMillis() + 10_000;
        while (flush.isAlive() && System.currentTimeMillis() < end) {
            runMainLooperOut();
        }
        runMainLooperOut();
    }

    private static void runMainLooperOut() {
        ShadowLooper main = ShadowLooper.shadowMainLooper();
        long end = System.currentTimeMillis() + 2000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; quiet++) {
            if (!main.isIdle()) {
                main.idle();
                quiet = 0;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }

    @Override
    public void onSetupApplicationState() {
        try {
            Field delegate = SingletonRepository.class.getDeclaredField("instance$delegate");
            delegate.setAccessible(true);
            Lazy<?> instance = (Lazy<?>) delegate.get(null);
            if (!instance.isInitialized()) {
                return;
            }
            Field observers = LiveData.class.getDeclaredField("mObservers");
            observers.setAccessible(true);
            for (Field field : SingletonRepository.class.getDeclaredFields()) {
                if (!LiveData.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                LiveData<?> data = (LiveData<?>) field.get(instance.getValue());
                List<Observer> added = new ArrayList<>();
                for (Map.Entry<?, ?> entry : (SafeIterableMap<?, ?>) observers.get(data)) {
                    String owner = entry.getKey().getClass().getName();
                    if (owner.startsWith(AccountStatusObserver.class.getName())
                            || owner.startsWith(MemberCountObserver.class.getName())) {
                        added.add((Observer) entry.getKey());
                    }
                }
                for (Observer observer : added) {
                    data.removeObserver(observer);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
