// Stand-in for the account SDK's (msp) compatibility-check callback (only named as a parameter
// type by the in-tree ICompatible; nothing calls it).
package com.heytap.msp.sdk.base.callback;

public interface CompatibleCallback {
}
