// Stand-in for the push SDK's (msp push) data message service for older push systems; receives
// as DataMessageCallbackService does.
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
