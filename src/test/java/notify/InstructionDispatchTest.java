package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.coloros.melrelio.instruction.InstructionHandler;
import com.coloros.melrelio.instruction.InstructionManager;
import com.coloros.melrelio.instruction.InstructionResult;
import com.coloros.melrelio.instruction.net.response.Instruction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P2: an instruction handed to the dispatcher reaches its type's handlers in code order until one handles it. */
@RunWith(RobolectricTestRunner.class)
public class InstructionDispatchTest {
    private static final int TYPE = 211001; // a type whose receipt is not reported before dispatch

    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private final CountDownLatch handled = new CountDownLatch(1);

    private InstructionHandler handler(int code, String tag, boolean handles) {
        return new InstructionHandler(code, tag) {
            @Override
            public InstructionResult process(Instruction instruction, InstructionResult result) {
                if (!"i-1".equals(instruction.getInstructionId())) return result;
                seen.add(tag + ":" + instruction.getInstructionId());
                if (handles) handled.countDown();
                return new InstructionResult(handles, -1);
            }
        };
    }

    @Test
    public void handlersRunInCodeOrderAndTheFirstThatHandlesEndsTheChain() throws Exception {
        InstructionManager manager = InstructionManager.INSTANCE;
        manager.addListener(TYPE, handler(5, "five", true));
        manager.addListener(TYPE, handler(9, "nine", false));
        manager.addListener(TYPE, handler(1, "one", false));
        manager.addGlobalListener(handler(0, "global", false));

        manager.requestDispatchInstructions(Collections.singletonList(
                new Instruction("i-1", "u", "Ann", null, TYPE, 7L, null)));

        assertTrue(handled.await(5, TimeUnit.SECONDS));
        Thread.sleep(300);
        assertEquals(List.of("one:i-1", "five:i-1"), new ArrayList<>(seen));
    }
}
