// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track): the log hook that the SDK's cloud-config
// control (the tree's BaseControl) hands to tangramconfig's builder; no member of it is called.
package com.oplus.nearx.track.internal.remoteconfig

class CloudConfigLogHook
