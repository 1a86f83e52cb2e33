/*
 * Drives a remote-assistance signaling session over one OkHttp WebSocket: it relays SDP offers and
 * answers, ICE candidates, role-change and data-transfer messages between the local peer and the
 * server, and reports the results to the Observer. Most public SessionCallback methods post their
 * work to a private HandlerThread, and the WebSocket listener posts its callbacks there too, so
 * the connection state and pendingMessages are changed on that one thread. A session starts with
 * setSessionParams, which opens the socket. onOpen then sends the join command, and a successful
 * join reply moves the state to REGISTED and flushes the messages queued in the meantime. Incoming
 * messages are dispatched first on their type field and then on their cmd field, and outgoing
 * payloads are JSON strings nested inside a cmd/msg envelope; a few plain HTTPS calls on the same
 * thread check the server version and post billing data.
 */
package app.lorbefen;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Nullable;

import app.bridge.IpResolver;

import com.heytap.httpdns.env.ApiEnv;
import com.heytap.okhttp.extension.HeyConfig;
import com.oplus.ortc.IceCandidate;
import com.oplus.ortc.Logging;
import com.oplus.ortc.PeerConnection;
import com.oplus.ortc.SessionDescription;
import com.oplus.ortc.remoteassistance.Assistance;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudSignalingClient implements SessionCallback {

    private static final String TAG = "OrtcCloudClient";

    /**
     * NEW until onOpen, CONNECTED until join succeeds, then REGISTED. CLOSED comes after
     * disconnect or socket close, and ERROR after a failed join or reportError. onFailure can set
     * NEW again.
     */
    private enum ConnectionState {NEW, CONNECTED, REGISTED, CLOSED, ERROR}

    private Context context;

    /**
     * Runs on the looper of the thread started in the constructor. checkOnHandlerThread compares
     * against this looper's thread, and once mThisStopRunnable quits the looper, runnables posted
     * later are not run.
     */
    private final Handler handler;

    /**
     * Set in connectToRoom from roomInfo.accessToken. It becomes the userid query value in the
     * WebSocket and bill URLs and the user id in SessionInfo, and it stays null until
     * connectToRoom has run.
     */
    @Nullable
    private String userId = null;
    private Observer events;

    /**
     * Monitor for the close handshake: disconnectFromRoom waits on it on the handler thread, and
     * WebSocketObserver.onClosed sets webSocketClosed and notifies from the OkHttp callback
     * thread.
     */
    private final Object closeLock = new Object();

    private boolean webSocketClosed = false;

    /**
     * Replaced by each connectToRoom. The direct send helpers write to it without a state check,
     * while queued payloads go through sendWebSocketMessage.
     */
    private WebSocket webSocket;
    private OkHttpClient httpClient;
    /**
     * Starts at NEW in the constructor and is otherwise changed only inside runnables on the
     * handler thread.
     */
    private ConnectionState state;
    /**
     * Payloads produced before the join succeeds, kept in send order. sendWebSocketMessage appends
     * to it in NEW and CONNECTED, and it is emptied after a successful join and by the flush that
     * setRemoteDescription posts.
     */
    private final List<String> pendingMessages = new ArrayList<>();
    private boolean isInitiator = false;
    /**
     * Kept so that onOpen can log the redacted URL.
     */
    private String wsUrl = null;
    /**
     * Set by setSessionParams on the caller's thread and read later on the handler thread by
     * connectToRoom, buildBillUrl, parseIceServers and the join handling.
     */
    private SessionParams roomInfo;

    /**
     * Replaced, not merged, by each join or iceservers reply that carries an iceServers object.
     */
    private List<PeerConnection.IceServer> iceServers = new ArrayList<>();
    /**
     * Overwritten by the join reply's kickouttime; getConnectionState turns it into (value + 0.5)
     * * 1000.
     */
    int kickoutTime = 4;
    /**
     * Copied from roomInfo.userId in connectToRoom and only used in a log line.
     */
    @Nullable
    private String roomId = null;

    /**
     * Turns host names found in ICE server URLs into addresses for parseIceServers.
     */
    private IpResolver ipResolver = null;


    // Queries the server for the SDK versions it supports.
    private void performCheckVersion(String oopId, String userId, String accessToken) {
        // Runs a blocking GET on the handler thread, so other posted work waits until it ends.
        // Only an HTTP 200 reaches the Observer. server_support_sdk_version must have the form
        // "min-max", so "100-120" gives min 100 and max 120; a missing dash or a non-numeric part
        // is caught by the generic catch, and then onServerInfo is not called.
        String url = "https://" + "signal-api.example" + "/check_version?"
                + "sdkid=" + oopId + "&userid=" + userId
                + "&token=" + accessToken + "&sdkversioncode=" + 114;
        Logging.v(TAG, "check url:" + redactToken(url));
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = httpClient.newCall(request).execute();
            if (null != response) {
                int code = response.code();
                if (HttpURLConnection.HTTP_OK == code) {
                    String resJson = response.body().string();
                    response.body().close();
                    Logging.d(TAG, "check version result:" + resJson + ", code:" + response.code());
                    try {
                        JSONObject obj = new JSONObject(resJson);
                        boolean hasNewVersion = obj.optBoolean("check_result");
                        String curServerVersionName = obj.optString("cur_server_version");
                        String supportServerVersions = obj.optString("server_support_sdk_version");
                        String[] pair = supportServerVersions.split("-");
                        int minSupportVersionCode = Integer.parseInt(pair[0]);
                        int maxSupportVersionCode = Integer.parseInt(pair[1]);
                        Assistance.ServerInfo serverInfo = new Assistance.ServerInfo(hasNewVersion, curServerVersionName, minSupportVersionCode, maxSupportVersionCode);
                        events.onServerInfo(serverInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Closed whatever the status code, so non-200 replies also release their
                // connection.
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Hides the token query value so that it does not end up in logs.
    private static String redactToken(String url) {
        // Replaces the value after the first "&token=" up to the next '&'. For
        // "...&userid=b&token=xyz&sdkversioncode=114" the result is
        // "...&userid=b&token=***&sdkversioncode=114". When token is the last parameter, end is -1
        // and nothing follows the stars.
        if (url == null) {
            return null;
        }
        int start = url.indexOf("&token=");
        if (start < 0) {
            return url;
        }
        // Searching from start + 1 skips the '&' of "&token=" itself and finds the one that begins
        // the next parameter.
        int end = url.indexOf('&', start + 1);
        return url.substring(0, start) + "&token=***" + (end < 0 ? "" : url.substring(end));
    }

    /**
     * Lets callers put values without handling a checked exception. A JSONException, which
     * org.json raises for a null name or a non-finite number, is rethrown as an unchecked
     * RuntimeException to the caller.
     */
    public static void putJsonOrThrow(JSONObject jsonObject, String name, Object value) {
        try {
            jsonObject.put(name, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends straight to the socket rather than through sendWebSocketMessage, so it is not queued
     * before the join and not dropped in ERROR or CLOSED. The payload is serialized to a string
     * under msg, the same nesting handleSignalingMessage expects of incoming send messages.
     */
    private void sendRequestChangeRole(boolean audioEnabled) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "send");
            JSONObject payloadJson = new JSONObject();
            payloadJson.put("type", "request-change-role");
            payloadJson.put("requested-role", audioEnabled);
            json.put("msg", payloadJson.toString());
            Logging.v(TAG, "C->WSS: " + json.toString());
            webSocket.send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to a request-change-role. It is built and sent the same way as sendRequestChangeRole,
     * with the decision under allow-change-role.
     */
    private void sendResponseChangeRole(boolean allowChangeRole) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "send");
            JSONObject payloadJson = new JSONObject();
            payloadJson.put("type", "response-change-role");
            payloadJson.put("allow-change-role", allowChangeRole);
            json.put("msg", payloadJson.toString());
            Logging.v(TAG, "C->WSS: " + json.toString());
            webSocket.send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other direct senders, this one checks for a missing socket and only logs when
     * connectToRoom has not created one yet.
     */
    private void sendDataTransferType(String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "send");
            JSONObject payloadJson = new JSONObject();
            payloadJson.put("type", "data-transfer-type");
            payloadJson.put("data", type);
            json.put("msg", payloadJson.toString());
            Logging.v(TAG, "swapDataTransferType C->WSS: " + json.toString());
            if (webSocket != null) {
                webSocket.send(json.toString());
            } else {
                Logging.w(TAG, "swapDataTransferType() mWebSocket is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent directly, whatever the state. An incoming payload of this type is passed on by
     * handleSignalingMessage as onPeerReady.
     */
    private void sendPeerReady() {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "send");
            JSONObject payloadJson = new JSONObject();
            payloadJson.put("type", "notify-peer-ready");
            json.put("msg", payloadJson.toString());
            Logging.d(TAG, "C->WSS: " + json.toString());
            webSocket.send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // Converts a Java candidate to a JSONObject.
    private JSONObject candidateToJson(IceCandidate candidate) {
        // Uses the same label, id and candidate keys that parseCandidate reads, so each element of
        // a remove-candidate array can be parsed back into an IceCandidate.
        JSONObject json = new JSONObject();
        putJsonOrThrow(json, "label", candidate.sdpMLineIndex);
        putJsonOrThrow(json, "id", candidate.sdpMid);
        putJsonOrThrow(json, "candidate", candidate.sdp);
        return json;
    }

    /**
     * Refuses to open a second socket while CONNECTED or REGISTED and reports JoinRoomErr instead.
     * From NEW, CLOSED or ERROR it resets to NEW and opens a new socket. Nothing is sent here: the
     * join command goes out from onOpen once the handshake completes.
     */
    private void connectToRoom() {
        if (ConnectionState.CONNECTED == state || ConnectionState.REGISTED == state) {
            Logging.e(TAG, "connectToRoomInternal in state:" + stateName(state));
            reportError("JoinRoomErr");
            return;
        }
        state = ConnectionState.NEW;
        roomId = roomInfo.userId;
        // Must be set before buildWsUrl, which reads this field, not a value from info, for the
        // userid parameter.
        userId = roomInfo.accessToken;
        Logging.d(TAG, "connect to room, roomid: " + roomId + ", version:" + 114 + ", versionName:" + "1.10.7");
        wsUrl = buildWsUrl(roomInfo);
        Logging.v(TAG, "Connecting WebSocket to: " + redactToken(wsUrl));
        Request request = new Request.Builder().url(wsUrl).build();
        // Each call creates a fresh listener. Its callbacks arrive on OkHttp threads and are
        // posted back to the handler.
        webSocket = httpClient.newWebSocket(request, new WebSocketObserver());
    }


    /**
     * Ends a session: after disconnecting it quits the looper, so the signaling thread stops and
     * anything posted later, including runnables from reportError or the WebSocket listener, is
     * not run.
     */
    private final Runnable mThisStopRunnable = new Runnable() {
        @Override
        public void run() {
            disconnectFromRoom();
            Logging.d(TAG, "go to quit hadler looper");
            handler.getLooper().quit();
        }
    };

    private void disconnectFromRoom() {
        Logging.d(TAG, "Disconnect. Room state: " + state);

        // 如果还没离房，主动离房
        if (ConnectionState.CONNECTED == state || ConnectionState.REGISTED == state) {
            Logging.d(TAG, "Closing room.");
            // leaveRoom sends bye only in REGISTED. In CONNECTED it only logs a warning.
            leaveRoom();
        }

        // Set before the socket is closed, so the runnable that onClosed posts finds CLOSED
        // already and does nothing more.
        state = ConnectionState.CLOSED;
        Logging.d(TAG, "disconnectFromRoomInternal changing Connection State -> CLOSED");

        // Close WebSocket.
        if (webSocket != null) {
            // Code 1000 is a normal closure under the WebSocket protocol. close only starts the
            // handshake, and onClosed reports when it ends.
            webSocket.close(1000, "disconnect room");
            // Blocks the handler thread, so the runnable that onClosed posts in the meantime runs
            // only after this method returns. The wake-up comes directly from the OkHttp thread,
            // not through the handler.
            synchronized (closeLock) {
                // Waits once for up to a second; only an interrupt makes it wait again.
                while (!webSocketClosed) {
                    try {
                        closeLock.wait(1000);
                    } catch (InterruptedException e) {
                        Logging.e(TAG, "Wait error: " + e.toString());
                        continue;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Posted by disconnect(). The reply arrives as an iceservers message and is passed to
     * onIceServers.
     */
    private void requestIceServersInternal() {
        sendIceServersRequest();
    }


    /**
     * Returned as a string, so the join payload carries device_info as nested JSON text rather
     * than as an object.
     */
    private String buildDeviceInfo() {
        JSONObject json = new JSONObject();
        putJsonOrThrow(json, "sdk_version", 114);
        putJsonOrThrow(json, "android_sdk_version", Build.VERSION.SDK_INT);
        putJsonOrThrow(json, "android_os_version", Build.VERSION.RELEASE);
        putJsonOrThrow(json, "model", Build.MODEL);
        return json.toString();
    }

    private String buildWsUrl(SessionParams info) {
        StringBuilder wsUrl = new StringBuilder();
        wsUrl.append(info.roomName);
        wsUrl.append("/ws");
        wsUrl.append("?");
        wsUrl.append("roomid=").append(info.userId);
        wsUrl.append("&sdkid=").append(info.sessionId);
        wsUrl.append("&userid=").append(userId);
        wsUrl.append("&token=").append(info.appId);
        wsUrl.append("&sdk_version=").append(114);
        return wsUrl.toString();
    }

    /**
     * Null until setSessionParams has supplied roomInfo, in which case sendMessage logs and drops
     * the bill. The query uses the same parameter mapping as buildWsUrl, on the fixed HTTPS host
     * used for the version check.
     */
    @Nullable
    private String buildBillUrl() {
        if (roomInfo == null) {
            return null;
        }
        StringBuilder url = new StringBuilder();
        url.append("https://signal-api.example");
        url.append("/bill").append("?roomid=").append(roomInfo.userId);
        url.append("&sdkid=").append(roomInfo.sessionId);
        url.append("&userid=").append(userId);
        url.append("&token=").append(roomInfo.appId);
        url.append("&sdk_version=").append(114);
        return url.toString();
    }

    /**
     * NEW, CONNECTED, CLOSED and REGISTED map to their own names, and ERROR keeps the initial
     * "ERROR".
     */
    private String stateName(ConnectionState state) {
        String s = "ERROR";
        switch (state) {
            case NEW:
                s = "NEW";
                break;
            case CONNECTED:
                s = "CONNECTED";
                break;
            case CLOSED:
                s = "CLOSED";
                break;
            case REGISTED:
                s = "REGISTED";
            default:
                break;
        }
        return s;
    }

    /**
     * Called from the onOpen runnable after the state became CONNECTED; in any other state it only
     * logs. The server's reply comes back as a message of type join and is handled in
     * onWebSocketMessage.
     */
    private void joinRoom() {
        checkOnHandlerThread();
        if (state != ConnectionState.CONNECTED) {
            Logging.w(TAG, "WebSocket register() in state " + stateName(state));
            return;
        }
        Logging.d(TAG, "joinRoom() Registering WebSocket for room");
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "join");
            JSONObject payloadJson = new JSONObject();
            payloadJson.put("version_code", 114);
            payloadJson.put("device_info", buildDeviceInfo());
            json.put("msg", payloadJson.toString());
            Logging.v(TAG, "C->WSS: " + json.toString());
            webSocket.send(json.toString());
        } catch (JSONException e) {
            Logging.e(TAG, "WebSocket register JSON error: " + e.getMessage());
            reportError("JoinRoomErr");
        }
    }

    /**
     * Sends bye only once registered. An incoming message with cmd bye is passed on as onReady.
     * msg is a literal JSON string, the same nested form the other payloads use.
     */
    private void leaveRoom() {
        checkOnHandlerThread();
        if (state != ConnectionState.REGISTED) {
            Logging.w(TAG, "Cannot say bye to roomServer in state " + stateName(state));
            return;
        }
        Logging.d(TAG, "leaveRoom()");
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "bye");
            json.put("msg", "{\"type\": \"bye\"}");
            Logging.v(TAG, "C->WSS: " + json.toString());
            webSocket.send(json.toString());
        } catch (JSONException e) {
            Logging.e(TAG, "WebSocket bye JSON error: " + e.getMessage());
        }
    }

    /**
     * Sent directly, whatever the state. A reply of type iceservers with result SUCCESS replaces
     * iceServers and calls onIceServers.
     */
    private void sendIceServersRequest() {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "iceservers");
            json.put("msg", "");
            webSocket.send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the signaling thread at once, so each instance owns one HandlerThread until the
     * runnable posted by startCall quits its looper. The OkHttp client resolves names through the
     * HeyConfig DNS built for the DEV environment, with 5 s read and write timeouts and a 10 s
     * connect timeout, and it serves both the WebSocket and the plain HTTPS calls.
     */
    public CloudSignalingClient(Context context, Observer events) {
        this.context = context;
        this.events = events;
        state = ConnectionState.NEW;
        // 开启一个信令线程
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        HeyConfig.Builder builder;
        builder = new HeyConfig.Builder();
        builder.setEnv(ApiEnv.DEV);
        httpClient = new OkHttpClient.Builder()
                .dns(builder.build(context))
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();

        ipResolver = new IpResolver(context);
    }

    /**
     * Stores the parameters on the caller's thread, then connects on the handler thread. Calling
     * it again while CONNECTED or REGISTED ends in JoinRoomErr, although roomInfo is already
     * replaced.
     */
    @Override
    public void setSessionParams(SessionParams roomInfo) {
        this.roomInfo = roomInfo;
        handler.post(new Runnable() {
            @Override
            public void run() {
                connectToRoom();
            }
        });
    }

    /**
     * Builds a candidate payload and routes it through sendWebSocketMessage, so candidates
     * gathered before the join are queued and sent once registered.
     */
    @Override
    public void addIceCandidate(IceCandidate candidate) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                putJsonOrThrow(json, "type", "candidate");
                putJsonOrThrow(json, "label", candidate.sdpMLineIndex);
                putJsonOrThrow(json, "id", candidate.sdpMid);
                putJsonOrThrow(json, "candidate", candidate.sdp);
                sendWebSocketMessage(json.toString());
            }
        });
    }


    /**
     * Sends the whole batch as one remove-candidate message with a candidates array, the type that
     * handleSignalingMessage turns into onIceCandidates. Like addIceCandidate, it is queued until
     * the join succeeds.
     */
    @Override
    public void addIceCandidates(IceCandidate[] candidates) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                putJsonOrThrow(json, "type", "remove-candidate");
                JSONArray jsonArray = new JSONArray();
                for (final IceCandidate candidate : candidates) {
                    jsonArray.put(candidateToJson(candidate));
                }
                putJsonOrThrow(json, "candidates", jsonArray);
                sendWebSocketMessage(json.toString());
            }
        });
    }

    /**
     * Creates no SDP itself. It posts a notify-peer-ready message, which is sent directly, even
     * before registration.
     */
    @Override
    public void createAnswer() {
        handler.post(this::sendPeerReady);
    }

    /**
     * Runs on the caller's thread. The offer is sent straight to the socket, without the queue or
     * a state check, so webSocket must already exist; the queued payloads are then flushed on the
     * handler thread.
     */
    @Override
    public void setRemoteDescription(SessionDescription sdp) {
        Logging.d(TAG, "sendOfferSdp");
        JSONObject json = new JSONObject();
        JSONObject payloadJson = new JSONObject();
        try {
            payloadJson.put("type", "offer");
            payloadJson.put("sdp", sdp.description);
            json.put("cmd", "send");
            json.put("msg", payloadJson.toString());
            Logging.v(TAG, "C->WSS:" + json.toString());
            webSocket.send(json.toString());
            // The flush is posted to the handler thread, where sendWebSocketMessage and
            // pendingMessages must be used.
            handler.post(() -> {
                // Copied before clearing because sendWebSocketMessage appends a payload back to
                // pendingMessages while the state is still NEW or CONNECTED. Iterating the live
                // list would then change it mid-loop, whereas the copy leaves those re-queued
                // payloads for the next flush.
                List<String> queued = new ArrayList<>(pendingMessages);
                pendingMessages.clear();
                for (String string : queued) {
                    sendWebSocketMessage(string);
                }
            });
        } catch (JSONException e) {
            Logging.e(TAG, "WebSocket register JSON error in SendOfferSdp: " + e.getMessage());
            reportError("SendSdpErr");
        }
    }

    /**
     * Sends the answer from the handler thread, directly to the socket rather than through the
     * queue, so it goes out even before the join reply.
     */
    @Override
    public void setLocalDescription(SessionDescription sdp) {
        Logging.d(TAG, "sendAnswerSdp");
        handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                JSONObject payloadJson = new JSONObject();
                putJsonOrThrow(payloadJson, "type", "answer");
                putJsonOrThrow(payloadJson, "sdp", sdp.description);
                putJsonOrThrow(json, "cmd", "send");
                putJsonOrThrow(json, "msg", payloadJson.toString());
                webSocket.send(json.toString());
                Logging.v(TAG, "C->WSS:" + json.toString());
            }
        });

    }

    /**
     * Posts a request-change-role message, with the flag sent as requested-role.
     */
    @Override
    public void setMuted(boolean audioEnabled) {
        handler.post(() -> sendRequestChangeRole(audioEnabled));
    }

    /**
     * Posts the response-change-role reply, with the flag sent as allow-change-role.
     */
    @Override
    public void setAudioEnabled(boolean allowChangeRole) {
        handler.post(() -> sendResponseChangeRole(allowChangeRole));
    }

    /**
     * Posts a request for ICE servers; the socket and the state are left unchanged.
     */
    @Override
    public void disconnect() {
        handler.post(this::requestIceServersInternal);
    }

    /**
     * Runs the version check on the handler thread, behind other posted work. A result, if there
     * is one, comes back through onServerInfo.
     */
    @Override
    public void notifyServerInfo(String oopId, String userId, String accessToken) {
        handler.post(() -> performCheckVersion(oopId, userId, accessToken));
    }

    /**
     * Sends the given value as a data-transfer-type message. Incoming messages of that type reach
     * the Observer as onMessage.
     */
    @Override
    public void setRemoteId(String remoteId) {
        handler.post(() -> sendDataTransferType(remoteId));
    }

    /**
     * Posts mThisStopRunnable, which disconnects from the room and then quits the handler looper.
     * After it runs, nothing this instance posts will be run.
     */
    @Override
    public void startCall() {
        handler.post(mThisStopRunnable);
    }

    /**
     * Posts billStr as a JSON body to the bill URL on the handler thread and only logs the reply.
     * Nothing is reported to the Observer, and an IOException is printed and dropped.
     */
    @Override
    public void sendMessage(String billStr) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String url = buildBillUrl();
                if (url == null) {
                    Logging.w(TAG, "Bill post url is null.");
                    return;
                }
                RequestBody requestBody = RequestBody.create(
                        MediaType.parse("application/json"), billStr);
                Request request = new Request.Builder()
                        .post(requestBody)
                        .url(url)
                        .build();
                try {
                    Response response = httpClient.newCall(request).execute();
                    String json = response.body().string();
                    Logging.v(TAG, "send bill result:" + json + ", code:" + response.code());
                    response.body().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns a duration derived from kickoutTime, not a ConnectionState. With the default of 4 it
     * gives (4 + 0.5) * 1000 = 4500, and a join reply with kickouttime 10 makes it 10500.
     */
    @Override
    public int getConnectionState() {
        return (int) ((kickoutTime + 0.5f) * 1000);
    }

    /**
     * Builds one IceServer for each usable URL in the urls array; all of them share a username and
     * credential that default to empty strings. A URL is skipped when its scheme is exactly "turn"
     * and roomInfo.ignoreTurnServers is set, so "turns" URLs are kept, or when its host name
     * cannot be resolved.
     */
    private List<PeerConnection.IceServer> parseIceServers(JSONObject json) throws JSONException {
        List<PeerConnection.IceServer> ret = new ArrayList<>();
        JSONArray jsonArray = json.getJSONArray("urls");
        String username = json.has("username") ? json.getString("username") : "";
        String credential = json.has("credential") ? json.getString("credential") : "";
        for (int i = 0; i < jsonArray.length(); i++) {
            String turlUrl = jsonArray.getString(i);
            // Expects scheme:host:port. For example, "turn:relay.example:3478" gives the host
            // "relay.example" and, once resolved, "turn:<ip>:3478". A literal IP host keeps the
            // URL unchanged, and a name host without a port gives "turn:<ip>".
            String[] split = turlUrl.split(":");
            String host = split[1];
            if (roomInfo.ignoreTurnServers && "turn".equals(split[0])) {
                continue;
            }
            if (!IpResolver.IP_ADDRESS_PATTERN.matcher(host).matches()) {
                Logging.v(TAG, "use icesIpResolver because turlUrl:[" + host + "] looks like a domain name");
                String ip = ipResolver.resolve(host);
                if (ip == null) {
                    //无效的ip
                    continue;
                }
                turlUrl = split[0] + ":" + ip + (split.length > 2 ? ":" + split[2] : "");
            }

            Logging.v(TAG, "goto add ice server:" + turlUrl + ", username:" + username + ", credential:***");
            ret.add(PeerConnection.IceServer.builder(turlUrl).setUsername(username).setPassword(credential).createIceServer());
        }
        return ret;
    }

    /**
     * Accepts CONNECTED or REGISTED, so the join handler can call it more than once. Each call
     * sets REGISTED, hands the SessionInfo to onSessionInfo and then sends the queued payloads.
     * The state is set first so that sendWebSocketMessage sends, rather than re-queues, while this
     * loop walks pendingMessages.
     */
    private void onSignalingParametersReady(SessionInfo sessionInfo) {
        Logging.d(TAG, "Room connection completed.");
        if (state != ConnectionState.REGISTED && state != ConnectionState.CONNECTED) {
            Logging.e(TAG, "mConnectionState=" + state + " invalid state in signalingParametersReady");
            return;
        }
        state = ConnectionState.REGISTED;

        events.onSessionInfo(sessionInfo);
        for (String msg : pendingMessages) {
            sendWebSocketMessage(msg);
        }
        pendingMessages.clear();
    }

    // 解析candidate的格式到IceCandidate
    // label --> sdpMLineIndex
    // id --> sdpMid
    // candidate --> sdp
    public IceCandidate parseCandidate(JSONObject json) throws JSONException {
        // A missing id, label or candidate key, or a label that cannot be read as an int, throws
        // JSONException, which onWebSocketMessage turns into ParseMsgErr.
        return new IceCandidate(
                json.getString("id"),
                json.getInt("label"),
                json.getString("candidate"));
    }

    /**
     * Before registration, payloads wait in pendingMessages; after ERROR or CLOSED they are
     * dropped with a log. Once REGISTED, msg is wrapped as {"cmd":"send","msg":msg}, where msg
     * stays a string, so the server receives it as nested JSON text.
     */
    private void sendWebSocketMessage(final String msg) {
        checkOnHandlerThread();
        switch (state) {
            case NEW:
            case CONNECTED:
                Logging.v(TAG, "WS ACC: " + msg);
                pendingMessages.add(msg);
                return;
            case ERROR:
            case CLOSED:
                Logging.e(TAG, "WebSocket send() in error or closed state : " + msg);
                return;
            case REGISTED:
                JSONObject json = new JSONObject();
                try {
                    json.put("cmd", "send");
                    json.put("msg", msg);
                    String sEvent = json.toString();
                    Logging.v(TAG, "C->WSS: " + sEvent);
                    webSocket.send(sEvent);
                } catch (JSONException e) {
                    Logging.e(TAG, "WebSocket send JSON error: " + e.getMessage());
                    reportError("SendMsgErr");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Guards the methods that touch the state or the queue: calling them from another thread
     * throws IllegalStateException instead of racing the handler.
     */
    private void checkOnHandlerThread() {
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            throw new IllegalStateException("WebSocket method is not called on valid thread");
        }
    }

    /**
     * Logs at once but changes the state on the handler thread. Only an error that finds the state
     * other than ERROR notifies the Observer, so repeated reports collapse into one onError; paths
     * that set ERROR directly, such as a failed join, make later reportError calls silent.
     */
    private void reportError(final String errCode) {
        Logging.e(TAG, errCode);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != ConnectionState.ERROR) {
                    state = ConnectionState.ERROR;
                    Logging.d(TAG, "reportError() run, changing Connection state -> ERROR");
                    events.onError(errCode);
                }
            }
        });
    }

    private void onWebSocketClosed() {
    }

    /**
     * Ignores everything unless the state is CONNECTED or REGISTED. Each message goes through two
     * switches, first on type for server replies and then on cmd for relayed or control traffic,
     * so a message that carries both fields triggers both. Any JSONException, including one from a
     * missing required key, ends in ParseMsgErr.
     */
    private void onWebSocketMessage(final String msg) {
        if (state != ConnectionState.REGISTED && state != ConnectionState.CONNECTED) {
            Logging.e(TAG, "Got WebSocket message in non registered state.");
            return;
        }
        try {
            JSONObject json = new JSONObject(msg);
            String resType = json.optString("type");
            String result = json.optString("result");

            String resCmd = json.optString("cmd");
            switch (resType) {
                case "join":
                    // errcode 1 maps to RemoteHangUp, and any other value, or a missing one read
                    // as 0, maps to JoinRoomErr. onError is called directly here, not through
                    // reportError.
                    if (!result.equals("SUCCESS")) {
                        int errcode = json.optInt("errcode");
                        if (errcode == 1) {
                            Logging.e(TAG, "Encounter error while join room because remote has hung up.");
                            events.onError(ERROR_REMOTE_HANG_UP);
                        } else {
                            Logging.e(TAG, "ack_join get error, goto close ");
                            events.onError(ERROR_JOIN_ROOM_ERR);
                        }
                        state = ConnectionState.ERROR;
                        return;
                    }
                    state = ConnectionState.REGISTED;
                    Logging.d(TAG, "ack_join get success, state -> REGISTED ");

                    // No session parameters are parsed on this path: queued payloads are sent, a
                    // new ICE server list is requested and onDisconnected is called.
                    if (roomInfo.autoReconnect) {
                        Logging.d(TAG, "reEnterRoom mWsSendQueue size=" + pendingMessages.size());
                        for (String pendingMsg : pendingMessages) {
                            sendWebSocketMessage(pendingMsg);
                        }
                        pendingMessages.clear();
                        sendIceServersRequest();
                        events.onDisconnected();
                        return;
                    } else {//normal call flow
                        if (json.has("iceServers")) {
                            iceServers = parseIceServers(json.getJSONObject("iceServers"));
                        }

                        if (json.has("kickouttime")) {
                            kickoutTime = json.getInt("kickouttime");
                        }

                        // params holds a JSON string inside the reply, so it is parsed a second
                        // time.
                        JSONObject params = new JSONObject(json.getString("params"));

                        boolean isInitiator = params.getBoolean("is_initiator");

                        // The values are discarded, but getString throws if room_id or client_id
                        // is missing, which aborts the join with ParseMsgErr after the state has
                        // already become REGISTED.
                        params.getString("room_id");
                        params.getString("client_id");

                        this.isInitiator = isInitiator;

                        // sendCount takes maxBitrateKbps and recvCount takes minBitrateKbps.
                        // optInt gives 0 for a missing key, and without oplus_cloud_config both
                        // keep the values Stats starts with.
                        SessionCallback.Stats stats = new SessionCallback.Stats();
                        if (json.has("oplus_cloud_config")) {
                            JSONObject configed = new JSONObject(json.optString("oplus_cloud_config"));
                            stats.sendCount = configed.optInt("maxBitrateKbps");
                            stats.recvCount = configed.optInt("minBitrateKbps");
                        }

                        // An initiator gets a SessionInfo with no offer and does not read the
                        // stored messages.
                        if (isInitiator) {//not set offer
                            onSignalingParametersReady(new SessionInfo(iceServers, isInitiator, userId, null, null, null, null, stats));
                        } else {//set remote offerSdp in advance
                            JSONArray messages = params.getJSONArray("messages");
                            boolean foundOffer = false;
                            // Stored candidates reach onIceCandidate in list order, so any listed
                            // before the offer arrive ahead of onSessionInfo. Each stored offer
                            // triggers its own onSignalingParametersReady.
                            for (int i = 0; i < messages.length(); i++) {
                                String joinMsg = messages.getString(i);
                                Logging.v(TAG, "joinMsg" + i + ":" + joinMsg);
                                JSONObject joinJson = new JSONObject(joinMsg);
                                String type = "";
                                String sdp = "";
                                if (joinJson.has("type")) {
                                    type = joinJson.getString("type");
                                }
                                switch (type) {
                                    case "offer":
                                        sdp = joinJson.getString("sdp");
                                        SessionDescription offerSdp = new SessionDescription(
                                                SessionDescription.Type.fromCanonicalForm("offer"), sdp);
                                        onSignalingParametersReady(new SessionInfo(iceServers
                                                , isInitiator
                                                , this.userId
                                                , null
                                                , null
                                                , offerSdp
                                                , null
                                                , stats));
                                        foundOffer = true;
                                        break;
                                    case "candidate":
                                        IceCandidate candIdeceCandidate = parseCandidate(joinJson);
                                        events.onIceCandidate(candIdeceCandidate);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Ensures one onSessionInfo call when the stored messages hold no
                            // offer.
                            if (!foundOffer) {
                                onSignalingParametersReady(new SessionInfo(iceServers, isInitiator, this.userId, null, null, null, null, stats));
                            }
                        }
                    }
                    break;
                case "iceservers":
                    if (!result.equals("SUCCESS")) {
                        return;
                    }
                    // A SUCCESS reply without iceServers leaves the list as it was and calls
                    // nothing.
                    if (json.has("iceServers")) {
                        iceServers = parseIceServers(json.getJSONObject("iceServers"));
                        events.onIceServers(iceServers);
                    }
                    break;
                // Only remotelost is acted on. After this branch, control goes on to the cmd
                // switch like any other type.
                case "servernotify":
                    switch (json.optString("notify")) {
                        case "remotelost":
                            events.onError(ERROR_REMOTE_LOST);
                            break;
                        default:
                            break;

                    }
                default:
                    break;
            }

            switch (resCmd) {
                case "bye":
                    events.onReady();
                    break;
                case "send":
                    // msg is the relayed payload as a string and is parsed again in
                    // handleSignalingMessage.
                    String sdp = json.getString("msg");
                    handleSignalingMessage(sdp);
                    break;
                // A kick is only logged; the state and the socket are left as they are.
                case "kick":
                    Logging.e(TAG, "kick out by server");
                    break;
                // Answered with a bare pong command sent directly on the socket, bypassing the
                // queue, so the reply also goes out while still CONNECTED.
                case "ping":
                    JSONObject pongJson = new JSONObject();
                    try {
                        pongJson.put("cmd", "pong");
                        Logging.v(TAG, "C->WSS: " + pongJson.toString());
                        webSocket.send(pongJson.toString());
                    } catch (JSONException e) {
                        Logging.e(TAG, "WebSocket pong JSON error: " + e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Logging.e(TAG, "WebSocket message JSON parsing error: " + e.toString());
            reportError("ParseMsgErr");
        }
    }

    /**
     * Maps each relayed payload type to one Observer callback; answer and offer become
     * SessionDescriptions of that type. Booleans default to false when absent, while a missing
     * sdp, data or candidate key throws and ends in ParseMsgErr. Unknown types are logged and
     * ignored.
     */
    private void handleSignalingMessage(String msg) throws JSONException {
        JSONObject resobj = new JSONObject(msg);
        String type = resobj.optString("type");
        if (type.equals("candidate")) {
            IceCandidate candidate = parseCandidate(resobj);
            events.onIceCandidate(candidate);
        } else if (type.equals("remove-candidate")) {
            JSONArray candidateArray = resobj.getJSONArray("candidates");
            IceCandidate[] candidates = new IceCandidate[candidateArray.length()];
            for (int i = 0; i < candidateArray.length(); ++i) {
                candidates[i] = parseCandidate(candidateArray.getJSONObject(i));
            }
            events.onIceCandidates(candidates);
        } else if (type.equals("answer")) {
            String sdp;
            sdp = resobj.getString("sdp");
            SessionDescription answerSdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp);
            events.onSessionDescription(answerSdp);
        } else if (type.equals("offer")) {
            String sdp = resobj.getString("sdp");
            SessionDescription offerSdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp);
            events.onSessionDescription(offerSdp);
        } else if (type.equals("notify-peer-ready")) {
            events.onPeerReady();
        } else if (type.equals("request-change-role")) {
            boolean audioStatus = resobj.optBoolean("requested-role", false);
            events.onRequestChangeRole(audioStatus);
        } else if (type.equals("media-changed")) {
            events.onConnected();
        } else if (type.equals("response-change-role")) {
            boolean allowChangeRole = resobj.optBoolean("allow-change-role", false);
            events.onResponseChangeRole(allowChangeRole);
        } else if (type.equals("data-transfer-type")) {
            String to = resobj.getString("data");
            events.onMessage(to);
        } else {
            Logging.w(TAG, "Unexpected WebSocket message, ignore it: " + msg);
        }
    }

    /**
     * OkHttp calls these methods on its own threads. Every step that touches the state is posted
     * to the handler, so the listener itself only logs, reads failure bodies and signals
     * closeLock.
     */
    private class WebSocketObserver extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            Logging.v(TAG, "WebSocket connection opened to: " + redactToken(wsUrl) + ", response:"+response);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so that state is only changed on the handler thread, where
                    // joinRoom's thread check requires it to run.
                    state = ConnectionState.CONNECTED;
                    Logging.d(TAG, "onOpen() run, connection state -> CONNECTED");
                    joinRoom();
                }
            });
        }

        /**
         * Binary frames are passed to the base class and otherwise ignored.
         */
        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            super.onMessage(webSocket, text);
            Logging.v(TAG, "WSS->C: " + text);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onWebSocketMessage(text);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            Logging.d(TAG, "WebSocket onClosing, code" + code + ", reason:" + reason);
        }

        /**
         * The state change is posted, but the closeLock signal is given here on the OkHttp thread,
         * because disconnectFromRoom may be blocking the handler thread in wait. A posted signal
         * could not run until that wait timed out.
         */
        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            Logging.d(TAG,
                    "WebSocket connection closed. Code: " + code + ". Reason: " + reason + ". State: " + state);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state != ConnectionState.CLOSED) {
                        state = ConnectionState.CLOSED;
                        Logging.d(TAG, "onClosed() run, changing Connection State -> CLOSED");
                        onWebSocketClosed();
                    }
                }
            });

            synchronized (closeLock) {
                webSocketClosed = true;
                closeLock.notify();
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response e) {
            super.onFailure(webSocket, t, e);
            Logging.d(TAG, "WebSocket onFailure: " + e);

            // Runs on the WebSocket callback thread; the body is read here, while state changes
            // and onError are posted to the handler. A null e, an IOException while reading the
            // body, or an unmatched body ends as WsFailOnBadNet with state set back to NEW.
            if (e == null) {
                Logging.d(TAG, "response is null, changing Connection State -> NEW");
                postFailure(ConnectionState.NEW, ERROR_JOIN_ROOM_FAILED_BAD_NET);
                return;
            } else if (e.code() != 200) {
                String data = null;
                try {
                    data = e.body().string();
                    Logging.d(TAG, "onFailure() body:" + data);
                    // The body text is compared exactly. For "Room Full" the state becomes ERROR
                    // and onError receives "Room Full", the text of the matching constant.
                    if (data.equals("Auth Failed")) {
                        postFailure(ConnectionState.ERROR, ERROR_JOIN_ROOM_AUTH_FAILED);
                        return;
                    } else if (data.equals("Room Full")) {
                        postFailure(ConnectionState.ERROR, ERROR_JOIN_ROOM_FULL);
                        return;
                    } else if (data.equals("Already In Room")) {
                        postFailure(ConnectionState.ERROR, ERROR_JOIN_ROOM_HAS_IN);
                        return;
                    }
                    // When e.code() is not 200, any body other than the three matched above falls
                    // through to WsFailOnBadNet below.
                } catch (IOException error) {
                    error.printStackTrace();
                }
            }
            Logging.d(TAG, "changing Connection State -> NEW, and onChannelError");
            postFailure(ConnectionState.NEW, ERROR_JOIN_ROOM_FAILED_BAD_NET);
            return;
        }

        /**
         * Applies the state and onError together in one runnable on the handler thread. Unlike
         * reportError, it does not check for an earlier ERROR, so each failure notifies the
         * Observer.
         */
        private void postFailure(final ConnectionState newState, final String errCode) {
            handler.post(() -> {
                state = newState;
                events.onError(errCode);
            });
        }
    }
    /**
     * Error codes passed to onError. The three join-failure codes hold the same text as the bodies
     * onFailure compares against, so the server's message is passed on as the code.
     */
    private final static String ERROR_JOIN_ROOM_FAILED_BAD_NET = "WsFailOnBadNet";

    private final static String ERROR_JOIN_ROOM_FULL = "Room Full";
    // 已经在房间内了
    private final static String ERROR_JOIN_ROOM_HAS_IN = "Already In Room";
    // 认证失败
    private final static String ERROR_JOIN_ROOM_AUTH_FAILED = "Auth Failed";

    /**
     * Sent when a servernotify reply carries notify remotelost.
     */
    private final static String ERROR_REMOTE_LOST = "WsRemoteLost";

    /**
     * Used for a failed join reply whose errcode is not 1; reportError sends the same text for a
     * state conflict in connectToRoom or a JSON error in joinRoom.
     */
    private final static String ERROR_JOIN_ROOM_ERR = "JoinRoomErr";
    private final static String ERROR_REMOTE_HANG_UP = "RemoteHangUp";
}
