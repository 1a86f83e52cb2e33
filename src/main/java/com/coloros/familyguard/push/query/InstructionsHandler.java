/*
 * Turns push instructions delivered as handler messages into system notifications and reports each
 * instruction back to the server. handleMessage acknowledges receipt with status 4.
 * handleInstruction then picks a parse method by the message's what value, and showNotification
 * posts the result under one shared notification id, with a tap target and optional buttons chosen
 * by type. Action buttons fire broadcasts to OnInstructionReceiver, which either reports accept or
 * reject through uploadCommand or, for type 23, looks up the client and opens the call or fence
 * screen. A delayed CLOSE_DELAY_MESSAGE clears the notification 60 seconds after a type 11, 12, 18
 * or 19 notification unless a newer notification cancels that timer first.
 */
package com.coloros.familyguard.push.query;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.coloros.familyguard.MelreLioApplication;
import com.coloros.familyguard.MainInfoActivity;
import com.coloros.familyguard.R;
import app.logging.Logger2;
import com.coloros.familyguard.common.statistics.StatisticsUtil;
import com.coloros.familyguard.common.utils.CipherUtils;
import com.coloros.familyguard.decrypt.config.DecryptConfigHelper;
import com.coloros.familyguard.map.FenceActivity;
import com.coloros.familyguard.model.ClientModel;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.familyguard.module.sos.CallNoticeActivity;
import com.coloros.familyguard.network.callback.ApiCallback;
import com.coloros.familyguard.network.callback.RequestCallback;
import com.coloros.melrelio.network.mode.bean.Guardians;
import com.coloros.melrelio.network.mode.bean.GuardiansWrapper;
import com.coloros.melrelio.network.mode.bean.Instructions;
import com.coloros.melrelio.network.mode.bean.ResultCode;
import com.coloros.melrelio.network.mode.db.DBClientInfo;
import com.coloros.familyguard.network.request.ApiRequest;
import com.coloros.familyguard.push.DisableTimeFormatter;
import com.coloros.familyguard.settings.AppSettingDelayActivity;
import com.coloros.familyguard.settings.DisableTimeDelayAppActivity;
import com.coloros.familyguard.settings.ModifyDisableTimeSettingActivity;
import com.coloros.familyguard.settings.data.DisableTimeClientRequestModify;
import com.coloros.familyguard.settings.data.DisableTimeDelayApp;
import com.coloros.melrelio.member.web.SecureEventWebViewActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 处理从服务端接收到的消息指令
 */
public class InstructionsHandler extends Handler {
    private static final String TAG = "InstructionsHandler";

    /**
     * Channel id used only on API 26 and above, where every notification must name a channel.
     */
    private static final String FAMILY_GUARD_NOTIFICATION_CHANNEL_ID = "family_guard_notification_channel_id0";
    /**
     * Every notification posted here uses this one id, so a new instruction replaces whatever
     * notification is showing, and cancelling this id removes the current notification whatever
     * its type.
     */
    private static final int FAMILY_GUARD_NOTIFICATION_ID = 101;
    /**
     * The two action-button broadcasts need different request codes. PendingIntents that differ
     * only in extras count as the same, so with FLAG_UPDATE_CURRENT the second button would
     * overwrite the first button's extras.
     */
    private static final int REQUEST_CODE_ACCEPT = 1000;
    private static final int REQUEST_CODE_REJECT = 1001;
    /**
     * Action of the button broadcasts built by buildActionIntent; OnInstructionReceiver ignores
     * any broadcast with another action.
     */
    public static final String ACTION_STATUS_BAR_CLICK = "coloros.familyguard.action.statusbar_click";
    /**
     * Broadcast sent when the close timer fires, right after the notification is cancelled.
     */
    public static final String CANCEL_SETTING_DELAY_DETAIL = "coloros.familyguard.action.cancel_setting_delay_detail";
    /**
     * The what value of the close timer. handleMessage checks it before treating a message as an
     * instruction, so an instruction type of 201 would be taken for the timer.
     */
    private static final int CLOSE_DELAY_MESSAGE = 201;
    /**
     * Delay in milliseconds, 60 seconds, passed to sendEmptyMessageDelayed for the close timer.
     */
    private static final int DELAY_MESSAGE_CLOSE_TIME = 60000;

    /**
     * OnInstructionReceiver reports 6 when the pressed button has type 0 and 5 for any other
     * button type; receipt is reported separately with status 4.
     */
    private static final int STATUS_REJECT = 5;
    private static final int STATUS_ACCEPT = 6;


    private static InstructionsHandler instance;

    /**
     * Context from MelreLioApplication.getAppContext(), kept for the handler's whole life and used
     * for resources, notifications and broadcasts.
     */
    private Context context;

    /**
     * Private so that getInstance is the only way to get a handler; the looper passed in decides
     * which thread runs handleMessage.
     */
    private InstructionsHandler(Looper looper) {
        super(looper);
        context = MelreLioApplication.getAppContext();
    }

