package notify;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.coloros.melrelio.instruction.net.response.Instruction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstructionParcelTest {
    @Test
    public void instructionSurvivesTheParcelThatNotificationButtonsCarry() {
        Instruction sent = new Instruction("id-1", "u-2", "Ann", null, 102003, 77L, "{\"a\":1}");
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Instruction read = Instruction.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("id-1", read.getInstructionId());
        assertEquals("Ann", read.getSenderUsername());
        assertEquals(102003, read.getType());
        assertEquals(77L, read.getFamilyId());
        assertEquals("{\"a\":1}", read.getSenderData());
    }
}
