// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track): a network control sends one upload
// request and hands back its answer (the in-tree BaseNetworkControl builds on it); a_2 is its compiled name.
package com.oplus.nearx.track.internal.upload.net.control

internal interface NetworkControl : a_2
