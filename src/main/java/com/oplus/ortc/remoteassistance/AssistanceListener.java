/*
 * Declares the callbacks an Assistance engine uses to report back to the caller: server info,
 * errors, connection changes, role-change handshakes, stats, remote data and gestures, and
 * lifecycle events. Two enums carry the error and connection details.
 */
package com.oplus.ortc.remoteassistance;

import android.accessibilityservice.GestureDescription;

import com.oplus.ortc.StatsReport;

public interface AssistanceListener {

    /**
     * Passed to onError to say which step failed, such as joining the room or sending SDP.
     */
    enum ErrorReason {
        JOIN_ROOM_ERR,
        SEND_SDP_ERR,
        SEND_MSG_ERR,
        PARSE_MSG_ERR,
        REMOTE_HANG_UP,
        AUDIO_RECORD_ERR
    }

    /**
     * Passed to onConnectionChanged; WS_ values describe the web socket, MEDIA_ values describe
     * the media link after notifyPeerReady.
     */
    enum ConnectionState {
        /**
         * web socket failed
         */
        WS_FAILED,

        /**
         * remote onPeerLeave.
         */
        WS_REMOTE_LOST,

        /**
         * websocket reconnected
         */
        WS_RECONNECTED,

        /**
         * call this class notifyPeerReady() successfully.
         */
        MEDIA_CONNECTED,

        /**
         * if timeout after call this class notifyPeerReady()
         */
        MEDIA_DISCONNECTED,

        /**
         * failed to connect
         */
        MEDIA_FAILED
    }

    /**
     * Answer to Assistance.checkServerVersion.
     */
    void onServerInfo(Assistance.ServerInfo serverInfo);


    void onCapturerStoped();

    void onSignatureError(String errMsg);


    void onError(ErrorReason reason);


    void onConnectionChanged(ConnectionState state);


    void onPoorNetwork();


    void onRequestChangeRole(boolean isCentral);

    void onResponseChangeRole(boolean isCentral);

    void onRoleChangeSuccess();

    void onStatsReady(StatsReport[] report);

    void onPeerReady();

    void onRemoteData(String id);

    void onRemoteEvent(GestureDescription gd);

    void onRemoteDisconnected();

    void onAssistanceDestroyed();

    void onPrivacyWindowUnsupported();

    /**
     * Receives the app uid that could not be used for system audio.
     */
    void onSystemAudioUnsupported(int appUid);

}
