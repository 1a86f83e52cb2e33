/*
 * Contract for a peer-to-peer media session built on the com.oplus.ortc types. Callers configure
 * it with SessionParams and drive signalling through the SDP description and ICE candidate
 * methods. Observer declares the callbacks through which session events such as readiness,
 * connection changes, candidates and errors are reported. The nested classes are plain holders:
 * SessionParams carries room, user, token, server and media switches, SessionInfo bundles session
 * state for onSessionInfo, and Stats holds two counters.
 */
package app.lorbefen;

import com.oplus.ortc.IceCandidate;
import com.oplus.ortc.PeerConnection;
import com.oplus.ortc.SessionDescription;
import com.oplus.ortc.remoteassistance.Assistance;

import java.util.List;

public interface SessionCallback {
    /**
     * Counters are public, mutable and start at zero. SessionInfo keeps a reference to a Stats, so
     * any change made through that reference is seen by every holder of the same object.
     */
    class Stats {
        public int sendCount = 0;
        public int recvCount = 0;
    }
    class SessionInfo {
        public final List<PeerConnection.IceServer> iceServers;
        public final boolean videoEnabled;
        public final String roomId;
        public final String clientId;
        public final String token;
        public final SessionDescription localDescription;
        public final List<IceCandidate> iceCandidates;
        public final Stats stats;

        /**
         * Stores each argument as given, with no null checks or copies. The final fields fix the
         * references, but the lists stay shared with whoever passed them in.
         */
        public SessionInfo(List<PeerConnection.IceServer> iceServers,
                           boolean videoEnabled,
                           String roomId,
                           String clientId,
                           String token,
                           SessionDescription localDescription,
                           List<IceCandidate> iceCandidates,
                           Stats stats) {
            this.iceServers = iceServers;
            this.videoEnabled = videoEnabled;
            this.roomId = roomId;
            this.clientId = clientId;
            this.token = token;
            this.localDescription = localDescription;
            this.iceCandidates = iceCandidates;
            this.stats = stats;
        }
    }

    class SessionParams {
        public final String roomName;
        public final String userId;
        public final String accessToken;
        public final String sessionId;
        public final String appId;
        public final boolean audioOn;
        public final boolean videoOn;
        public final String serverUrl;
        public final boolean autoReconnect;
        /**
         * The only non-final field. The constructor does not set it, so it starts false and can be
         * changed after construction.
         */
        public boolean ignoreTurnServers;

        /**
         * Argument order differs from field order: serverUrl comes right after appId and before
         * the three booleans, so positional calls must follow this list rather than the field
         * list.
         */
        public SessionParams(String roomName,
                         String userId,
                         String accessToken,
                         String sessionId,
                         String appId,
                         String serverUrl,
                         boolean audioOn,
                         boolean videoOn,
                         boolean autoReconnect) {
            this.roomName = roomName;
            this.userId = userId;
            this.accessToken = accessToken;
            this.sessionId = sessionId;
            this.appId = appId;
            this.audioOn = audioOn;
            this.videoOn = videoOn;
            this.serverUrl = serverUrl;
            this.autoReconnect = autoReconnect;
        }
    }
    /**
     * onIceCandidate delivers a single candidate and onIceCandidates an array, matching the split
     * between addIceCandidate and addIceCandidates on the session side.
     */
    public interface Observer {
        void onReady();
        void onPeerReady();
        void onServerInfo(Assistance.ServerInfo serverInfo);

        void onResponseChangeRole(boolean agreed);
        void onRequestChangeRole(boolean agreed);

        void onConnected();
        void onDisconnected();

        void onIceCandidate(IceCandidate candidate);
        void onIceCandidates(IceCandidate[] candidates);
        void onSessionDescription(SessionDescription sdp);

        void onIceServers(List<PeerConnection.IceServer> iceServers);
        void onSessionInfo(SessionInfo sessionInfo);
        void onError(String message);
        void onMessage(String message);
    }

    void disconnect();
    void setSessionParams(SessionParams sessionParams);
    void notifyServerInfo(String userId, String roomId, String accessToken);
    void setRemoteId(String remoteId);
    void startCall();

    void setAudioEnabled(boolean enabled);
    void setMuted(boolean muted);

    void sendMessage(String message);

    void createAnswer();
    void setLocalDescription(SessionDescription description);
    void addIceCandidate(IceCandidate candidate);
    void setRemoteDescription(SessionDescription description);

    void addIceCandidates(IceCandidate[] IceCandidates);
    int getConnectionState();
}
