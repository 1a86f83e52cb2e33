// Stand-in for the push SDK's (mcssdk) app-side message service; receives as PushService does.
package com.heytap.mcssdk;

public class AppPushService extends PushService {
}
