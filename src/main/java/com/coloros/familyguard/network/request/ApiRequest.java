package com.coloros.familyguard.network.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.guarded.utils.GuardInfo;
import com.coloros.familyguard.network.callback.ApiCallback;
import com.coloros.familyguard.network.callback.RequestCallback;
import com.coloros.melrelio.network.mode.bean.AppLimitSettingWrapper;
import com.coloros.melrelio.network.mode.bean.AppSettingResult;
import com.coloros.melrelio.network.mode.bean.Category;
import com.coloros.melrelio.network.mode.bean.Clients;
import com.coloros.melrelio.network.mode.bean.ClientsWrapper;
import com.coloros.melrelio.network.mode.bean.GuardiansWrapper;
import com.coloros.melrelio.network.mode.bean.InstructionId;
import com.coloros.melrelio.network.mode.bean.InstructionWrapper;
import com.coloros.melrelio.network.mode.bean.QueryCommandResult;
import com.coloros.melrelio.network.mode.bean.ResultCode;
import com.coloros.melrelio.network.mode.db.DBClientInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The older client layer's requests to the app server (guardian side: the followed clients, their guardians, the
 * instructions and their answers, the content a guardian follows). Each request goes out on the app's ApiService
 * (same headers, sign, encryption and user token as the newer Retrofit APIs) and answers on the main thread.
 */
public final class ApiRequest {

    private static volatile ApiRequest instance;

    /** The requests not answered yet; cancelAll() drops them. */
    private final List<Call<?>> calls = new ArrayList<>();

    /** The older API's paths (named after the newer API's, which keep the /core/<area>/v1/<role>/<action> form). */
    interface OldApi {
        @POST("/core/member/v1/observer/list-client")
        Call<BaseResponse<ClientsWrapper>> queryClients(@Body Map<String, Object> params);

        @POST("/core/member/v1/client/list-observer")
        Call<BaseResponse<GuardiansWrapper>> queryObservers(@Body Map<String, Object> params);

        @POST("/core/instruction/v1/command/upload")
        Call<BaseResponse<ResultCode>> uploadCommand(@Body Map<String, Object> params);

        @POST("/core/instruction/v1/list-unhandled")
        Call<BaseResponse<InstructionWrapper>> queryUnhandledInstructions(@Body Map<String, Object> params);

        @POST("/core/app-time-limit/v1/observer/query-app-setting")
        Call<BaseResponse<AppSettingResult>> queryAppSettings(@Body Map<String, Object> params);

        @POST("/core/member/v1/observer/set-content-category")
        Call<BaseResponse<Long>> setContentCategory(@Body Map<String, Object> params);

        @POST("/core/member/v1/observer/bind-client")
        Call<BaseResponse<InstructionId>> bindClient(@Body Map<String, Object> params);

        @POST("/core/member/v1/observer/query-content-category")
        Call<BaseResponse<Category>> queryCategory(@Body Map<String, Object> params);

        @POST("/core/instruction/v1/status/query")
        Call<BaseResponse<QueryCommandResult>> queryCommandResult(@Body Map<String, Object> params);

        @POST("/core/app-time-limit/v1/observer/query-disable-time-setting")
        Call<BaseResponse<AppLimitSettingWrapper>> queryDisableTimeSetting(@Body Map<String, Object> params);

        @POST("/core/app-time-limit/v1/observer/set-disable-time-setting")
        Call<BaseResponse<Long>> setDisableTimeSetting(@Body Map<String, Object> params);

        @POST("/core/member/v1/client/create-qrcode")
        Call<BaseResponse<String>> createQrCode(@Body Map<String, Object> params);

        @POST("/core/member/v1/client/query-observer")
        Call<BaseResponse<ArrayList<GuardInfo>>> queryGuards(@Body Map<String, Object> params);
    }

    private ApiRequest() {
    }

    public static ApiRequest getInstance() {
        if (instance == null) {
            synchronized (ApiRequest.class) {
                if (instance == null) {
                    instance = new ApiRequest();
                }
            }
        }
        return instance;
    }

    /** Made on the ApiService of the moment (it is set up again when the account or server changes). */
    private OldApi api() {
        return ApiService.Companion.createService(OldApi.class);
    }

    /** The clients (followed members) of the signed-in guardian, with the guardian's secret key. */
    public void queryClients(Map<String, Object> params, RequestCallback<ClientsWrapper> callback) {
        enqueue(api().queryClients(params), callback);
    }

