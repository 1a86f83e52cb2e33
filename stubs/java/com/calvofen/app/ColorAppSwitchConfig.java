// Stand-in for the phone maker's app-switch service (com.calvofen.app): which packages or activities an
// observer watches, by type (1 activities, 2 packages); the same as com.oplus.app's, under the older name.
package com.calvofen.app;

import com.oplus.app.OplusAppSwitchConfig;

public class ColorAppSwitchConfig extends OplusAppSwitchConfig {
}
