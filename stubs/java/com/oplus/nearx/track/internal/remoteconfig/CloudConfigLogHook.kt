// Stand-in for the phone maker's track SDK core's (com.oplus.nearx.track) cloud-config log hook: the hook that
// the SDK's cloud-config control (BaseControl) hands to tangramconfig's builder; no member of it is called.
package com.oplus.nearx.track.internal.remoteconfig

class CloudConfigLogHook
