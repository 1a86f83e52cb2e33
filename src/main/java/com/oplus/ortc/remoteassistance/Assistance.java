/*
 * Defines the public entry point of a remote-assistance engine as an abstract class. Every static
 * createEngine overload ends in the four-argument form, which builds an AssistanceImpl. The caller
 * drives a session through the abstract methods: rooms, media toggles, screen sharing, rendering,
 * role changes and display routing. Results and events come back through an AssistanceListener,
 * given at creation or later through setRtcListener. The nested enums and ServerInfo are value
 * types shared with AssistanceParameters and the listener.
 */
package com.oplus.ortc.remoteassistance;

import app.lorbefen.AssistanceImpl;

import android.accessibilityservice.GestureDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.oplus.ortc.VideoSink;
import com.oplus.ortc.remoteassistance.ui.AssistanceSurfaceViewRender;
import com.oplus.ortc.remoteassistance.ui.AssistanceTextureViewRender;

import java.util.List;

public abstract class Assistance {
    public static final int VERSION_CODES_S = 31;


    /**
     * Passes null for both parameters and listener, so the engine starts with no configuration
     * object and no callback target.
     */
    @Deprecated
    public static Assistance createEngine(Context context) {
        return createEngine(context, null, null);
    }

    /**
     * Leaves the listener null, so setRtcListener must be called before any events can be
     * received.
     */
    public static Assistance createEngine(Context context, AssistanceParameters parameters) {
        return createEngine(context, parameters, null);
    }

    /**
     * Passes null parameters, so no AssistanceParameters reaches the engine.
     */
    @Deprecated
    public static Assistance createEngine(Context context, AssistanceListener rtcEventHandler) {
        return createEngine(context, null, rtcEventHandler);
    }

    /**
     * All other overloads delegate here, and each call constructs a new engine; nothing is cached
     * or shared between calls.
     */
    public static Assistance createEngine(Context context, AssistanceParameters parameters, AssistanceListener rtcEventHandler) {
        return new AssistanceImpl(context, parameters, rtcEventHandler);
    }

    /**
     * Replaces the callback target that was given to createEngine, or supplies one if null was
     * passed there.
     */
    public abstract void setRtcListener(AssistanceListener rtcListener);

    public enum VideoQuality {
        LOW,
        MEDIUM,
        HIGH,
        SUPER
    }

    public enum VideoCodec {
        VP8,
        VP9,
        H264_BASELINE,
        H264_HIGH
    }

    public enum AudioQuality {
        DEFAULT,
        LOW,
        HIGH;
    }

    /**
     * Immutable result of checkServerVersion, since every field is final and set once in the
     * constructor; it is delivered through AssistanceListener.onServerInfo.
     */
    public static class ServerInfo {
        public final boolean support;
        public final String serverVersion;
        public final int minSupportVersion;
        public final int maxSupportVersion;

        public ServerInfo(boolean support, String serverVersion, int minSupportVersion, int maxSupportVersion) {
            this.support = support;
            this.serverVersion = serverVersion;
            this.minSupportVersion = minSupportVersion;
            this.maxSupportVersion = maxSupportVersion;
        }

        @Override
        public String toString() {
            // Used for logging; string concatenation prints a null serverVersion as "null" rather
            // than throwing.
            return "{ supported:" + support + ", serverVersion:" + serverVersion + ", minSupportVersion:"
                    + minSupportVersion + ", maxSupportVersion:" + maxSupportVersion + " }";
        }
    }


    /**
     * do destroy
     */
    public abstract void destroy();

    /**
     * enter room
     *
     * @param roomId    room id
     * @param userId    user id
     * @param extraInfo extra data, for client user parse. do not need care.
     */
    public abstract void enterRoom(String roomId, String userId, Intent extraInfo);

    public abstract void reEnterRoom(String roomId);

    /**
     * leave room
     *
     * @param extraInfo extra data, for client user parse. do not need care.
     */
    public abstract void exitRoom(String extraInfo);

