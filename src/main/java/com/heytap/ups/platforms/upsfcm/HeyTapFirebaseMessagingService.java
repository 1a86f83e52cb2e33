/*
 * Receives FCM messages, turns those that carry a notification payload into system notifications,
 * and passes data-only messages to the subclass through processMessage. For display,
 * dealNotificationMessage reads the channel id from the data map and creates that channel. It then
 * builds the notification from the title, body, optional image, small icon and a click intent
 * chosen by clickActionType, and posts it under an id taken from the clock. Subclasses supply the
 * small icon and the data-only handling, and they may override the large-icon, icon and
 * click-intent steps. A message that arrives before HeyTapUPSManager holds a context is dropped
 * after a log line.
 */
package com.heytap.ups.platforms.upsfcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.heytap.ups.HeyTapUPSManager;
import com.heytap.ups.support.BitmapLoader;
import com.heytap.ups.support.ClickUriBuilder;
import com.heytap.ups.utils.HeyTapUPSDebugLogUtils;

import java.util.Map;

/**
 * 需要业务方自己根据情况实现或重写：
 * {@link #getNotifyIcon()}
 * {@link #processMessage(RemoteMessage)}
 * {@link #setNotifyIcon(android.app.Notification.Builder)}
 * {@link #setNotifyLargeIcon(com.google.firebase.messaging.RemoteMessage,
 * android.app.Notification.Builder)}
 */
public abstract class HeyTapFirebaseMessagingService extends FirebaseMessagingService {

  private static final String TAG = "HeyTapFirebaseMessagingService";

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    super.onMessageReceived(remoteMessage);
    HeyTapUPSManager tpsManager = HeyTapUPSManager.getInstance();
    Context context = tpsManager.getContext();
    if (context == null) {
      HeyTapUPSDebugLogUtils.d(TAG, "onMessageReceived context is null ");
      return;
    }