    /**
     * Lazily creates the single handler on the main looper, so every instruction message and the
     * close timer are handled on the main thread. The second null check inside the lock on
     * ClientModel.class stops two racing first callers from each building a handler.
     */
    public static InstructionsHandler getInstance() {
        if (instance == null) {
            synchronized (ClientModel.class) {
                if (instance == null) {
                    instance = new InstructionsHandler(Looper.getMainLooper());
                }
            }
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg == null) {
            return;
        }
        Logger2.info(TAG, "handleMessage(): " + msg.what);
        // The close timer takes this branch and never reaches the instruction code below, which
        // needs an Instructions object in obj.
        if (msg.what == CLOSE_DELAY_MESSAGE) {
            //关闭应用设置界面及设置成功页的弹框
            cancelNotification3(context, FAMILY_GUARD_NOTIFICATION_ID);
            Intent intent = new Intent(CANCEL_SETTING_DELAY_DETAIL);
            context.sendBroadcast(intent);
            return;
        }

        // Instruction messages carry the Instructions in obj, and the message's what value is the
        // instruction type.
        if (msg.obj == null) {
            return;
        }

        Instructions instructions = (Instructions) msg.obj;

        //通知服务器收到消息的指令
        uploadCommand(context, instructions.getId(), instructions.getData(), 4);

        // Receipt with status 4 has already been reported at this point, even if parsing later
        // fails or the type is unknown.
        int instructionType = msg.what;

        // The parsers reached by types 22 and 23 decrypt observerPhoneNumberV2 with CipherUtils,
        // so their handling waits until ClientModel.getKey calls back; every other type is handled
        // at once.
        if (instructionType == 22 || instructionType == 23) {
            ClientModel.getKey(new CipherUtils.KeyCallback() {
                @Override
                public void onGetKey(String key) {
                    handleInstruction(instructionType, instructions);
                }
            });
        } else {
            handleInstruction(instructionType, instructions);
        }
    }


