package start;

import static org.junit.Assert.assertEquals;

import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.privacy.data.DeclarationRepo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The consent rule of the privacy declaration (S3, S4): first start asks, acceptance is kept, withdrawal asks again. */
@RunWith(RobolectricTestRunner.class)
public class DeclarationRepoTest {
    @SuppressWarnings("unchecked")
    static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> call) throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    static Boolean first(Function2<CoroutineScope, Continuation<? super Flow<Boolean>>, Object> flow) throws InterruptedException {
        Flow<Boolean> f = await(flow);
        return await((s, c) -> FlowKt.first(f, c));
    }

    @Test
    public void firstStartAsksAcceptanceKeepsWithdrawalAsksAgain() throws InterruptedException {
        BaseApplication.context = RuntimeEnvironment.getApplication();
        DeclarationRepo repo = new DeclarationRepo();

        assertEquals(false, first((s, c) -> repo.getShowUserNotice(c)));
        assertEquals(true, first((s, c) -> repo.getPrivacyUpdateAgreementFlow(c)));

        await((s, c) -> repo.setShowUserNotice(true, c));
        assertEquals(true, first((s, c) -> repo.getShowUserNotice(c)));
        assertEquals(false, first((s, c) -> repo.getPrivacyUpdateAgreementFlow(c)));

        await((s, c) -> repo.clearPrivacyAgreement(c));
        assertEquals(false, first((s, c) -> repo.getShowUserNotice(c)));
        assertEquals(true, first((s, c) -> repo.getPrivacyUpdateAgreementFlow(c)));
    }
}