    if (remoteMessage != null) {
      //不为空进行处理
      HeyTapUPSDebugLogUtils.d(TAG, "收到推送 From: " + remoteMessage.getFrom());
      // Check if message contains a notification payload.
      if (remoteMessage.getNotification() != null) {
        HeyTapUPSDebugLogUtils.d(TAG, "收到通知 Message Notification Body: " + remoteMessage
            .getNotification()
            .getBody());
        //带通知内容，则进入系统通知栏展示的过程
        dealNotificationMessage(context, remoteMessage);
      } else {
        //收到一条纯透传格式的消息时，进入
        processMessage(remoteMessage);
      }
    } else {
      HeyTapUPSDebugLogUtils.d(TAG, "remoteMessage is null ");
    }
  }

  /**
   * 收到一条纯透传格式的消息时，需要用户自己去处理 ，
   *
   * @param remoteMessage 远端推送过来的数据
   */
  protected abstract void processMessage(RemoteMessage remoteMessage);

  public void dealNotificationMessage(Context context, RemoteMessage remoteMessage) {

    // The channel must exist before the notification is posted, which is why it is created ahead
    // of building and showing.
    NotificationManager notificationManager = (NotificationManager) getSystemService(
        Context.NOTIFICATION_SERVICE);
    String channelId = getChannelId(remoteMessage);
    createNotificationChannel(context, notificationManager, channelId);

    Notification notification = createNotification(context, remoteMessage, channelId);

    showNotification(notification, notificationManager);
  }

  private String getChannelId(RemoteMessage remoteMessage) {
    // Falls back to Heytap_PUSH when the data map is empty or lacks channelId; for example, data
    // {channelId: promo} gives channel promo, used both as the id and as the visible name.
    String channelId = "Heytap_PUSH";

    Map<String, String> dataMap = remoteMessage.getData();
    if (dataMap != null && dataMap.size() != 0) {
      if (dataMap.containsKey("channelId")) {
        channelId = dataMap.get("channelId");
      }
    }
    return channelId;
  }

  private void createNotificationChannel(Context context, NotificationManager notificationManager,
      String channelId) {
    // Creating a channel whose id already exists does not add a second one; NotificationManager
    // only updates its name, so this runs on every message.
    NotificationChannel mChannel = new NotificationChannel(channelId, channelId,
        NotificationManager.IMPORTANCE_DEFAULT);

    notificationManager.createNotificationChannel(mChannel);
  }

  private Notification createNotification(Context context, RemoteMessage remoteMessage,
      String channelId) {
    // Only reached when getNotification() is non-null, which the repeated getNotification() calls
    // here and in setNotifyLargeIcon rely on.
    Notification.Builder notifyBuilder = new Notification.Builder(context);

    notifyBuilder.setChannelId(channelId);
    notifyBuilder.setContentTitle(remoteMessage.getNotification().getTitle());
    notifyBuilder.setContentText(remoteMessage.getNotification().getBody());

    notifyBuilder.setTicker(remoteMessage.getNotification().getBody());

    setNotifyLargeIcon(remoteMessage, notifyBuilder);

    setNotifyIcon(notifyBuilder);

    setNotifyIntent(context, notifyBuilder, remoteMessage);
    // Auto-cancel removes the notification once it is tapped, and only-alert-once keeps later
    // updates to it silent.
    notifyBuilder.setAutoCancel(true);
    notifyBuilder.setOnlyAlertOnce(true);
    notifyBuilder.setWhen(System.currentTimeMillis());
    notifyBuilder.setShowWhen(true);

    return notifyBuilder.build();
  }

  /**
   * 通知带图片时，设置大图标和大图样式
   */
  protected void setNotifyLargeIcon(RemoteMessage remoteMessage,
      Notification.Builder notifyBuilder) {
    Uri imageUrl = remoteMessage.getNotification().getImageUrl();
    // Without an image URL the builder keeps its default style and gets no large icon.
    if (imageUrl != null) {
      notifyBuilder.setLargeIcon(BitmapLoader.loadBitmap(imageUrl.toString()));
      Bitmap bitmap = BitmapLoader.loadBitmap(imageUrl.toString());
      Notification.BigPictureStyle style = new Notification.BigPictureStyle();
      // Clearing the big large icon hides the thumbnail in the expanded view, so the picture does
      // not appear twice.
      style.bigLargeIcon((Bitmap) null);
      style.bigPicture(bitmap);
      style.setBigContentTitle(remoteMessage.getNotification().getTitle());
      style.setSummaryText(remoteMessage.getNotification().getBody());
      notifyBuilder.setStyle(style);
    }
  }

  protected void setNotifyIcon(Notification.Builder notifyBuilder) {
    // A return of 0 from getNotifyIcon means no icon was chosen, and the platform's default app
    // icon is used instead.
    notifyBuilder.setSmallIcon(getNotifyIcon() != 0 ? getNotifyIcon()
        : android.R.drawable.sym_def_app_icon);
  }

  private void showNotification(Notification notification, NotificationManager notificationManager) {
    // The lower 32 bits of the current time serve as the id, so notifications posted in different
    // milliseconds sit side by side instead of replacing each other.
    notificationManager.notify((int) System.currentTimeMillis(), notification);
  }


  protected abstract int getNotifyIcon();

  /**
   * 为通知添加点击跳转的功能
   */
  protected void setNotifyIntent(Context context, Notification.Builder notifyBuilder,
      RemoteMessage remoteMessage) {
    // A missing or empty type becomes "0". For example, clickActionType 1 opens an in-app activity
    // by action, 2 opens a link, and 0 or any other value starts the main entry.
    String actionType = "";
    Map<String, String> dataMap = remoteMessage.getData();
    if (dataMap != null && dataMap.size() != 0) {
      actionType = dataMap.get("clickActionType");
    }
    if (TextUtils.isEmpty(actionType)) {
      actionType = "0";
    }
    if ("1".equals(actionType)) {
      startInnerActionIntent(context, notifyBuilder, remoteMessage);
    } else if ("2".equals(actionType)) {
      startBrowserIntent(context, notifyBuilder, remoteMessage);
    } else {
      startMainIntent(context, notifyBuilder, remoteMessage);
    }

  }

  private void startInnerActionIntent(Context context, Notification.Builder notifyBuilder,
      RemoteMessage remoteMessage) {
    String packageName = context.getPackageName();

    Intent msgIntent = new Intent();
    String action = "";
    Map<String, String> dataMap = remoteMessage.getData();
    if (dataMap != null && dataMap.size() != 0) {
      // clickActionActivity is used as an intent action, not a class name; setPackage limits
      // matching to this app's own activities, and MAIN is used when it is absent.
      action = dataMap.get("clickActionActivity");
    }
    if (TextUtils.isEmpty(action)) {
      action = "android.intent.action.MAIN";
    }
    msgIntent.setPackage(packageName);
    msgIntent.setAction(action);
    msgIntent.addCategory(Intent.CATEGORY_DEFAULT);
    // NEW_TASK is required because the activity is launched from a notification rather than from
    // an activity context.
    msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    Bundle notifyNotificationBundle = getNotificationBundle(remoteMessage.getData());

    if (notifyNotificationBundle != null) {
      msgIntent.putExtras(notifyNotificationBundle);

    }
    // Extras do not count when matching PendingIntents, so each notification gets its own
    // request code to keep its extras from being replaced by a newer one.
    PendingIntent pendingIntent = PendingIntent
        .getActivity(context.getApplicationContext(), (int) System.currentTimeMillis(), msgIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
    notifyBuilder.setContentIntent(pendingIntent);

  }

  protected void startBrowserIntent(Context context, Notification.Builder notifyBuilder,
      RemoteMessage remoteMessage) {

    Uri uri = null;
    Map<String, String> dataMap = remoteMessage.getData();
    if (dataMap != null && dataMap.size() != 0) {
      String action = dataMap.get("clickActionUrl");
      String actionParamsStr = dataMap.get("actionParameters");
      // ClickUriBuilder combines the link with its parameters; if it yields no URI, no content
      // intent is set and a tap only dismisses the notification.
      uri = ClickUriBuilder.buildUri(action, actionParamsStr);
    }
    if (uri == null) {
      return;
    }

    HeyTapUPSDebugLogUtils.d("startBrowserImpl --uri:" + uri.toString());
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
    // With no component, any app that can view the URI in the browsable category may handle it.
    browserIntent.setComponent(null);
    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Request code 0 is shared by all link notifications, but PendingIntent matching includes the
    // data URI, so only notifications with the same link share one PendingIntent and update its
    // extras.
    PendingIntent pendingIntent = PendingIntent
        .getActivity(context.getApplicationContext(), 0, browserIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
    notifyBuilder.setContentIntent(pendingIntent);

  }

  private void startMainIntent(Context context, Notification.Builder notifyBuilder,
      RemoteMessage remoteMessage) {
    String packageName = context.getPackageName();

    Intent msgIntent = new Intent();
    // Built like the in-app action path, but the action is always MAIN, so the payload's
    // clickActionActivity is ignored.
    String action = "android.intent.action.MAIN";
    msgIntent.setPackage(packageName);
    msgIntent.setAction(action);
    msgIntent.addCategory(Intent.CATEGORY_DEFAULT);
    msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Bundle notifyNotificationBundle = getNotificationBundle(remoteMessage.getData());
    if (notifyNotificationBundle != null) {
      msgIntent.putExtras(notifyNotificationBundle);
    }
    PendingIntent pendingIntent = PendingIntent
        .getActivity(context.getApplicationContext(), (int) System.currentTimeMillis(), msgIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
    notifyBuilder.setContentIntent(pendingIntent);
  }

  private static Bundle getNotificationBundle(Map<String, String> dataMap) {
    // Returns null for a null or empty map so callers can skip putExtras; otherwise each data
    // entry becomes a string extra, and if copying throws, the partly filled bundle is still
    // returned.
    Bundle bundle = null;
    if (dataMap != null) {
      try {
        if (dataMap.size() > 0) {
          bundle = new Bundle();

          for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
          }
        }
      } catch (Exception e) {
        HeyTapUPSDebugLogUtils.e("getSptNotificationBundle" + e.getMessage());
      }
    }
    return bundle;
  }
}