    /**
     * Builds a NotificationInfo for the instruction type, shows it, and manages the close timer.
     * Type 11 and the isEmerge == 0 form of type 23 first need a network lookup, so they finish in
     * callbacks and return early.
     */
    private void handleInstruction(final int instructionType, final Instructions instructions) {
        NotificationInfo notificationInfo = null;
        // Every case other than 11 gets its NotificationInfo from a parse method that builds a new
        // object and returns it even after a parse error, so setting type never meets null. An
        // unknown type leaves notificationInfo null, so nothing is shown or scheduled.
        switch (instructionType) {
            // Type 11 needs the client's display name. The local follower list is tried first, and
            // the server's client info is queried only when that yields an empty name.
            case 11:
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(instructions.getData());
                    final String clientName = getClientName(jsonObject.getString("clientVaId"));
                    if (TextUtils.isEmpty(clientName)) {
                        ApiRequest.getInstance().queryClientInfo(jsonObject.getString("clientVaId"),
                                new ApiCallback<DBClientInfo>() {
                                    @Override
                                    public void onResult(DBClientInfo dbClientInfo) {
                                        // No notification is shown when the server has no record
                                        // or no name for this client.
                                        if (dbClientInfo == null || TextUtils.isEmpty(dbClientInfo.getClientName())) {
                                            Logger2.error(TAG, "onResult: the data is Empty.");
                                            return;
                                        }
                                        String queriedClientName = dbClientInfo.getClientName();
                                        Logger2.info(TAG, "onResult(): mObserverName: " + queriedClientName);
                                        handleObserverInstruction(instructionType, instructions, queriedClientName);
                                    }
                                });
                    } else {
                        // The name is known locally, so the notification is shown right away; the
                        // return skips the generic display below.
                        handleObserverInstruction(instructionType, instructions, clientName);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                notificationInfo = parseChangeUseTime(instructions);
                notificationInfo.type = instructionType;
                break;
            case 13:
                notificationInfo = parseNewContents(instructions);
                notificationInfo.type = instructionType;
                break;
            case 14:
                notificationInfo = parseLeavingFence(instructions);
                notificationInfo.type = instructionType;
                break;
            case 15:
                notificationInfo = parseSecurityEvent(instructions);
                notificationInfo.type = instructionType;
                break;
            case 18:
                notificationInfo = parseDisableTimeSetting(instructions);
                notificationInfo.type = instructionType;
                break;
            case 19:
                notificationInfo = parseDisableTimeDelayApp(instructions);
                notificationInfo.type = instructionType;
                break;
            case 20:
                notificationInfo = parseLowPower(instructions);
                notificationInfo.type = instructionType;
                break;
            // Types 21 and 22 share one parser, which itself branches on instructions.getType()
            // rather than on this switch value.
            case 21:
            case 22:
                notificationInfo = parseAddContactToSOS(instructions);
                notificationInfo.type = instructionType;
                break;
            case 23:
                notificationInfo = parseEmergencyCall(instructions);
                notificationInfo.type = instructionType;
                break;
            case 24:
                notificationInfo = parseWeatherWarning(instructions);
                notificationInfo.type = instructionType;
                break;
            default:
                break;
        }

        // Type 11 shows its notification and arms its timer in handleObserverInstruction, possibly
        // after the asynchronous lookup, so nothing more is done here.
        if (instructionType == 11) {
            return;
        }

        // Only the isEmerge == 0 path of parseEmergencyCall fills ownerUserId. That case fetches
        // the observer list before showing anything. Other type 23 results fall through to the
        // normal display below.
        if (instructionType == 23 && notificationInfo != null && !TextUtils.isEmpty(notificationInfo.ownerUserId)) {
            // Final copy so the callbacks can rewrite its message after the query returns.
            final NotificationInfo callTipInfo = notificationInfo;
            // The observer list is requested for the client and device named in the instruction
            // data.
            Map<String, Object> map = new HashMap<>();
            map.put("clientVaId", notificationInfo.clientVaId);
            map.put("teeDeviceId", notificationInfo.teeDeviceId);
            ApiRequest.getInstance().queryObservers(map, new RequestCallback<GuardiansWrapper>() {
                @Override
                public void onSuccess(GuardiansWrapper data) {
                    verifyObserverList(data);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    Logger2.warn(TAG, "requestQueryAllObserver() onFailed: " + errorCode + ", " + errorMsg);
                    if (!TextUtils.isEmpty(callTipInfo.message)) {
                        showNotification(context, callTipInfo, instructions);
                        removeMessages(CLOSE_DELAY_MESSAGE);
                    }
                }

                // Finds the guardian whose userId equals the instruction's ownerUserId. Only when
                // that guardian is the current user is the message replaced with the form that
                // says the call was to you; otherwise the message from parseEmergencyCall stays.
                // For example, if ownerUserId matches an entry with isSelf() false, the message is
                // left unchanged.
                private void verifyObserverList(GuardiansWrapper data) {
                    Logger2.debug(TAG, "verifyObserverList() data = " + data);
                    if (data != null && data.getList() != null && data.getList().size() > 0) {
                        for (Guardians info : data.getList()) {
                            if (TextUtils.equals(callTipInfo.ownerUserId, info.getUserId())) {
                                if (info.isSelf()) {
                                    callTipInfo.message = context.getString(R.string.common_observer_find_call_you, callTipInfo.clientName);
                                }
                                // User ids are matched one to one, so the search stops at the
                                // first match.
                                break;
                            }
                        }
                    }
                    Logger2.debug(TAG, "verifyObserverList() callTipInfo.mMessage = " + callTipInfo.message);
                    if (!TextUtils.isEmpty(callTipInfo.message)) {
                        showNotification(context, callTipInfo, instructions);
                        removeMessages(CLOSE_DELAY_MESSAGE);
                    }
                }
            });
            // The callbacks own the display of this notification, so the generic path below must
            // not show it a second time.
            return;
        }

        // showNotification still drops a result whose title is empty, which is what a parse error
        // leaves behind.
        if (notificationInfo != null) {
            showNotification(context, notificationInfo, instructions);
            // Cancels any pending close timer so an older timer cannot clear this new
            // notification. For example, a type 12 notification at 0 s arms a close at 60 s; a
            // type 13 arriving at 30 s replaces it, and this call stops the 60 s close from
            // removing the type 13 notification, which arms no timer of its own.
            removeMessages(CLOSE_DELAY_MESSAGE);
        }

        // Types 12, 18 and 19 arm the close timer here; the removeMessages just above keeps at
        // most one timer pending, restarted at 60 seconds.
        if (instructionType == 11 || instructionType == 12 || instructionType == 18 || instructionType == 19) {
            sendEmptyMessageDelayed(CLOSE_DELAY_MESSAGE, DELAY_MESSAGE_CLOSE_TIME);
        }
    }

    /**
     * Finishes a type 11 instruction once the client name is known. It builds the title with
     * parseDelayUsageRequest, forces type 11 so showNotification adds the accept and reject
     * buttons, and arms the close timer.
     */
    private void handleObserverInstruction(final int instructionType, final Instructions instructions, String clientName) {
        NotificationInfo notificationInfo;
        notificationInfo = parseDelayUsageRequest(instructions, clientName);
        notificationInfo.type = 11;
        if (notificationInfo != null) {
            showNotification(context, notificationInfo, instructions);
            removeMessages(CLOSE_DELAY_MESSAGE);
        }

        // Every current caller passes type 11, so this always restarts the 60 second close timer.
        if (instructionType == 11 || instructionType == 12) {
            sendEmptyMessageDelayed(CLOSE_DELAY_MESSAGE, DELAY_MESSAGE_CLOSE_TIME);
        }
    }


    //申请延时 (type = 11)
    private NotificationInfo parseDelayUsageRequest(Instructions instructions, String clientName) {
        // Title combines the client name from the caller with appName from the data. A missing
        // appName or type key throws, which leaves the title empty so showNotification skips it.
        NotificationInfo notificationInfo = new NotificationInfo();
        try {
            JSONObject jsonObject = new JSONObject(instructions.getData());
            String appName = jsonObject.getString("appName");
            int type = jsonObject.getInt("type");
            String title = context.getString(R.string.notify_apply_delay_use_time, clientName, appName);

            notificationInfo.title = title;
            // Records a statistics event named after the app, with the data field as its value; a
            // missing data key throws here, but the title is already set by then.
            StatisticsUtil.onEventWithValue(context, appName, jsonObject.getString("data"));
        } catch (Exception e) {
            Logger2.error(TAG, "parseDelayUsageRequest() JSON parse error: " + e);
        }
        return notificationInfo;
    }

    /**
     * Low power instruction. The client name comes from the local follower list and is empty for
     * an unknown clientVaId, and the reported position is stored in ClientModel before any text is
     * built.
     */
    private NotificationInfo parseLowPower(Instructions instructions) {
        NotificationInfo notificationInfo = new NotificationInfo();
        try {
            JSONObject jsonObject = new JSONObject(instructions.getData());
            String clientName;
            String clientVaId = jsonObject.getString("clientVaId");
            clientName = getClientName(clientVaId);
            String position = jsonObject.getString("position");
            ClientModel.getInstance(context).updatePosition(clientVaId, position);
            String title = context.getString(R.string.notify_power_low_title);
            // The name is inserted with String.replace on "%s", not with format arguments, so
            // every "%s" in the resource text is replaced and an unknown client leaves an empty
            // name in the message.
            String message = context.getString(R.string.notify_guard_power_low).replace("%s", clientName);
            notificationInfo.title = title;
            notificationInfo.message = message;
        } catch (Exception e) {
            Logger2.error(TAG, "parseModifySettingRequest() JSON parse error: " + e);
        }
        return notificationInfo;
    }

    /**
     * The client name and warning text both come from the data. The message puts the formatted
     * headline and the raw warnInfo on two lines.
     */
    private NotificationInfo parseWeatherWarning(Instructions instructions) {
        NotificationInfo notificationInfo = new NotificationInfo();
        try {
            JSONObject jsonObject = new JSONObject(instructions.getData());
            String clientName;
            clientName = jsonObject.getString("clientName");
            String warnInfo = jsonObject.getString("warnInfo");
            String title = context.getString(R.string.notify_weather_warning_title);
            String message = context.getString(R.string.notify_weather_warning_content_head, clientName)
                    + '\n' + warnInfo;
            notificationInfo.title = title;
            notificationInfo.message = message;
        } catch (Exception e) {
            Logger2.error(TAG, "parseModifySettingRequest() JSON parse error: " + e);
        }
        return notificationInfo;
    }

    //修改延时 (type = 12)
    private NotificationInfo parseChangeUseTime(Instructions instructions) {
        // Title only, with client name and app name taken straight from the data; the notification
        // shows no body text.
        NotificationInfo notificationInfo = new NotificationInfo();
        try {
            JSONObject jsonObject = new JSONObject(instructions.getData());
            String clientName = jsonObject.getString("clientName");
            String appName = jsonObject.getString("appName");
            String title = context.getString(R.string.notify_apply_change_use_time, clientName, appName);
            notificationInfo.title = title;
        } catch (Exception e) {
            Logger2.error(TAG, "parseModifySettingRequest() JSON parse error: " + e);
        }
        return notificationInfo;
    }

    //使用时间设置 (type = 18)
    private NotificationInfo parseDisableTimeSetting(Instructions instructions) {
        // Gson maps the data onto DisableTimeClientRequestModify, and the client name comes from
        // the local follower list. Any exception, including a missing disable time setting, leaves
        // the title empty and nothing is shown.
        NotificationInfo notificationInfo = new NotificationInfo();
        String clientName;
        try {
            DisableTimeClientRequestModify request = new Gson().fromJson(instructions.getData(), DisableTimeClientRequestModify.class);
            clientName = getClientName(request.getClientVaId());
            String title;
            // Method 0 gets the closed form of the title with no body. Any other method gets the
            // modified title and a body made of a fixed prefix plus DisableTimeFormatter's text
            // for the setting.
            if (request.getDisableTimeSetting().getMethod() == 0) {
                title = context.getString(R.string.notify_modify_disable_time_settings_close, clientName);
                notificationInfo.title = title;

            } else {
                title = context.getString(R.string.notify_modify_disable_time_settings, clientName);
                notificationInfo.title = title;
                notificationInfo.message = context.getString(R.string.notify_modify_disable_time_settings_msg) + DisableTimeFormatter.format(context, request.getDisableTimeSetting());
            }
        } catch (Exception e) {
            Logger2.error(TAG, "parseDisableTimeSettingRequest() JSON parse error: " + e);
        }
        return notificationInfo;
    }

    //使用时间设置 (type = 19)
    private NotificationInfo parseDisableTimeDelayApp(Instructions instructions) {
        // Gson maps the data onto DisableTimeDelayApp; the title names the client from the local
        // follower list and the app from the request.
        NotificationInfo notificationInfo = new NotificationInfo();
        String clientName;
        try {
            DisableTimeDelayApp request = new Gson().fromJson(instructions.getData(), DisableTimeDelayApp.class);
            clientName = getClientName(request.getClientVaId());
            String title = context.getString(R.string.notify_modify_disable_single_app_time, clientName, request.getAppName());
            notificationInfo.title = title;
        } catch (Exception e) {
            Logger2.error(TAG, "parseDisableTimeDelayApp() JSON parse error: " + e);
        }
        return notificationInfo;
    }

    //新内容 (type = 13)
    private NotificationInfo parseNewContents(Instructions instructions) {
        // The title uses clientName from the data, and the body is a fixed string. contentCategory
        // is read before the title is set, so data without it produces no notification.
        NotificationInfo notificationInfo = new NotificationInfo();
        try {
            JSONObject jsonObject = new JSONObject(instructions.getData());
            String clientName = jsonObject.getString("clientName");
            int contentCategory = jsonObject.getInt("contentCategory");
            String title = context.getString(R.string.notify_new_content_category_title, clientName);
            String message = context.getString(R.string.notify_new_content_category_content);
            notificationInfo.title = title;
            notificationInfo.message = message;
        } catch (Exception e) {
            Logger2.error(TAG, "parseNewContents() JSON parse error: " + e);
        }
        return notificationInfo;
    }

    //离开围栏 (type = 14)
    private NotificationInfo parseLeavingFence(Instructions instructions) {
        // The clientVaId stored for the tap intent comes from the Instructions object itself, not
        // from the JSON data.
        NotificationInfo notificationInfo = new NotificationInfo();
        try {
            JSONObject jsonObject = new JSONObject(instructions.getData());
            String clientName = jsonObject.getString("clientName");
            notificationInfo.clientVaId = instructions.getClientVaId();
            String title = context.getResources().getString(R.string.notify_leave_fence_title, clientName);
            notificationInfo.title = title;
            notificationInfo.message = context.getString(R.string.notify_leave_fence_content);
        } catch (Exception e) {
            Logger2.error(TAG, "parseLeavingFence() JSON parse error: " + e);
        }
        // Sits outside the try, so the statistics event is recorded even when the data fails to
        // parse.
        StatisticsUtil.onEvent(MelreLioApplication.getAppContext(), "id_receive_leave_fence");
        return notificationInfo;
    }

    private NotificationInfo parseSecurityEvent(Instructions instructions) {
        // clientVaId from the data is kept so showNotification can find the matching follower and
        // open its secure event page.
        NotificationInfo notificationInfo = new NotificationInfo();
        try {
            JSONObject jsonObject = new JSONObject(instructions.getData());
            String clientName = jsonObject.getString("clientName");
            String clientVaId = jsonObject.getString("clientVaId");
            String title = context.getResources().getString(R.string.notify_happen_security_event_title, clientName);
            notificationInfo.title = title;
            notificationInfo.message = context.getString(R.string.notify_happen_security_event_content);
            notificationInfo.clientVaId = clientVaId;
        } catch (Exception e) {
            Logger2.error(TAG, "parseSecurityEvent() JSON parse error: " + e);
        }
        return notificationInfo;
    }

    private NotificationInfo parseAddContactToSOS(Instructions instructions) {
        NotificationInfo notificationInfo = new NotificationInfo();
        try {
            JSONObject jsonObject = new JSONObject(instructions.getData());
            String clientName = jsonObject.getString("clientName");
            String clientVaId = jsonObject.getString("clientVaId");
            // The title is set before the phone number is read. For a type 22 instruction whose
            // data lacks observerPhoneNumberV2, getString throws after the title is set, so a
            // notification with a title and an empty body still shows.
            notificationInfo.title = context.getString(R.string.common_tip_title_sos);
            // Type 21 needs no phone number. Any other type, meaning 22 here, decrypts the
            // observer's number, which is why handleMessage waits for the key first.
            if (21 == instructions.getType()) {
                notificationInfo.message = context.getResources().getString(R.string.common_observer_set_as_emergency_contact, clientName);
            } else {
                String phoneNumber = CipherUtils.decrypt(jsonObject.getString("observerPhoneNumberV2"));
                notificationInfo.message = context.getResources().getString(R.string.common_observer_find_modify_contact, clientName, phoneNumber);
            }
            notificationInfo.clientVaId = clientVaId;
        } catch (Exception e) {
            Logger2.error(TAG, "parseAddContactToSOS() JSON parse error: " + e);
        }
        return notificationInfo;
    }

    private NotificationInfo parseEmergencyCall(Instructions instructions) {
        // Decryption runs before the title is set, so any failure in reading or decrypting the
        // number leaves an empty title and nothing is shown.
        NotificationInfo notificationInfo = new NotificationInfo();
        try {
            JSONObject jsonObject = new JSONObject(instructions.getData());
            String clientName = jsonObject.getString("clientName");
            String clientVaId = jsonObject.getString("clientVaId");
            int type = jsonObject.getInt("isEmerge");
            String clientPhone = CipherUtils.decrypt(jsonObject.getString("observerPhoneNumberV2"));

            notificationInfo.title = context.getString(R.string.common_tip_title_sos);
            // isEmerge 1 shows the number at once. isEmerge 0 stores the owner, name and device
            // for the observer lookup in handleInstruction. Any other value keeps the title with
            // an empty body.
            if (type == 1) {
                notificationInfo.message = context.getString(R.string.common_observer_find_call_help, clientName, clientPhone);
            } else if (type == 0) {
                notificationInfo.clientName = clientName;
                notificationInfo.ownerUserId = jsonObject.getString("ownerUserId");
                notificationInfo.teeDeviceId = jsonObject.getString("teeDeviceId");
                notificationInfo.message = context.getString(R.string.common_observer_find_call_other, clientName);
            }
            notificationInfo.clientVaId = clientVaId;
        } catch (Exception e) {
            Logger2.error(TAG, "parseEmergencyCall() JSON parse error: " + e);
        }
        return notificationInfo;
    }

    /**
     * Reports an instruction's status to the server with its id and original data. Status 4 is
     * sent on receipt and 6 or 5 after a button press. It is static so the static receiver can
     * call it.
     */
    public static void uploadCommand(Context context, int instructionsId, String data, int status) {
        Logger2.info(TAG, "upLoadCommand() id = " + instructionsId + ", status = " + status);
        Map<String, Object> map = new HashMap<>();
        map.put("instructionId", instructionsId);
        map.put("data", data);
        map.put("status", status);
        ApiRequest.getInstance().uploadCommand(map, new RequestCallback<ResultCode>() {
            @Override
            public void onSuccess(ResultCode data) {
                Logger2.info(TAG, "requestUploadCommandResult() data = " + data);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Failures are only passed to ClientModel.handleRequestError; nothing here resends
                // the report.
                ClientModel.getInstance(context).handleRequestError(errorCode, errorMsg, "requestUploadCommandResult() ->");
            }
        });
    }

    /**
     * Returns an empty string instead of null when the client is not in the local follower list,
     * so callers can test it with TextUtils.isEmpty.
     */
    private String getClientName(String clientVaId) {
        FollowerInfo followerInfo = ClientModel.getInstance(context).getFollowerInfo(clientVaId);
        return followerInfo != null ? followerInfo.name : "";
    }

    /**
     * Posts the notification under the shared id, choosing action buttons and the tap intent by
     * notificationInfo.type. A result with an empty title is dropped, which is how every parse
     * error is filtered out.
     */
    private void showNotification(Context context, NotificationInfo notificationInfo, Instructions instructions) {
        if (notificationInfo == null || TextUtils.isEmpty(notificationInfo.title)) {
            return;
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so doing
            // this before every post just makes sure the channel is there.
            NotificationChannel notificationChannel = new NotificationChannel(
                    FAMILY_GUARD_NOTIFICATION_CHANNEL_ID,
                    this.context.getString(R.string.family_guard_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder mBuilder = new Notification.Builder(context, FAMILY_GUARD_NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(notificationInfo.title)
                    .setTicker(notificationInfo.title)
                    .setSmallIcon(R.drawable.ic_launcher_main)
                    .setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION))
                    .setAutoCancel(true)
                    .setShowWhen(false);
            if (!TextUtils.isEmpty(notificationInfo.message)) {
                mBuilder.setContentText(notificationInfo.message);
            }
            // Default tap target for any type not matched below. For example, type 13 opens
            // MainInfoActivity with no extras.
            Intent intent = new Intent(context, MainInfoActivity.class);
            // Types 11 and 12 get a reject button with button type 1 and an accept button with
            // button type 0, so OnInstructionReceiver reports status 5 or 6. A tap opens
            // AppSettingDelayActivity with the instruction extras.
            if (notificationInfo.type == 11 || notificationInfo.type == 12) {
                mBuilder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.dialog_confirm_negative),
                        buildActionIntent(context, instructions, 1, REQUEST_CODE_REJECT));
                mBuilder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.dialog_confirm_ok),
                        buildActionIntent(context, instructions, 0, REQUEST_CODE_ACCEPT));
                intent = new Intent(context, AppSettingDelayActivity.class);
                intent.putExtras(buildExtras(instructions));
            } else if (notificationInfo.type == 14) {
                // DecryptConfigHelper supplies the whole tap intent for type 14, built from the
                // clientVaId that parseLeavingFence copied.
                intent = DecryptConfigHelper.createIntent(context, notificationInfo.clientVaId);
            } else if (notificationInfo.type == 18) {
                mBuilder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.dialog_confirm_negative),
                        buildActionIntent(context, instructions, 1, REQUEST_CODE_REJECT));
                mBuilder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.dialog_confirm_ok),
                        buildActionIntent(context, instructions, 0, REQUEST_CODE_ACCEPT));
                intent = new Intent(context, ModifyDisableTimeSettingActivity.class);
                intent.putExtras(buildExtras(instructions));
            } else if (notificationInfo.type == 15) {
                // The tap target becomes the secure event page of the follower whose openId equals
                // the instruction's clientVaId. If no follower matches, MainInfoActivity stays the
                // target; if several match, the last one wins.
                List<FollowerInfo> followers = ClientModel.getInstance(context).getFollowerList();
                for (FollowerInfo follower : followers) {
                    if (follower.openId.equals(notificationInfo.clientVaId)) {
                        intent = new Intent(context, SecureEventWebViewActivity.class);
                        intent.putExtra("extra_secure_event_userid", follower.openId);
                        intent.putExtra("extra_secure_event_tee_id", follower.teeDeviceId);
                        intent.putExtra("extra_secure_event_name", follower.name);
                        intent.putExtra("extra_secure_event_url", follower.secureEventUrl);
                    }
                }
            } else if (notificationInfo.type == 19) {
                mBuilder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.dialog_confirm_negative),
                        buildActionIntent(context, instructions, 1, REQUEST_CODE_REJECT));
                mBuilder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.dialog_confirm_ok),
                        buildActionIntent(context, instructions, 0, REQUEST_CODE_ACCEPT));
                intent = new Intent(context, DisableTimeDelayAppActivity.class);
                intent.putExtras(buildExtras(instructions));
            } else if (notificationInfo.type == 21 || notificationInfo.type == 22) {
                mBuilder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.common_tip_get_it),
                        buildActionIntent(context, instructions, 0, REQUEST_CODE_ACCEPT));
                intent.putExtra("intent_title", notificationInfo.title);
                intent.putExtra("intent_message", notificationInfo.message);
                intent.putExtras(buildExtras(instructions));
            } else if (notificationInfo.type == 23) {
                mBuilder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.common_tip_call),
                        buildActionIntent(context, instructions, 1, REQUEST_CODE_REJECT));
                mBuilder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.common_tip_location),
                        buildActionIntent(context, instructions, 0, REQUEST_CODE_ACCEPT));
                intent.putExtra("intent_title", notificationInfo.title);
                intent.putExtra("intent_message", notificationInfo.message);
                intent.putExtras(buildExtras(instructions));
            } else if (notificationInfo.type == 24) {
                // Types 24 and 20 open MainInfoActivity with the title and message only, without
                // the instruction extras.
                intent = new Intent(context, MainInfoActivity.class);
                intent.putExtra("intent_title", notificationInfo.title);
                intent.putExtra("intent_message", notificationInfo.message);
            } else if (notificationInfo.type == 20) {
                intent = new Intent(context, MainInfoActivity.class);
                intent.putExtra("intent_title", notificationInfo.title);
                intent.putExtra("intent_message", notificationInfo.message);
            }

            // If the target activity already runs in the task, the activities above it are
            // finished and it comes to the front.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // All content intents use request code 10001 with FLAG_UPDATE_CURRENT, so a new
            // notification that targets the same activity refreshes the extras of the earlier
            // PendingIntent. Only one notification with id 101 exists at a time, so the visible
            // one carries the newest data.
            mBuilder.setContentIntent(PendingIntent.getActivity(context,
                    10001, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            Notification notification = mBuilder.build();
            // Types 14 and 23 cannot be swiped away or cleared in bulk. They go when tapped
            // through auto-cancel, when a later notification replaces id 101, or through
            // cancelNotification3.
            if (notificationInfo.type == 14 || notificationInfo.type == 23) {
                notification.flags |= Notification.FLAG_NO_CLEAR;
            }
            notificationManager.notify(FAMILY_GUARD_NOTIFICATION_ID, notification);
        } else {
            // Path for API levels below 26, where NotificationCompat needs no channel.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setContentTitle(notificationInfo.title)
                    .setTicker(notificationInfo.title)
                    .setSmallIcon(R.drawable.ic_launcher_main)
                    .setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION))
                    .setAutoCancel(true)
                    .setShowWhen(false);
            if (!TextUtils.isEmpty(notificationInfo.message)) {
                mBuilder.setContentText(notificationInfo.message);
            }
            // On this branch types 20 to 23 have no dedicated case. They keep this plain intent
            // with no extras and no action buttons, and only type 14 is made non-clearable.
            Intent intent = new Intent(context, MainInfoActivity.class);

            if (notificationInfo.type == 11 || notificationInfo.type == 12) {
                mBuilder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.dialog_confirm_negative),
                        buildActionIntent(context, instructions, 1, REQUEST_CODE_REJECT));
                mBuilder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.dialog_confirm_ok),
                        buildActionIntent(context, instructions, 0, REQUEST_CODE_ACCEPT));
                intent = new Intent(context, AppSettingDelayActivity.class);
                intent.putExtras(buildExtras(instructions));
            } else if (notificationInfo.type == 14) {
                intent = DecryptConfigHelper.createIntent(context, notificationInfo.clientVaId);
            } else if (notificationInfo.type == 18) {
                mBuilder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.dialog_confirm_negative),
                        buildActionIntent(context, instructions, 1, REQUEST_CODE_REJECT));
                mBuilder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.dialog_confirm_ok),
                        buildActionIntent(context, instructions, 0, REQUEST_CODE_ACCEPT));
                intent = new Intent(context, ModifyDisableTimeSettingActivity.class);
                intent.putExtras(buildExtras(instructions));
            } else if (notificationInfo.type == 15) {
                List<FollowerInfo> followers = ClientModel.getInstance(context).getFollowerList();
                for (FollowerInfo follower : followers) {
                    if (follower.openId.equals(notificationInfo.clientVaId)) {
                        intent = new Intent(context, SecureEventWebViewActivity.class);
                        intent.putExtra("extra_secure_event_userid", follower.openId);
                        intent.putExtra("extra_secure_event_tee_id", follower.teeDeviceId);
                        intent.putExtra("extra_secure_event_name", follower.name);
                        intent.putExtra("extra_secure_event_url", follower.secureEventUrl);
                    }
                }
            } else if (notificationInfo.type == 19) {
                mBuilder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.dialog_confirm_negative),
                        buildActionIntent(context, instructions, 1, REQUEST_CODE_REJECT));
                mBuilder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.dialog_confirm_ok),
                        buildActionIntent(context, instructions, 0, REQUEST_CODE_ACCEPT));
                intent = new Intent(context, DisableTimeDelayAppActivity.class);
                intent.putExtras(buildExtras(instructions));
            } else if (notificationInfo.type == 24) {
                intent = new Intent(context, MainInfoActivity.class);
                intent.putExtra("intent_title", notificationInfo.title);
                intent.putExtra("intent_message", notificationInfo.message);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mBuilder.setContentIntent(PendingIntent.getActivity(context,
                    10001, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            Notification notification = mBuilder.build();
            if (notificationInfo.type == 14) {
                notification.flags |= Notification.FLAG_NO_CLEAR;
            }
            notificationManager.notify(FAMILY_GUARD_NOTIFICATION_ID, notification);
        }
    }

    /**
     * Static so the receiver and the close timer can both cancel the shared notification. A null
     * context or NotificationManager returns without doing anything.
     */
    public static void cancelNotification3(Context context, int notificationId) {
        if (context == null) {
            return;
        }
        Logger2.info(TAG, "cancelNotification() notificationId = " + notificationId);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Builds the broadcast behind one action button. The explicit component names the nested
     * receiver by its binary class name, and the extras carry the instruction plus extra_btn_type,
     * which the receiver reads to decide what to do.
     */
    private PendingIntent buildActionIntent(Context context, Instructions instructions, int btnType, int requestCode) {
        ComponentName componentName = new ComponentName(context,
                "com.coloros.familyguard.push.query.InstructionsHandler$OnInstructionReceiver");
        Bundle bundle = buildExtras(instructions);
        bundle.putInt("extra_btn_type", btnType);
        Intent intent = new Intent(ACTION_STATUS_BAR_CLICK);
        intent.putExtras(bundle);
        intent.setComponent(componentName);
        // requestCode must differ between the buttons of one notification; see
        // REQUEST_CODE_ACCEPT.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Packs the type, id and raw data that OnInstructionReceiver and the target activities read
     * back under these keys.
     */
    private Bundle buildExtras(Instructions instructions) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_instruction_type", instructions.getType());
        bundle.putInt("extra_instruction_id", instructions.getId());
        bundle.putString("extra_instruction_data", instructions.getData());
        return bundle;
    }

    /**
     * Receives the action-button broadcasts. Each branch cancels id 101 itself, because
     * auto-cancel only applies to taps on the notification body.
     */
    public static class OnInstructionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // Only buttons built by buildActionIntent send this action; taps on the notification
            // body start activities directly.
            if (TextUtils.equals(intent.getAction(), ACTION_STATUS_BAR_CLICK)) {
                Bundle bundle = intent.getExtras();
                int instructionType = bundle.getInt("extra_instruction_type");
                // For types 21 and 22 the button only dismisses the notification; the server got
                // nothing beyond the status 4 sent on receipt.
                if (instructionType == 21 || instructionType == 22) {
                    cancelNotification3(context, FAMILY_GUARD_NOTIFICATION_ID);
                } else if (instructionType == 23) {
                    String instructData = bundle.getString("extra_instruction_data");
                    final int btnType = bundle.getInt("extra_btn_type");
                    Logger2.info(TAG, "CLIENT_SOS_EMERGENCY_CALL instructData = " + instructData + ", btnType = " + btnType);
                    if (!TextUtils.isEmpty(instructData)) {
                        try {
                            // The data must hold both clientVaId and teeDeviceId. A missing key
                            // throws a JSONException, which is printed, and no screen opens.
                            JSONObject jsonObject = new JSONObject(instructData);
                            final String clientVaId = jsonObject.getString("clientVaId");
                            final String teeDeviceId = jsonObject.getString("teeDeviceId");
                            if (!TextUtils.isEmpty(clientVaId)) {
                                ApiRequest.getInstance().queryClientInfo(clientVaId, new ApiCallback<DBClientInfo>() {
                                    @Override
                                    public void onResult(DBClientInfo data) {
                                        Logger2.info(TAG, "onResult(): DBClientInfo data = " + data);
                                        // A client without a stored phone number opens nothing,
                                        // since both branches below need the number.
                                        if (data == null || TextUtils.isEmpty(data.getClientPhone())) {
                                            Logger2.error(TAG, "onResult: data is Empty.");
                                            return;
                                        }

                                        // The stored phone number is encrypted, so it is decrypted
                                        // only once getKey reports a key.
                                        ClientModel.getKey(new CipherUtils.KeyCallback() {
                                            @Override
                                            public void onGetKey(String key) {
                                                String phone = CipherUtils.decrypt(data.getClientPhone());
                                                // Button type 1 is the call button built in
                                                // showNotification, and any other value opens the
                                                // fence screen with the client's name, avatar and
                                                // number.
                                                if (btnType == 1) {
                                                    goToCall(context, phone);
                                                } else {
                                                    openFence(context, clientVaId, teeDeviceId, data.getClientName(), data.getClientAvatar(), phone);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Cancelled right away, before the lookup returns, so the notification goes
                    // even if the lookup or decryption fails.
                    cancelNotification3(context, FAMILY_GUARD_NOTIFICATION_ID);
                } else {
                    int requestId = bundle.getInt("extra_instruction_id");
                    String instructData = bundle.getString("extra_instruction_data");
                    int btnType = bundle.getInt("extra_btn_type");
                    // Bundle.getInt returns 0 for a missing key, so a broadcast without a button
                    // type counts as accept. For example, a type 18 reject button carries button
                    // type 1, so status 5 is uploaded with the original id and data.
                    int status = (btnType == 0) ? STATUS_ACCEPT : STATUS_REJECT;
                    Logger2.info(TAG, "ACTION_STATUS_BAR_CLICK, instructId = " + requestId + ", btnType = " + btnType);
                    // Only type 11 records which button was pressed, with the flag true for
                    // accept.
                    if (instructionType == 11) {
                        StatisticsUtil.onEventWithFlag(context, "id_click_btn_by_delay_notify", btnType == 0);
                    }
                    uploadCommand(context, requestId, instructData, status);
                    cancelNotification3(context, FAMILY_GUARD_NOTIFICATION_ID);
                }
            }
        }
    }

    /**
     * 打开拨号提示界面
     *
     * @param phoneNo 待拨的电话号码
     */
    public static void goToCall(Context context, String phoneNo) {
        // The screen opens only for a non-empty number; the number is passed as the "phone" extra.
        Logger2.info(TAG, "goToCall(): phoneNo = " + phoneNo);
        if (TextUtils.isEmpty(phoneNo)) {
            return;
        }
        Intent callIntent = new Intent(context, CallNoticeActivity.class);
        callIntent.putExtra("phone", phoneNo);
        // The caller may be a receiver's context rather than an Activity, and starting an activity
        // from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }

    /**
     * Opens FenceActivity for one client. accountId goes in as clientUserID, teeId as
     * intent_TeeId, and url as intent_photo_url; the receiver passes the client's avatar there.
     */
    public static void openFence(Context context, String accountId, String teeId, String name, String url, String phoneNumber) {
        try {
            Intent intent = new Intent(context, FenceActivity.class);
            intent.putExtra("clientUserID", accountId);
            intent.putExtra("intent_TeeId", teeId);
            intent.putExtra("intent_name", name);
            intent.putExtra("intent_photo_url", url);
            intent.putExtra("intent_phone_number", phoneNumber);
            // Needed for the same reason as in goToCall. Any exception from startActivity is
            // caught and printed, so no screen opens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds what one parse produced. Strings start empty rather than null so TextUtils.isEmpty can
     * test whether a parser set them, and type stays -1 until handleInstruction or
     * handleObserverInstruction assigns it.
     */
    private static class NotificationInfo {
        private int type = -1;
        private String title = "";
        private String message = "";
        private String clientVaId = "";
        private String clientName = "";
        private String teeDeviceId = "";
        private String ownerUserId = "";
    }
}
