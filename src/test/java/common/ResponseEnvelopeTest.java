package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.familyguard.common.extension.NetworkKtKt;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ResponseEnvelopeTest {
    @Test
    public void onlyCodeZeroIsSuccess() {
        assertTrue(new BaseResponse<String>(0, "", null).isSuccess());
        assertFalse(new BaseResponse<String>(6000003, "token invalid", null).isSuccess());
        assertFalse(new BaseResponse<String>().isSuccess());
    }

    @Test
    public void failedHttpExchangeBecomesAnEnvelopeWithTheHttpCode() {
        Response<BaseResponse<String>> failed =
                Response.error(503, ResponseBody.create("", MediaType.get("application/json")));
        BaseResponse<String> envelope = NetworkKtKt.parseResponse(failed);
        assertEquals(503, envelope.getCode());
        assertFalse(envelope.isSuccess());
    }
}