    /**
     * The client with this id as DBClientInfo (name, phone as sent by the server, avatar), from the guardian's
     * client list; null when the list can't be had or holds no such client.
     */
    public void queryClientInfo(final String clientVaId, final ApiCallback<DBClientInfo> callback) {
        queryClients(new HashMap<>(), new RequestCallback<ClientsWrapper>() {
            @Override
            public void onSuccess(ClientsWrapper data) {
                DBClientInfo found = null;
                if (data != null && data.getList() != null) {
                    for (Clients client : data.getList()) {
                        if (TextUtils.equals(clientVaId, client.getClientUdId())) {
                            found = new DBClientInfo();
                            found.setClientUdId(client.getClientUdId());
                            found.setClientName(client.getClientName());
                            found.setClientPhone(client.getClientPhone());
                            found.setClientAvatar(client.getClientAvatar());
                            found.setContentCategory(client.getSubcribedContent());
                            found.setIsAdmin(client.isAdmin());
                            break;
                        }
                    }
                }
                callback.onResult(found);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                callback.onResult(null);
            }
        });
    }

    /** The guardians of a client ({clientVaId, teeDeviceId}). */
    public void queryObservers(Map<String, Object> params, RequestCallback<GuardiansWrapper> callback) {
        enqueue(api().queryObservers(params), callback);
    }

    /** An instruction's handling state ({instructionId, data, status}: 4 received, 5 rejected, 6 accepted). */
    public void uploadCommand(Map<String, Object> params, RequestCallback<ResultCode> callback) {
        enqueue(api().uploadCommand(params), callback);
    }

    /** The instructions sent to this user that it has not reported received yet. */
    public void queryUnhandledInstructions(RequestCallback<InstructionWrapper> callback) {
        enqueue(api().queryUnhandledInstructions(new HashMap<>()), callback);
    }

    public void queryAppSettings(Map<String, Object> params, RequestCallback<AppSettingResult> callback) {
        enqueue(api().queryAppSettings(params), callback);
    }

    /** Answers the id of the instruction sent to the client (0 or less: nothing to wait for). */
    public void setContentCategory(Map<String, Object> params, RequestCallback<Long> callback) {
        enqueue(api().setContentCategory(params), callback);
    }

    public void bindClient(Map<String, Object> params, RequestCallback<InstructionId> callback) {
        enqueue(api().bindClient(params), callback);
    }

    public void queryCategory(Map<String, Object> params, RequestCallback<Category> callback) {
        enqueue(api().queryCategory(params), callback);
    }

    /** The handling state of an instruction sent to a client. */
    public void queryCommandResult(long instructionId, RequestCallback<QueryCommandResult> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("instructionId", instructionId);
        enqueue(api().queryCommandResult(params), callback);
    }

    /** A client's disabled period and its apps ({clientVaId, teeDeviceId}), each app with its use in the period. */
    public void queryDisableTimeSetting(Map<String, Object> params, RequestCallback<AppLimitSettingWrapper> callback) {
        enqueue(api().queryDisableTimeSetting(params), callback);
    }

    /** Sends a client's new disabled period; answers the id of the instruction sent to the client's phone. */
    public void setDisableTimeSetting(Map<String, Object> params, RequestCallback<Long> callback) {
        enqueue(api().setDisableTimeSetting(params), callback);
    }

    /** Guarded phone: the text of a new QR code that a guardian scans to bind this phone. */
    public void createQrCode(RequestCallback<String> callback) {
        enqueue(api().createQrCode(new HashMap<>()), callback);
    }

    /** Guarded phone: the guardians of this phone (the signed-in account's). */
    public void queryGuards(RequestCallback<ArrayList<GuardInfo>> callback) {
        enqueue(api().queryGuards(new HashMap<>()), callback);
    }

    /** Drops every request not answered yet: their callbacks are not called. */
    public void cancelAll() {
        List<Call<?>> pending;
        synchronized (calls) {
            pending = new ArrayList<>(calls);
            calls.clear();
        }
        for (Call<?> call : pending) {
            call.cancel();
        }
    }

    /** The answer is handed on on the main thread (Retrofit does that itself only on a runtime it knows as Android). */
    private <T> void enqueue(final Call<BaseResponse<T>> call, final RequestCallback<T> callback) {
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Callback<BaseResponse<T>>() {
            @Override
            public void onResponse(Call<BaseResponse<T>> c, Response<BaseResponse<T>> response) {
                handBack(c, () -> {
                    BaseResponse<T> body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        callback.onFailed(response.code(), response.message());
                    } else if (!body.isSuccess()) {
                        callback.onFailed(body.getCode(), body.getMessage());
                    } else {
                        callback.onSuccess(body.getData());
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResponse<T>> c, Throwable t) {
                handBack(c, () -> callback.onFailed(-1, String.valueOf(t.getMessage())));
            }
        });
    }

    /** Runs the answer's step on the main thread, unless the call was cancelled by cancelAll() meanwhile. */
    private void handBack(final Call<?> call, final Runnable step) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (forget(call)) {
                step.run();
            }
        });
    }

    /** False when the call was cancelled by cancelAll(). */
    private boolean forget(Call<?> call) {
        synchronized (calls) {
            calls.remove(call);
        }
        return !call.isCanceled();
    }
}
