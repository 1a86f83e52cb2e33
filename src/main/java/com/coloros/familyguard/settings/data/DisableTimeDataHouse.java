package com.coloros.familyguard.settings.data;

import android.content.Context;
import android.text.format.DateUtils;

import com.calvofen.support.widget.OppoTimePicker;
import com.coloros.familyguard.common.callback.DataCallback;
import com.coloros.familyguard.model.ClientModel;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.familyguard.network.callback.RequestCallback;
import com.coloros.familyguard.network.request.ApiRequest;
import com.coloros.familyguard.settings.utils.ToastUtils;
import com.coloros.melrelio.network.mode.bean.AppLimitSetting;
import com.coloros.melrelio.network.mode.bean.AppLimitSettingWrapper;
import com.coloros.melrelio.network.mode.bean.QueryCommandResult;
import com.coloros.timemanagement.util.DisableTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The disabled period of one client that the older guardian-settings screens edit together (the period screen, its
 * repeat days and the apps still allowed in it): loaded from the server for the client, changed in place by the
 * screens, and sent to the client's phone as an instruction. Every listener hears of the data when it registers (once
 * loaded), when it is loaded, and when the repeat days or an app's use change. Weekday i (0 = Monday ... 6 = Sunday) is
 * bit (2 << i) of daysOfWeek.
 */
public final class DisableTimeDataHouse {
    private static volatile DisableTimeDataHouse instance;

    private final List<DataCallback> callbacks = new ArrayList<>();
    private String openId;
    private AppLimitSettingWrapper setting;

    private DisableTimeDataHouse() {
    }

    public static DisableTimeDataHouse getInstance() {
        if (instance == null) {
            synchronized (DisableTimeDataHouse.class) {
                if (instance == null) {
                    instance = new DisableTimeDataHouse();
                }
            }
        }
        return instance;
    }

    /** Takes the client [clientVaId] and asks the server for its disabled period. */
    public void load(Context context, String clientVaId) {
        final Context appContext = context.getApplicationContext();
        openId = clientVaId;
        setting = null;
        ApiRequest.getInstance().queryDisableTimeSetting(clientParams(appContext),
                new RequestCallback<AppLimitSettingWrapper>() {
                    @Override
                    public void onSuccess(AppLimitSettingWrapper data) {
                        if (!clientVaId.equals(openId)) {
                            return;
                        }
                        setting = data != null ? data : new AppLimitSettingWrapper();
                        notifyDataChanged();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        ClientModel.getInstance(appContext).handleRequestError(errorCode, errorMsg,
                                "DisableTimeDataHouse load ->");
                    }
                });
    }

    public String getOpenId() {
        return openId;
    }

    public AppLimitSettingWrapper getCurrentSetting() {
        return setting;
    }

    public void registerCallback(DataCallback callback) {
        if (callback == null || callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
        if (setting != null) {
            callback.onDataChanged(setting);
        }
    }

    public void unregisterCallback(DataCallback callback) {
        callbacks.remove(callback);
    }

    /** The repeat days in words ("Monday – Friday"). */
    public String getRepeatText(Context context) {
        return DisableTimeUtils.formatWeekdays(context, current().getDisableTimeSetting().getDaysOfWeek());
    }

    /** The apps the client may still use in the period. */
    public int getAllowUseAppCount() {
        int count = 0;
        for (AppLimitSetting app : current().getAppLimitSettingList()) {
            if (app.getDisableTimeType() == AppLimitSetting.USE_CAN) {
                count++;
            }
        }
        return count;
    }

    public void setDisableSwitch(boolean on) {
        current().getDisableTimeSetting().setMethod(on ? 1 : 0);
    }

    /** The picker's time of day; its minute wheel holds 5-minute steps. */
    public void setStartTime(OppoTimePicker picker) {
        current().getDisableTimeSetting().setTimeStartOfDay(pickerMillis(picker));
    }

    public void setEndTime(OppoTimePicker picker) {
        current().getDisableTimeSetting().setTimeEndOfDay(pickerMillis(picker));
    }

    public List<Integer> getDaysOfWeekList() {
        List<Integer> days = new ArrayList<>();
        int daysOfWeek = current().getDisableTimeSetting().getDaysOfWeek();
        for (int i = 0; i < 7; i++) {
            if ((daysOfWeek & (0b10 << i)) != 0) {
                days.add(i);
            }
        }
        return days;
    }

    public void setDaysOfWeekList(List<Integer> days) {
        int daysOfWeek = 0;
        for (Integer day : days) {
            daysOfWeek |= (0b10 << day);
        }
        current().getDisableTimeSetting().setDaysOfWeek(daysOfWeek);
        notifyDataChanged();
    }

    /** Whether the client may still use [app] in the period. */
    public void setAppAllowed(AppLimitSetting app, boolean allowed) {
        app.setDisableTimeType(allowed ? AppLimitSetting.USE_CAN : AppLimitSetting.USE_CANNOT);
        notifyDataChanged();
    }

    /**
     * Sends the period and its apps to the server, which passes them to the client's phone as an instruction, and
     * hands on the phone's answer (or the last state while it has not answered).
     */
    public void commitSettings(final Context context, final RequestCallback<QueryCommandResult> callback) {
        Map<String, Object> params = clientParams(context);
        params.put("disableTimeSetting", current().getDisableTimeSetting());
        params.put("appLimitSettingList", current().getAppLimitSettingList());
        ApiRequest.getInstance().setDisableTimeSetting(params, new RequestCallback<Long>() {
            @Override
            public void onSuccess(Long instructionId) {
                if (instructionId != null && instructionId > 0) {
                    ToastUtils.fetchCommandResult(context, instructionId, callback);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    private Map<String, Object> clientParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientVaId", openId);
        FollowerInfo follower = ClientModel.getInstance(context).getFollowerInfo(openId);
        if (follower != null) {
            params.put("teeDeviceId", follower.teeDeviceId);
        }
        return params;
    }

    private AppLimitSettingWrapper current() {
        if (setting == null) {
            setting = new AppLimitSettingWrapper();
        }
        return setting;
    }

    private long pickerMillis(OppoTimePicker picker) {
        return picker.getCurrentHour() * DateUtils.HOUR_IN_MILLIS
                + picker.getCurrentMinute() * 5 * DateUtils.MINUTE_IN_MILLIS;
    }

    private void notifyDataChanged() {
        for (DataCallback callback : new ArrayList<>(callbacks)) {
            callback.onDataChanged(setting);
        }
    }
}
