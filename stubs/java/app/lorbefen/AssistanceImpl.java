// Stand-in for the phone maker's RTC engine behind com.oplus.ortc.remoteassistance.Assistance
// (the remote-assistance / screen-share engine). There is no media here: rooms live in this
// process. Two engines that enter the same room are peers: each is told the other is ready and
// the media connected; data, remote gestures and role changes sent by one reach the other's
// listener; leaving tells the peer. The engine keeps its own state (room, user, mic, video,
// sharing, role, renders, display, rotations) for callers to read back. The viewer's touches on the
// shared screen reach the peer as gestures, as remote events do.
package app.lorbefen;

import android.accessibilityservice.GestureDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.oplus.ortc.Logging;
import com.oplus.ortc.VideoSink;
import com.oplus.ortc.remoteassistance.Assistance;
import com.oplus.ortc.remoteassistance.AssistanceListener;
import com.oplus.ortc.remoteassistance.AssistanceParameters;
import com.oplus.ortc.remoteassistance.ui.AssistanceSurfaceViewRender;
import com.oplus.ortc.remoteassistance.ui.AssistanceTextureViewRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssistanceImpl extends Assistance {
    private static final String TAG = "AssistanceImpl";
    private static final Map<String, List<AssistanceImpl>> ROOMS = new HashMap<>();

    private final Context context;
    private AssistanceParameters parameters;
    private AssistanceListener listener;

    private String roomId;
    private String userId;
    private boolean micEnabled;
    private boolean micMuted;
    private boolean videoEnabled;
    private boolean sharing;
    private boolean capturerPaused;
    private boolean central;
    private boolean destroyed;
    private int microphoneGain;
    private int touchRotation;
    private int screenRotation;
    private int displayId;
    private Intent shareIntent;
    private VideoSink remoteRender;
    private Path stroke;
    private long strokeStart;

    public AssistanceImpl(Context context, AssistanceParameters parameters, AssistanceListener listener) {
        this.context = context;
        this.parameters = parameters != null ? parameters : new AssistanceParameters();
        this.listener = listener;
        this.micEnabled = this.parameters.mMicDefaultOn;
        this.videoEnabled = this.parameters.mVideoDefaultOn;
        this.central = this.parameters.mMaster;
    }

    private synchronized AssistanceListener listener() {
        return listener;
    }

    private AssistanceImpl peer() {
        synchronized (ROOMS) {
            List<AssistanceImpl> members = roomId == null ? null : ROOMS.get(roomId);
            if (members == null) {
                return null;
            }
            for (AssistanceImpl member : members) {
                if (member != this) {
                    return member;
                }
            }
            return null;
        }
    }

    @Override
    public synchronized void setRtcListener(AssistanceListener rtcListener) {
        this.listener = rtcListener;
    }

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        exitRoom(null);
        destroyed = true;
        AssistanceListener l = listener();
        if (l != null) {
            l.onAssistanceDestroyed();
        }
    }

    @Override
    public void enterRoom(String roomId, String userId, Intent extraInfo) {
        if (destroyed || roomId == null) {
            return;
        }
        Logging.d(TAG, "enterRoom " + roomId);
        AssistanceImpl peer;
        synchronized (ROOMS) {
            if (this.roomId != null) {
                leave();
            }
            this.roomId = roomId;
            this.userId = userId;
            List<AssistanceImpl> members = ROOMS.get(roomId);
            if (members == null) {
                members = new ArrayList<>();
                ROOMS.put(roomId, members);
            }
            members.add(this);
            peer = peer();
        }
        if (peer != null) {
            connected(this);
            connected(peer);
        }
    }

    private static void connected(AssistanceImpl engine) {
        AssistanceListener l = engine.listener();
        if (l != null) {
            l.onConnectionChanged(AssistanceListener.ConnectionState.MEDIA_CONNECTED);
            l.onPeerReady();
        }
    }

    @Override
    public void reEnterRoom(String roomId) {
        enterRoom(roomId, userId, null);
    }

    private void leave() {
        synchronized (ROOMS) {
            List<AssistanceImpl> members = ROOMS.get(roomId);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) {
                    ROOMS.remove(roomId);
                }
            }
            roomId = null;
        }
    }

    @Override
    public void exitRoom(String extraInfo) {
        AssistanceImpl peer = peer();
        leave();
        sharing = false;
        if (peer != null) {
            AssistanceListener l = peer.listener();
            if (l != null) {
                l.onConnectionChanged(AssistanceListener.ConnectionState.MEDIA_DISCONNECTED);
                l.onRemoteDisconnected();
            }
        }
    }

    public synchronized String getRoomId() {
        return roomId;
    }

    @Override
    public void setVideoEnabled(boolean on) {
        videoEnabled = on;
    }

    @Override
    public boolean getMicEnabled() {
        return micEnabled;
    }

    @Override
    public boolean setMicEnabled(boolean enabled) {
        micEnabled = enabled;
        return true;
    }

    @Override
    public void checkServerVersion(String appId, String token, String sdkVersion) {
        AssistanceListener l = listener();
        if (l == null) {
            return;
        }
        int version;
        try {
            version = Integer.parseInt(sdkVersion.replaceAll("[^0-9]", ""));
        } catch (RuntimeException e) {
            version = 0;
        }
        l.onServerInfo(new ServerInfo(true, sdkVersion, version, version));
    }

    @Override
    public void blurScreen(boolean isMirror) {
        Logging.d(TAG, "blurScreen " + isMirror);
    }

    @Override
    public void sendData(String dataStr) {
        AssistanceImpl peer = peer();
        if (peer == null) {
            AssistanceListener l = listener();
            if (l != null) {
                l.onError(AssistanceListener.ErrorReason.SEND_MSG_ERR);
            }
            return;
        }
        AssistanceListener l = peer.listener();
        if (l != null) {
            l.onRemoteData(dataStr);
        }
    }

    @Override
    public void maintainRes(boolean status) {
        Logging.d(TAG, "maintainRes " + status);
    }

    @Override
    public void setTouchRotation(int rotation) {
        touchRotation = rotation;
    }

    @Override
    public void setScreenRotation(int rotation) {
        screenRotation = rotation;
    }

    @Override
    public void setMicrophoneGain(int value) {
        microphoneGain = value;
    }

    @Override
    public boolean setMicrophoneMute(boolean on) {
        micMuted = on;
        return true;
    }

    /**
     * The viewer's touches on the shared screen: each stroke (down to up), placed on the sharing
     * phone's screen where it lies on the view, goes to the peer as a gesture (as onRemoteEvent).
     */
    @Override
    public void onTouch(View view, MotionEvent event) {
        float x = Math.max(0f, event.getX());
        float y = Math.max(0f, event.getY());
        AssistanceImpl peer = peer();
        if (peer != null && peer.context != null && view.getWidth() > 0 && view.getHeight() > 0) {
            DisplayMetrics screen = peer.context.getResources().getDisplayMetrics();
            x = x * screen.widthPixels / view.getWidth();
            y = y * screen.heightPixels / view.getHeight();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroke = new Path();
                stroke.moveTo(x, y);
                strokeStart = event.getEventTime();
                break;
            case MotionEvent.ACTION_MOVE:
                if (stroke != null) {
                    stroke.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (stroke != null) {
                    stroke.lineTo(x, y);
                    long duration = Math.min(Math.max(1L, event.getEventTime() - strokeStart),
                            GestureDescription.getMaxGestureDuration());
                    onRemoteEvent(new GestureDescription.Builder()
                            .addStroke(new GestureDescription.StrokeDescription(stroke, 0, duration)).build());
                    stroke = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stroke = null;
                break;
            default:
                break;
        }
    }

    @Override
    public void setScaleEnable(boolean isDisabled) {
        Logging.d(TAG, "setScaleEnable " + isDisabled);
    }

    @Override
    public void notifyPeerReady() {
        AssistanceImpl peer = peer();
        if (peer != null && peer.listener() != null) {
            peer.listener().onPeerReady();
        }
    }

    @Override
    public void onRemoteEvent(GestureDescription gd) {
        AssistanceImpl peer = peer();
        if (peer != null && peer.listener() != null) {
            peer.listener().onRemoteEvent(gd);
        }
    }

    @Override
    public void startShareScreen() {
        sharing = true;
    }

    @Override
    public void stopShareScreen() {
        sharing = false;
        AssistanceListener l = listener();
        if (l != null) {
            l.onCapturerStoped();
        }
    }

    public boolean isSharing() {
        return sharing;
    }

    @Override
    public void initShareScreen(Intent intent) {
        shareIntent = intent;
    }

    @Override
    public void initAssistanceRender(AssistanceTextureViewRender render) {
        remoteRender = render;
    }

    @Override
    public void initAssistanceRender(AssistanceSurfaceViewRender assistanceSurfaceViewRender) {
        remoteRender = assistanceSurfaceViewRender;
    }

    @Override
    public void setAssistanceRender(VideoSink remoteRender) {
        this.remoteRender = remoteRender;
    }

    @Override
    public void resumeScreenCapturer() {
        capturerPaused = false;
    }

    @Override
    public void pauseScreenCapturer() {
        capturerPaused = true;
    }

    @Override
    public void closeShareScreen() {
        sharing = false;
        shareIntent = null;
    }

    @Override
    public void openShareScreen(Intent screenIntent) {
        shareIntent = screenIntent;
        sharing = true;
    }

    @Override
    public void responseChangeRole(boolean isCentral) {
        AssistanceImpl peer = peer();
        if (peer != null && peer.listener() != null) {
            peer.listener().onResponseChangeRole(isCentral);
        }
    }

    @Override
    public void requestChangeRole(boolean isCentral) {
        AssistanceImpl peer = peer();
        if (peer != null && peer.listener() != null) {
            peer.listener().onRequestChangeRole(isCentral);
        }
    }

    @Override
    public void changeRole(boolean isCentral) {
        central = isCentral;
        AssistanceListener l = listener();
        if (l != null) {
            l.onRoleChangeSuccess();
        }
    }

    @Override
    public void setSmallWindowMode(boolean enable, int displayId, ComponentName rootActivity, Bundle bundle) {
        this.displayId = displayId;
    }

    @Override
    public void updateIceServers() {
        Logging.d(TAG, "updateIceServers");
    }

    @Override
    public void setPrivacyWindow(boolean isLargeSideLeft, List<String> whiteList, Bundle bundle) {
        AssistanceListener l = listener();
        if (l != null) {
            l.onPrivacyWindowUnsupported();
        }
    }

    @Override
    public void recordSystemAudio(Intent recordIntent) {
        recordSystemAudio(recordIntent, -1);
    }

    @Override
    public void recordSystemAudio(Intent recordIntent, int outputUid) {
        AssistanceListener l = listener();
        if (l != null) {
            l.onSystemAudioUnsupported(outputUid);
        }
    }

    @Override
    public void setSystemAudioUid(int appUid) {
        Logging.d(TAG, "setSystemAudioUid " + appUid);
    }

    @Override
    public void setAudioInputMode(int audioInputMode) {
        Logging.d(TAG, "setAudioInputMode " + audioInputMode);
    }

    @Override
    public void setDisplayIdForTest(int displayId) {
        this.displayId = displayId;
    }

    @Override
    public void setDisplayId(int displayId) {
        this.displayId = displayId;
    }

    @Override
    public void setParameters(AssistanceParameters sDefaultParameters) {
        if (sDefaultParameters != null) {
            parameters = sDefaultParameters;
        }
    }
}