    public abstract void setVideoEnabled(boolean on);

    public abstract boolean getMicEnabled();

    public abstract boolean setMicEnabled(boolean enabled);

    /**
     * Asks the server for its version info; the result is delivered through
     * {@link AssistanceListener#onServerInfo(ServerInfo)}.
     */
    public abstract void checkServerVersion(String appId, String token, String sdkVersion);

    public abstract void blurScreen(boolean isMirror);

    public abstract void sendData(String dataStr);

    /**
     * maintain resolution when call onConfigurationChanged of Activity.
     *
     * @param status 1.true=fit if rotation changed. 2.false=do not fit if rotation changed
     */
    public abstract void maintainRes(boolean status);

    /**
     * @param rotation : 0,90,180,270
     */
    public abstract void setTouchRotation(int rotation);

    /**
     * @param rotation : 0,90,180,270
     */
    public abstract void setScreenRotation(int rotation);

    public abstract void setMicrophoneGain(int value);

    public abstract boolean setMicrophoneMute(boolean on);

    /**
     * Receives the caller's view and raw touch event; the touch rotation set by setTouchRotation
     * is the companion setting.
     */
    public abstract void onTouch(View view, MotionEvent event);

    public abstract void setScaleEnable(boolean isDisabled);

    public abstract void notifyPeerReady();

    /**
     * Takes the same GestureDescription type that AssistanceListener.onRemoteEvent delivers.
     */
    public abstract void onRemoteEvent(GestureDescription gd);

    public abstract void startShareScreen();

    public abstract void stopShareScreen();

    public abstract void initShareScreen(Intent intent);

    /**
     * Overload for a TextureView-based render; the next overload accepts the SurfaceView-based
     * one.
     */
    public abstract void initAssistanceRender(AssistanceTextureViewRender render);

    public abstract void initAssistanceRender(AssistanceSurfaceViewRender assistanceSurfaceViewRender);

    /**
     * set peer render
     */
    public abstract void setAssistanceRender(VideoSink remoteRender);

    public abstract void resumeScreenCapturer();

    public abstract void pauseScreenCapturer();

    public abstract void closeShareScreen();

    public abstract void openShareScreen(Intent screenIntent);


    /**
     * These three role methods share the isCentral flag with the listener's onRequestChangeRole,
     * onResponseChangeRole and onRoleChangeSuccess callbacks.
     */
    public abstract void responseChangeRole(boolean isCentral);

    public abstract void requestChangeRole(boolean isCentral);

    public abstract void changeRole(boolean isCentral);

    public abstract void setSmallWindowMode(boolean enable, int displayId, ComponentName rootActivity, Bundle bundle);

    public abstract void updateIceServers();

    /**
     * AssistanceListener.onPrivacyWindowUnsupported is the matching callback for this feature.
     */
    public abstract void setPrivacyWindow(boolean isLargeSideLeft, List<String> whiteList, Bundle bundle);

    public abstract void recordSystemAudio(Intent recordIntent);

    /**
     * Same as the one-argument overload, plus an outputUid;
     * AssistanceListener.onSystemAudioUnsupported reports an app uid for this feature.
     */
    public abstract void recordSystemAudio(Intent recordIntent, int outputUid);

    public abstract void setSystemAudioUid(int appUid);

    public abstract void setAudioInputMode(int audioInputMode);


    /**
     * Limited to API 31 and above, like setDisplayId.
     */
    @RequiresApi(api = VERSION_CODES_S)
    public abstract void setDisplayIdForTest(int displayId);

    /**
     * 系统App调用，设置SCC要转移的Display Id
     */
    @RequiresApi(api = VERSION_CODES_S)
    public abstract void setDisplayId(int displayId);

    /**
     * Parameters are normally supplied to createEngine; this replaces them after construction.
     */
    @Deprecated
    public abstract void setParameters(AssistanceParameters sDefaultParameters);

}
