// Stand-in for the account platform web bridge library (uws): reads verification codes out of incoming SMS. Listeners
// register per request code for a code length; each received SMS (SMS_RECEIVED broadcast) is
// searched for the first run of exactly that many digits, handed to every listener.
package com.platform.usercenter.uws.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceStatusManager {
    public interface SmsCodeListener {
        void onSmsCode(int reqCode, String smsCode);
    }

    private static DeviceStatusManager instance;

    private final Context context;
    private final Map<Integer, SmsCodeListener> listeners = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> lengths = new ConcurrentHashMap<>();
    private BroadcastReceiver receiver;

    private DeviceStatusManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DeviceStatusManager get(Context context) {
        if (instance == null) {
            instance = new DeviceStatusManager(context);
        }
        return instance;
    }

    public synchronized void registerSms(int reqCode, int codeLength, SmsCodeListener listener) {
        listeners.put(reqCode, listener);
        lengths.put(reqCode, codeLength);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    onSms(intent);
                }
            };
            context.registerReceiver(receiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        }
    }

    public void unRegisterSms(int reqCode) {
        listeners.remove(reqCode);
        lengths.remove(reqCode);
    }

    public synchronized void destroyReceiver() {
        listeners.clear();
        lengths.clear();
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void onSms(Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        for (Map.Entry<Integer, SmsCodeListener> e : listeners.entrySet()) {
            Integer length = lengths.get(e.getKey());
            Matcher m = Pattern.compile("(?<!\\d)\\d{" + (length == null ? 6 : length) + "}(?!\\d)").matcher(body);
            e.getValue().onSmsCode(e.getKey(), m.find() ? m.group() : null);
        }
    }
}
