package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.common.network.ResponseCallback;
import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.melrelio.instruction.InstructionHandler;
import com.coloros.melrelio.instruction.InstructionManager;
import com.coloros.melrelio.instruction.InstructionResult;
import com.coloros.melrelio.instruction.net.response.Instruction;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P2: a pushed instruction, delivered to the push service as the push system would, reaches the handler of its type. */
@RunWith(RobolectricTestRunner.class)
public class PushToHandlerTest {
    @Test
    public void pushedInstructionIsDispatchedToItsHandler() throws Exception {
        ApiService.Companion.init(new ResponseCallback() {
            @Override public String getClientVersionCode() { return ""; }
            @Override public String getToken() { return ""; }
            @Override public void setToken(String token) { }
            @Override public String buildHeader(boolean needEncryptedKey) { return ""; }
            @Override public void onResponse(BaseResponse<?> response) { }
        });
        CountDownLatch got = new CountDownLatch(1);
        AtomicReference<Instruction> seen = new AtomicReference<>();
        InstructionManager.INSTANCE.addListener(211001, new InstructionHandler(2, "test") {
            @Override
            public InstructionResult process(Instruction instruction, InstructionResult result) {
                if (!"p-9".equals(instruction.getInstructionId())) return result;
                seen.set(instruction);
                got.countDown();
                return new InstructionResult(true, -1);
            }
        });

        Intent push = new Intent(RuntimeEnvironment.getApplication(), HeytapPushMessageService.class)
                .putExtra("content", "{\"instructionId\":\"p-9\",\"type\":211001,\"familyId\":42,"
                        + "\"senderUsername\":\"Bea\",\"senderData\":\"{}\"}");
        Robolectric.buildService(HeytapPushMessageService.class, push).create().startCommand(0, 1);

        assertTrue(got.await(5, TimeUnit.SECONDS));
        assertEquals("p-9", seen.get().getInstructionId());
        assertEquals(42L, seen.get().getFamilyId());
        assertEquals("Bea", seen.get().getSenderUsername());
    }
}
