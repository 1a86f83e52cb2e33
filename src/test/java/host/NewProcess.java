package host;

import activitystatus.ActivityStatusDispatcher;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import androidx.arch.core.internal.SafeIterableMap;
import androidx.datastore.preferences.core.PreferencesKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.startup.InitializationProvider;
import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.album.manager.AlbumUploadManager;
import com.coloros.familyguard.album.net.AlbumApi;
import com.coloros.familyguard.album.net.CloudApi;
import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.familyguard.common.member.AbnormalSceneManager;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.common.network.ResponseCallback;
import com.coloros.familyguard.leavemessage.network.LeaveMessageRepository;
import com.coloros.familyguard.member.card.MemberCardManager;
import com.coloros.familyguard.map.network.FenceApi;
import com.coloros.familyguard.map.network.INetFenceService;
import com.coloros.familyguard.notification.net.repository.NotificationRepository;
import com.coloros.melrelio.AccountStatusObserver;
import com.coloros.melrelio.MemberCountObserver;
import com.coloros.melrelio.album.AlbumFileUtil;
import com.coloros.melrelio.common.extension.GlobalKt;
import com.coloros.melrelio.dalnonex.SystemLimitManager;
import com.coloros.melrelio.init.AppInitializer;
import com.coloros.melrelio.instruction.InstructionManager;
import com.coloros.melrelio.invite.InviteManager;
import com.coloros.melrelio.leavemessage.init.MessageInitializer;
import com.coloros.melrelio.map.guarded.data.LocationFenceDatabase;
import com.coloros.melrelio.map.vm.FenceSetRepository;
import com.coloros.ocalendar.repo.ScheduleRepository;
import com.coloros.timemanagement.net.ApiClient;
import com.coloros.timemanagement.net.TimeApi;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Job;
import network.HttpService;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric starts every test's Application in one JVM, where a phone starts each Application in a new process.
 * These things would carry over from one test to the next:
 * - the main looper's queue is dropped at a test's end, with any DataStore edit that waits there to run its
 *   transform on Main (DataStore runs it in the caller's context); the store's single writer would wait on it for
 *   good, and every later write with it. A process's main thread runs its queue out: so does this, before the reset,
 *   until the store has taken every edit made so far.
 * - the Application's AccountStatusObserver and MemberCountObserver (and its calendar repositories) hang observers on
 *   the process-wide SingletonRepository; left there, every later login change would be handled once per Application
 *   so far. Before each test's Application starts, this takes those off, as a new process starts without them.
 * - each calendar repository (ScheduleRepository) watches the stored family on the one DataStore and remakes that
 *   family's calendar when it changes: left running, an earlier test's would do so in a later test's calendar
 *   provider. Before each test's Application starts, this cancels the watchers waiting there, as a process's end does.
 * - coroutines waiting in a delay (GlobalScope's, on Default or IO) would wake in a later test: they end with the
 *   test (endDelayedCoroutines).
 * - the app's database (AppDatabase, one for the JVM) keeps an earlier test's rows, such as the family's members
 *   under a family id that each test's server gives again: home would keep only the albums of the earlier family's
 *   members; so do the album's and the questionnaire's databases. A new install's are empty: before each test's
 *   Application starts, this empties their tables. The statistics (StatUtil) and the SOS event kept for the
 *   guard-info screen (SosEventManager) start anew too.
 * - an answer of the server that signs the user out (6006002, 2004002, 6006007) leaves its login status in the
 *   process-wide SingletonRepository: each later test's Application would sign out again as it starts. A new process
 *   starts with none.
 * - the one LocalBroadcastManager keeps the receivers that earlier Applications registered (each Application's start
 *   registers the security-event receiver): a local broadcast would reach every one. A new process makes a new one.
 * - the process-wide network clients and repositories build their requests once, from the ApiService (or
 *   ApiClient) of their first use: here the server of the test that used them first. Before each test's Application
 *   starts, this forgets them, so that each is made again on its next use against the current test's server. An
 *   earlier test's thread still at work may make one again before the new Application makes its ApiService: so the
 *   ApiService is made anew first, for the current server (its callbacks those of the ApiService of the moment),
 *   until the new Application makes its own.
 * - androidx.startup keeps one AppInitializer, with the initializers it has run, for the JVM; and Robolectric makes a
 *   manifest's content provider only when something calls it. A phone's process start makes the startup provider,
 *   which runs the manifest's initializers, before the Application's onCreate: so does the host's Instrumentation
 *   (startInitializers), after this has forgotten the earlier AppInitializer and what the earlier initializers
 *   registered (instruction handlers, observers, activity-status listeners).
 * - what a process reads or agrees once: the brand (BrandUtils), the detail cards' order and hide list
 *   (MemberCardSortManager), the request key agreed with the server (EncryptHelper, CryptoManager), the click filters'
 *   last accepted clicks, the setup after consent (MelreLioApplication.getInitLatch), the calendar app's version
 *   (SessionState) and the family event (4 dissolved, ...) on SingletonRepository. A new process starts with none:
 *   before each test's Application starts, this forgets them.
 * - and, as a new process has none, before each test's Application starts this forgets the instruction loop and its
 *   pushed mark, the older push path's InstructionsHandler, ClientModel and CipherUtils' key, the guarded phone's
 *   guardians-asked mark (GuardInfoCache), WorkManager, AMap's location clients (the fence object held since an
 *   earlier test hands its requests on to the current FenceApi), the crash handlers that earlier Applications
 *   stacked, and the screen share's memory: no share going on, its watchers and started-screen counts, its end-share
 *   dialog, no media engine, no wait timers, share type or state, no answer yet to a first request for control, the
 *   default cloud config and no numbers invited. The screens a test left open end at its end (endScreensLeftOpen).
 * Robolectric finds it as a plug-in and a shadow provider (META-INF/services).
 */
public class NewProcess implements TestEnvironmentLifecyclePlugin, ShadowProvider {
    /** Set once a test has run: before that nothing is made yet (and loading the clients' classes would fail). */
    private static boolean testRun;

    @Override
    public void reset(ClassTracker tracker) {
        testRun = true;
        account.Phone.closeAll();
        endScreensLeftOpen();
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
        try {
            account.Phone.until(() -> !flush.isAlive());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        runMainLooperOut();
        endDelayedCoroutines();
    }

    /**
     * The coroutines that wait in a delay on the shared DefaultExecutor (those of Dispatchers.Default and IO) end with
     * the test, as with a process's end: left waiting, an earlier test's would act in a later one's, such as the
     * Application's re-sign-in 5 s after its start (MelreLioApplication.reqReSignIn: it stores the phone account's
     * token, after the later test's sign-out too) and its account status check (AccountStatusObserver).
     */
    private static void endDelayedCoroutines() {
        try {
            Object queue = field(kotlinx.coroutines.EventLoopImplBase.class, "_delayed")
                    .get(kotlinx.coroutines.DefaultExecutor.INSTANCE);
            if (queue == null) {
                return;
            }
            Object[] tasks;
            synchronized (queue) {
                Object[] heap = (Object[]) field(kotlinx.coroutines.internal.ThreadSafeHeap.class, "a").get(queue);
                tasks = heap == null ? new Object[0] : heap.clone();
            }
            Field waiting = field(Class.forName("kotlinx.coroutines.EventLoopImplBase$DelayedResumeTask"), "cont");
            for (Object task : tasks) {
                if (waiting.getDeclaringClass().isInstance(task)) {
                    Job job = ((CancellableContinuation<?>) waiting.get(task)).getContext().get(Job.Key);
                    if (job != null) {
                        job.cancel(null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The screens a test built itself (Robolectric.buildActivity) and left open end too, as at a process's end: left
     * alive, their view models go on answering the process-wide sign-in state in later tests (a home screen's refresh
     * finding no family there signs the next test's user out).
     */
    private static void endScreensLeftOpen() {
        try {
            android.app.Instrumentation instrumentation =
                    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            androidx.test.runner.lifecycle.ActivityLifecycleMonitor monitor =
                    androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance();
            for (androidx.test.runner.lifecycle.Stage stage : androidx.test.runner.lifecycle.Stage.values()) {
                if (stage == androidx.test.runner.lifecycle.Stage.DESTROYED) {
                    continue;
                }
                for (android.app.Activity activity : new ArrayList<>(monitor.getActivitiesInStage(stage))) {
                    try {
                        if (stage == androidx.test.runner.lifecycle.Stage.RESUMED) {
                            instrumentation.callActivityOnPause(activity);
                        }
                        instrumentation.callActivityOnDestroy(activity);
                    } catch (Throwable ignored) {
                        // a screen that fails to end is left as it is
                    }
                }
            }
        } catch (IllegalStateException noMonitor) {
            // no test has shown a screen yet
        }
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
            if (testRun) {
                newApiService();
                forgetNetworkClients();
                // nor the rows of an earlier test's install in the app's, the album's and the questionnaire's databases
                // (one instance each for the JVM, open on the first test's file): a new install's are empty
                Lazy<?> questionnaire = (Lazy<?>) field(com.oplus.questionnaire.data.AppDatabase.class, "db$delegate")
                        .get(null);
                for (Object database : new Object[] {
                        field(com.coloros.melrelio.common.database.AppDatabase.class, "INSTANCE").get(null),
                        field(com.coloros.melrelio.album.db.AlbumDatabase.class, "instance").get(null),
                        questionnaire.isInitialized() ? questionnaire.getValue() : null}) {
                    if (database != null) {
                        Thread clear = new Thread(((androidx.room.RoomDatabase) database)::clearAllTables);
                        clear.start();
                        clear.join();
                    }
                }
                // nor the statistics that an earlier test's consent started, or its privacy page turned off, nor the SOS
                // event kept while no screen listened, with the screen that listened
                stat.StatUtil.enabled = true;
                field(stat.StatUtil.class, "trackApi").set(null, null);
                field(stat.StatUtil.class, "initialized").set(null, false);
                ((List<?>) field(stat.StatUtil.class, "pendingCallbacks").get(null)).clear();
                field(com.coloros.familyguard.module.sos.SosEventManager.class, "instance").set(null, null);
                // A new process has no instruction loop running either: the one an earlier test's Application
                // started is stopped.
                InstructionManager.cancelLoopPull();
                // nor a push that an earlier test's phone had, which would skip the new loop's first pull
                InstructionManager.INSTANCE.setInstructionRequested(false);
                // nor the handlers that an earlier test's Application, its initializers and screens registered (the
                // first one registered answers, with that Application's server); the card manager, made once in this
                // JVM, keeps its own
                Field handlers = InstructionManager.class.getDeclaredField("listenersByType");
                handlers.setAccessible(true);
                android.util.SparseArray<?> byType = (android.util.SparseArray<?>) handlers.get(InstructionManager.INSTANCE);
                byType.remove(Integer.MAX_VALUE);
                for (int i = 0; i < byType.size(); i++) {
                    ((List<?>) byType.valueAt(i)).removeIf(handler -> !(handler instanceof MemberCardManager));
                }
                // nor androidx.startup's AppInitializer (the initializers run again), nor the activity-status
                // listeners of the earlier app initializer
                field(androidx.startup.AppInitializer.class, "sInstance").set(null, null);
                ((Collection<?>) field(ActivityStatusDispatcher.class, "listeners").get(ActivityStatusDispatcher.INSTANCE))
                        .clear();
                // nor the older push path's handler (made on an earlier Application: a notice's buttons would answer
                // there), its followers, nor their key from an earlier test's server
                field(com.coloros.familyguard.push.query.InstructionsHandler.class, "instance").set(null, null);
                field(com.coloros.familyguard.model.ClientModel.class, "instance").set(null, null);
                com.coloros.familyguard.common.utils.CipherUtils.setKey(null);
                // nor the guarded phone's mark that its guardians were asked for: a new process asks again
                com.coloros.familyguard.guarded.utils.GuardInfoCache.setNeedRefresh(true);
                // nor a WorkManager: the next use makes one for this Application
                androidx.work.impl.WorkManagerImpl.setDelegate(null);
                Field work = androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
                work.setAccessible(true);
                work.set(null, null);
                // nor the crash handlers that earlier Applications installed, each over the one it found (a crash
                // would count once per Application so far, also one of a test run in another graphics mode, whose
                // classes are its own): the process's own handler is the default again
                Thread.UncaughtExceptionHandler crashes = Thread.getDefaultUncaughtExceptionHandler();
                while (crashes != null && crashes.getClass().getName().equals(
                        com.coloros.melrelio.dalnonex.CrashExceptionHandler.class.getName())) {
                    crashes = (Thread.UncaughtExceptionHandler) field(crashes.getClass(), "defaultHandler").get(crashes);
                }
                Thread.setDefaultUncaughtExceptionHandler(crashes);
                stopCalendarWatchers();
                // nor AMap's location clients that an earlier test's program started, nor the fence requests of
                // the fence object made in an earlier test
                PhonePosition.endClients();
                PhoneLocationManager.forget();
                forwardHeldFenceApi();
                Field local = LocalBroadcastManager.class.getDeclaredField("mInstance");
                local.setAccessible(true);
                local.set(null, null);
                // nor a screen share going on (the share record is the process's memory), nor the share's watchers of
                // the screen, the volume and the app switches (registered on an earlier Application, if left on)
                Field sharing = com.coloros.sharescreen.request.RequestRecordInfo.class.getDeclaredField("isSharing");
                sharing.setAccessible(true);
                sharing.set(null, false);
                Field observing = com.coloros.sharescreen.statemanager.observer.BaseActionObserver.class
                        .getDeclaredField("observing");
                Field listeners = com.coloros.sharescreen.statemanager.observer.BaseActionObserver.class
                        .getDeclaredField("listeners");
                observing.setAccessible(true);
                listeners.setAccessible(true);
                for (Object watcher : new Object[] {com.coloros.sharescreen.statemanager.observer.ScreenActionObserver.INSTANCE,
                        com.coloros.sharescreen.statemanager.observer.VolumeActionObserver.INSTANCE,
                        com.coloros.sharescreen.statemanager.observer.AppSwitchObserver.INSTANCE}) {
                    observing.set(watcher, false);
                    ((Collection<?>) listeners.get(watcher)).clear();
                }
                // nor the share's count of the started screens: the share SDK's one BaseApplication counts the screens of
                // every Application so far, and an earlier test's screens left started would keep the app in the
                // foreground for good (no app exit, no ball); nor its configs of earlier Applications, its app-switch
                // record, and the app-switch service's observers (its stand-in watches the Application it first saw)
                Object shareApp = field(com.oplus.sharescreen.aar.ShareScreenAarAgent.class, "baseApplication").get(null);
                field(com.coloros.sharescreen.common.base.BaseApplication.class, "startedActivityCount").set(shareApp, 0);
                field(com.coloros.sharescreen.common.base.BaseApplication.class, "resumedActivityCount").set(shareApp, 0);
                for (String held : new String[] {"configs", "activities"}) {
                    ((List<?>) field(com.coloros.sharescreen.common.base.BaseApplication.class, held).get(shareApp)).clear();
                }
                field(com.coloros.sharescreen.statemanager.observer.AppSwitchObserver.class, "selfAppEntered")
                        .set(null, false);
                com.oplus.app.OplusAppSwitchManager switches = com.oplus.app.OplusAppSwitchManager.getInstance();
                field(com.oplus.app.OplusAppSwitchManager.class, "application").set(switches, null);
                field(com.oplus.app.OplusAppSwitchManager.class, "startedActivities").set(switches, 0);
                ((Map<?, ?>) field(com.oplus.app.OplusAppSwitchManager.class, "observers").get(switches)).clear();
                // nor the float panel's end-share dialog with its home-key watcher (on an earlier Application)
                for (String held : new String[] {"dialog", "homeKeyObserver"}) {
                    Field field = bravonia.BravoNiaDialogHelper.class.getDeclaredField(held);
                    field.setAccessible(true);
                    field.set(null, null);
                }
                // nor the share's media engine (an earlier test's token answer may make one after its hang-up)
                forget(com.coloros.sharescreen.interfacemanager.InterfaceManager.class, null,
                        "webrtcInterface$delegate", "$webrtcInterface$2");
                // nor the share's wait timers, share type and state, answer to a first request for control (the next is
                // given without asking), fetched cloud config and share-request repository (its client made for an
                // earlier test's server); nor the numbers invited (kept in memory and in the share's preferences, opened
                // on the first test's Application): a new install has none
                com.coloros.sharescreen.connecting.initiator.netrequest.InitiatorNetRequest.Companion.getInstance()
                        .cancelTimers();
                field(app.sharestate.CurrentState.class, "shareType")
                        .set(null, com.coloros.sharescreen.interfacemanager.status.ShareType.UNKNOWN);
                field(app.sharestate.CurrentState.class, "shareState")
                        .set(null, com.coloros.sharescreen.statemanager.biz.state.ShareState.NONE);
                com.coloros.sharescreen.sharing.view.ControlStateManager.INSTANCE.resetHasShownControlDialog();
                cloudconfig.CloudConfigManager.INSTANCE.reset2();
                forget(com.coloros.melrelio.member.assistant.AssistantRepo.class, null, "instanceLazy",
                        "$Companion$instanceLazy$1");
                Object invited = app.history.ContactsHistoryManager.INSTANCE;
                field(invited.getClass(), "shareScreenRepo").set(invited, new app.share.history.SharedPhoneNumberHistory());
                field(invited.getClass(), "assistanceRepo").set(invited, new app.share.history.DefaultPhoneNumberHistory());
                for (String[] kept : new String[][] {{"applyHistoryPref", "sp_apply_history"},
                        {"assistHistoryPref", "sp_assist_history"}}) {
                    Lazy<?> store = (Lazy<?>) field(com.coloros.sharescreen.common.utils.SharePreference.class,
                            "sharedPrefs$delegate").get(field(invited.getClass(), kept[0]).get(invited));
                    if (store.isInitialized()) {
                        ((android.content.SharedPreferences) store.getValue()).edit().remove(kept[1]).commit();
                    }
                }
                // nor the brand read once a process (BrandUtils: read anew, from the phone of this test), nor the
                // detail cards' order and hide list read from the store (MemberCardSortManager)
                forget(com.coloros.familyguard.common.utils.BrandUtils.class, null, "brand$delegate", "$brand$2");
                Class<?> cards = com.coloros.melrelio.member.manager.MemberCardSortManager.class;
                for (String held : new String[] {"sortedPositions", "uploadTimes", "hidePositions"}) {
                    ((Map<?, ?>) field(cards, held).get(null)).clear();
                }
                field(cards, "defaultUploadTime").set(null, -1L);
                for (String held : new String[] {"hideCardType1", "hideCardType2", "hideCardType3", "hideCardType6"}) {
                    field(cards, held).set(null, false);
                }
                // nor the request key agreed with an earlier test's server (a new process agrees one on its first
                // request), nor the click filters' last accepted clicks
                field(com.coloros.familyguard.common.network.EncryptHelper.class, "initialized").set(null, false);
                ((java.util.concurrent.atomic.AtomicBoolean) field(app.crypto.CryptoManager.class, "initialized")
                        .get(null)).set(false);
                field(com.coloros.melrelio.common.utils.MultiClickFilter.class, "lastClickTime").set(null, 0L);
                field(com.coloros.sharescreen.common.utils.ClickThrottle.class, "lastClickTime").set(null, 0L);
                field(com.coloros.melrelio.common.utils.NetworkUtils.class, "lastClickTime").set(null, 0L);
                // nor the setup after consent done once a process (it registers the security-event receiver on this
                // process's broadcast manager too), nor its latch's release
                field(com.coloros.familyguard.MelreLioApplication.class, "afterUserAgreeInit").set(null, false);
                closeAgain((java.util.concurrent.CountDownLatch)
                        field(com.coloros.familyguard.MelreLioApplication.class, "initLatch").get(null));
                // nor the calendar app's version found by an earlier test's event page (held in memory only)
                app.preferences.SessionState.INSTANCE.setStoredVersion(0);
            }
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
                            || owner.startsWith(MemberCountObserver.class.getName())
                            || owner.startsWith(AppInitializer.class.getName())
                            || owner.startsWith(MessageInitializer.class.getName())
                            || owner.startsWith(ScheduleRepository.class.getName())) {
                        added.add((Observer) entry.getKey());
                    }
                }
                for (Observer observer : added) {
                    data.removeObserver(observer);
                }
            }
            // A new process has no sign-out pending either: the login status that an earlier test's server answer set
            // (6006002, 2004002, 6006007) is held in memory only.
            ((SingletonRepository) instance.getValue()).getLoginStatus().setValue(0);
            // nor a family event (4 dissolved, ...): the process-wide count is back at its start value
            ((SingletonRepository) instance.getValue()).getGuardianCount().setValue(0);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closes [latch] again, as a new one (the Application's is final): its count, its synchronizer's state, goes back
     * to 1 (no one waits on a released latch).
     */
    private static void closeAgain(java.util.concurrent.CountDownLatch latch) throws ReflectiveOperationException {
        Object unsafe = field(Class.forName("sun.misc.Unsafe"), "theUnsafe").get(null);
        Method offset = unsafe.getClass().getMethod("objectFieldOffset", Field.class);
        Object sync = unsafe.getClass().getMethod("getObject", Object.class, long.class).invoke(unsafe, latch,
                offset.invoke(unsafe, java.util.concurrent.CountDownLatch.class.getDeclaredField("sync")));
        Field count = java.util.concurrent.locks.AbstractQueuedSynchronizer.class.getDeclaredField("state");
        unsafe.getClass().getMethod("putIntVolatile", Object.class, long.class, int.class)
                .invoke(unsafe, sync, offset.invoke(unsafe, count), 1);
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * MapFenceUtil (an object) keeps in a final static the FenceSetRepository of its first use, and with it the
     * FenceApi of that test's process (its requests go to that test's server, with its sign-in). Once MapFenceUtil is
     * made, that FenceApi hands each request on to the current process's FenceApi (made on its first use, as the
     * others are), as a new process's MapFenceUtil would send it.
     */
    private static void forwardHeldFenceApi() throws ReflectiveOperationException {
        Class<?> util = Class.forName("com.coloros.melrelio.map.guarded.utils.MapFenceUtil", false,
                NewProcess.class.getClassLoader());
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        if ((Boolean) unsafe.getClass().getMethod("shouldBeInitialized", Class.class).invoke(unsafe, util)) {
            return;
        }
        Field held = util.getDeclaredField("fenceRepository");
        held.setAccessible(true);
        FenceApi api = ((FenceSetRepository) held.get(null)).getMFenceApi();
        Field service = FenceApi.class.getDeclaredField("service");
        service.setAccessible(true);
        Object old = service.get(api);
        if (Proxy.isProxyClass(old.getClass()) && Proxy.getInvocationHandler(old) instanceof ToCurrentFenceApi) {
            return;
        }
        service.set(api, Proxy.newProxyInstance(INetFenceService.class.getClassLoader(),
                new Class<?>[] {INetFenceService.class}, new ToCurrentFenceApi()));
    }

    private static final class ToCurrentFenceApi implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                return method.invoke(FenceApi.Companion.obtain(RuntimeEnvironment.getApplication()).getService(), args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    /**
     * Cancels the coroutines of the calendar repositories that wait for the next value of the DataStore's data (each
     * collector waits in a slot of the store's state flow; its chain of frames names the repository).
     */
    private static void stopCalendarWatchers() throws ReflectiveOperationException {
        Field delegate = Class.forName("androidx.datastore.preferences.core.PreferenceDataStore")
                .getDeclaredField("delegate");
        delegate.setAccessible(true);
        Field downstream = Class.forName("androidx.datastore.core.SingleProcessDataStore")
                .getDeclaredField("downstreamFlow");
        downstream.setAccessible(true);
        Field slots = Class.forName("kotlinx.coroutines.flow.internal.AbstractSharedFlow").getDeclaredField("slots");
        slots.setAccessible(true);
        Field state = Class.forName("kotlinx.coroutines.flow.StateFlowSlot").getDeclaredField("_state");
        state.setAccessible(true);
        Object[] waiting = (Object[]) slots.get(downstream.get(delegate.get(GlobalKt.getDataStore())));
        for (Object slot : waiting == null ? new Object[0] : waiting) {
            Object collector = slot == null ? null : state.get(slot);
            if (!(collector instanceof CancellableContinuation)) {
                continue;
            }
            for (Object frame = collector; frame instanceof CoroutineStackFrame;
                    frame = ((CoroutineStackFrame) frame).getCallerFrame()) {
                if (frame.getClass().getName().startsWith(ScheduleRepository.class.getName())) {
                    ((CancellableContinuation<?>) collector).getContext().get(Job.Key).cancel(null);
                    break;
                }
            }
        }
    }

    private static void forgetNetworkClients() throws ReflectiveOperationException {
        forget(MemberRepository.class, null, "instance$delegate", "$Companion$instance$2");
        forget(NotificationRepository.class, null, "instance$delegate", "$Companion$instance$2");
        forget(LeaveMessageRepository.class, null, "instance", "$Companion$instance$1");
        forget(InstructionManager.class, null, "instructionRepository$delegate", "$instructionRepository$2");
        forget(SystemLimitManager.class, null, "systemLimitRepository$delegate", "$systemLimitRepository$2");
        forget(AbnormalSceneManager.class, null, "service$delegate", "$service$2");
        forget(InviteManager.class, null, "groupManagerService$delegate", "$groupManagerService$2");
        forget(AlbumApi.Companion.class, null, "api$delegate", "$api$2");
        forget(CloudApi.Companion.class, null, "api$delegate", "$api$2");
        forget(INetFenceService.Companion.class, null, "api$delegate", "$api$2");
        forget(AlbumUploadManager.class, null, "repo$delegate", "$repo$2");
        Field download = AlbumFileUtil.class.getDeclaredField("imageDownloadRepo");
        download.setAccessible(true);
        Object downloads = download.get(null);
        forget(downloads.getClass(), downloads, "cloudApi$delegate", "$cloudApi$2");
        forget(downloads.getClass(), downloads, "albumApi$delegate", "$albumApi$2");
        forget(HttpService.class, null, "httpService", "$httpService$1");
        for (Class<?> holder : new Class<?>[] {TimeApi.class, FenceApi.class, FenceSetRepository.class,
                LocationFenceDatabase.class}) {
            Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // ApiClient (the cloud files' client) reads the server's address once, when its Retrofit is built.
        Method build = ApiClient.class.getDeclaredMethod("initRetrofit");
        build.setAccessible(true);
        build.invoke(ApiClient.INSTANCE);
    }

    /**
     * Makes the ApiService again, for the server that the current test's class points at; its callbacks (token, header,
     * answers) are those of the ApiService of the moment: the earlier one's until the new Application makes its own.
     */
    private static void newApiService() throws ReflectiveOperationException {
        Field made = ApiService.class.getDeclaredField("apiService");
        made.setAccessible(true);
        Field helper = ApiService.class.getDeclaredField("helper");
        helper.setAccessible(true);
        Object earlier = made.get(null);
        if (earlier == null) {
            return;
        }
        ResponseCallback before = (ResponseCallback) helper.get(earlier);
        ApiService.Companion.init(new ResponseCallback() {
            private ResponseCallback now() {
                try {
                    ResponseCallback current = (ResponseCallback) helper.get(made.get(null));
                    return current == this ? before : current;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override public String getClientVersionCode() { return now().getClientVersionCode(); }
            @Override public String getToken() { return now().getToken(); }
            @Override public void setToken(String token) { now().setToken(token); }
            @Override public String buildHeader(boolean needEncryptedKey) { return now().buildHeader(needEncryptedKey); }
            @Override public void onResponse(BaseResponse<?> response) { now().onResponse(response); }
        });
    }

    /**
     * Puts [owner]'s (or, with no owner, [holder]'s static) lazy [field] back to not made, with the lambda that makes
     * it: the compiler's class [holder] + [lambda].
     */
    private static void forget(Class<?> holder, Object owner, String field, String lambda)
            throws ReflectiveOperationException {
        Field delegate = holder.getDeclaredField(field);
        delegate.setAccessible(true);
        Lazy<?> lazy = (Lazy<?>) delegate.get(owner);
        // (a thread making the value now holds the lazy's lock: its value is forgotten once made)
        synchronized (lazy) {
            forget(lazy, Class.forName(holder.getName() + lambda));
        }
    }

    private static void forget(Lazy<?> lazy, Class<?> lambda) throws ReflectiveOperationException {
        if (!lazy.isInitialized()) {
            return;
        }
        Field make = lambda.getField("INSTANCE");
        make.setAccessible(true);
        Field initializer = lazy.getClass().getDeclaredField("initializer");
        initializer.setAccessible(true);
        initializer.set(lazy, make.get(null));
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(lazy, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null));
    }

    /**
     * Makes the manifest's androidx.startup provider for [app], as a process's start does before the Application's
     * onCreate: it runs the initializers that the manifest names.
     */
    static void startInitializers(android.app.Application app) {
        try {
            new InitializationProvider().attachInfo(app, app.getPackageManager().getProviderInfo(
                    new ComponentName(app, InitializationProvider.class), 0));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The share's float windows (FloatWindowManager, a process-wide object) start as in a new process, before [app]'s
     * start: on [app] and its window manager, with no window (an earlier test's windows were in its own window
     * manager; started on that one's Application, services and screens would not reach this test's). Nothing when no
     * test made them yet.
     */
    static void newFloatWindows(android.app.Application app) {
        try {
            Field made = com.coloros.sharescreen.floatwindow.FloatWindowApplication.class.getDeclaredField("appContext");
            made.setAccessible(true);
            if (made.get(null) == null) {
                return;
            }
            Object[][] fresh = {{"appContext", app}, {"windowManager", app.getSystemService(android.content.Context.WINDOW_SERVICE)},
                    {"smallView", null}, {"previewView", null}, {"panelDialog", null}, {"started", false},
                    {"panelShowing", false}, {"securityPageActive", false}};
            for (Object[] value : fresh) {
                Field field = com.coloros.sharescreen.floatwindow.floatwindow.FloatWindowManager.class
                        .getDeclaredField((String) value[0]);
                field.setAccessible(true);
                field.set(null, value[1]);
            }
            // and with their share-state listener on the state's list once (each Application's start adds it again)
            Object listener = field(com.coloros.sharescreen.floatwindow.floatwindow.FloatWindowManager.class,
                    "shareStateListener").get(null);
            ((Collection<?>) field(app.sharestate.CurrentState.class, "stateListeners").get(null))
                    .removeIf(added -> added == listener);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
