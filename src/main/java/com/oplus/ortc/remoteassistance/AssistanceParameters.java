/*
 * Holds mutable engine configuration that is passed to Assistance.createEngine or setParameters.
 * Every field is public, and each setter returns this so calls can be chained. The constructor
 * overwrites several field initializers, so a new instance starts at 30 fps, mic on, a 15000 ms
 * media reconnect timeout, a preset virtual display name and AUTO transport. Getters return the
 * fields as stored, and no setter validates or range-checks its input.
 */
package com.oplus.ortc.remoteassistance;

public class AssistanceParameters {

    /**
     * Copied into mVideoMaxFramerate by the constructor.
     */
    public static final int DEFAULT_MAX_FRAMERATE = 30;


    /**
     * 1000 * 15 gives 15000 milliseconds, the constructor's value for mMediaReconnectTimeout.
     */
    public static final int DEFAULT_TIMEOUT_MILLISECONDS = 1000 * 15;

    /**
     * Stays null until setSdkAppId is called; mToken likewise stays null until setToken.
     */
    public String mSdkAppId;//PeerConnnectionParameters:SdkAppId

    public String mToken;//PeerConnectionParameters扩展

    /**
     * Field initializers run before the constructor body, so this 0 is replaced by 30; the same
     * applies to the reconnect timeout (0 becomes 15000) and mMicDefaultOn (false becomes true).
     */
    public int mVideoMaxFramerate = 0;//PeerConnectionParameters
    public int mMediaReconnectTimeout = 0;
    public boolean mMicDefaultOn = false;
    public boolean mVideoDefaultOn = false;
    public int mMinPlayoutDelayMs = 0;//PeerConnectionParameters
    public int mMaxPlayoutDelayMs = 0;//PeerConnectionParameters
    /**
     * Defaults to true, unlike most flags here.
     */
    public boolean mRedForOpus = true;//PeerConnectionParameters
    public boolean mVideoFlexfec = false; //PeerConnectionParameters
    public boolean mDtxForOpus = false; //PeerConnectionParameters
    public int mAudioInputSampleRate = 0;//PeerConnectionParameters
    public boolean mMaster = false;//PeerConnectionParameters
    public boolean mEnableRtcEventLog = false;//PeerConnectionParameters
    public boolean mEnableCallStats = false;//PeerConnectionParameters

    public boolean mLoopback = false;//PeerConnectionParameters
    public boolean mPrintFullLog = true;//PeerConnectionParameters

    /**
     * No setter touches width or height, including setVideoResolution, so they stay 0 unless the
     * public fields are written directly.
     */
    public int mVideoWidth = 0;//PeerConnectionParameters
    public int mVideoHeight = 0;//PeerConnectionParameters
    /**
     * Defaults are MEDIUM quality and H264_BASELINE codec.
     */
    public Assistance.VideoQuality mVideoQuality = Assistance.VideoQuality.MEDIUM;
    public Assistance.VideoCodec mVideoCodec = Assistance.VideoCodec.H264_BASELINE;//PeerConnectionParameters


    // could be null
    public String mVirtualDisplayName;
    /**
     * Set to AUTO by the constructor; setTransportMode stores whatever it is given, including
     * null.
     */
    public TransportMode mTransportMode;


    /**
     * Fields not assigned here keep their declared initial values.
     */
    public AssistanceParameters() {
        mVideoMaxFramerate = DEFAULT_MAX_FRAMERATE;
        mMicDefaultOn = true;
        mMediaReconnectTimeout = DEFAULT_TIMEOUT_MILLISECONDS;
        mVirtualDisplayName = "Assistance_ScreenCapture";
        mTransportMode = TransportMode.AUTO;

    }

    public int getAudioInputSampleRate() {
        return mAudioInputSampleRate;
    }

    public boolean getCallStatsEnabled() {
        return mEnableCallStats;
    }

    public boolean getDtxForOpus() {
        return mDtxForOpus;
    }

    public boolean getLoopBack() {
        return mLoopback;
    }

    public boolean getMaster() {
        return mMaster;
    }

    public int getMaxPlayoutDelayMs() {
        return mMaxPlayoutDelayMs;
    }

    public int getMediaReconnectTimeout() {
        return mMediaReconnectTimeout;
    }

    public boolean getMicDefaultOn() {
        return mMicDefaultOn;
    }

    public int getMinPlayoutDelayMs() {
        return mMinPlayoutDelayMs;
    }

    /**
     * Returns a boxed Boolean, but it is never null because the backing field is primitive.
     */
    public Boolean getOpenFullLog() {
        return mPrintFullLog;
    }

    public boolean getRedForOpus() {
        return mRedForOpus;
    }

    public boolean getRtcEventLogsEnabled() {
        return mEnableRtcEventLog;
    }

    public String getSdkAppId() {
        return mSdkAppId;
    }

    /**
     * Reads the same field that setScreenCapturerName writes.
     */
    public String getSreenCapturerName() {
        return mVirtualDisplayName;
    }

    public String getToken() {
        return mToken;
    }

    public TransportMode getTransportMode() {
        return mTransportMode;
    }

    public Assistance.VideoCodec getVideoCodec() {
        return mVideoCodec;
    }

    public boolean getVideoDefaultOn() {
        return mVideoDefaultOn;
    }

    public boolean getVideoFlexfec() {
        return mVideoFlexfec;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Boxes the int field, so the result is never null.
     */
    public Integer getVideoMaxFramerate() {
        return mVideoMaxFramerate;
    }

    public Assistance.VideoQuality getVideoQuality() {
        return mVideoQuality;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    /**
     * AssistanceParameters setOpenFullLog
     */
    public AssistanceParameters openFullLog(boolean printFullLog) {
        // Named openFullLog rather than set...; it pairs with getOpenFullLog.
        mPrintFullLog = printFullLog;
        return this;
    }


    public AssistanceParameters setAudioInputSampleRate(int audioInputSampleRate) {
        mAudioInputSampleRate = audioInputSampleRate;
        return this;
    }


    public AssistanceParameters setCallStatsEnabled(boolean enableCallStats) {
        mEnableCallStats = enableCallStats;
        return this;
    }

    /**
     * AssistanceParameters setDtxForOpus
     */
    public AssistanceParameters setDtxForOpus(boolean dtxForOpus) {
        mDtxForOpus = dtxForOpus;
        return this;
    }

    /**
     * AssistanceParameters LoopBack(测试环境下可用，正常情况没必要)
     */
    public AssistanceParameters setLoopBack(boolean loopback) {
        mLoopback = loopback;
        return this;
    }

    /**
     * AssistanceParameters Master
     */
    public AssistanceParameters setMaster(boolean master) {
        mMaster = master;
        return this;
    }

    public AssistanceParameters setMaxPlayoutDelayMs(int maxPlayoutDelayMs) {
        mMaxPlayoutDelayMs = maxPlayoutDelayMs;
        return this;
    }

    /**
     * Zero or negative values are stored unchanged.
     */
    public AssistanceParameters setMediaReconnectTimeout(int timeout) {
        mMediaReconnectTimeout = timeout;
        return this;
    }

    public AssistanceParameters setMicDefaultOn(boolean micDefaultOn) {
        mMicDefaultOn = micDefaultOn;
        return this;
    }

    /**
     * AssistanceParameters setMinPlayoutDelayMs
     */
    public AssistanceParameters setMinPlayoutDelayMs(int minPlayoutDelayMs) {
        mMinPlayoutDelayMs = minPlayoutDelayMs;
        return this;
    }

    public AssistanceParameters setRedForOpus(boolean redForOpus) {
        mRedForOpus = redForOpus;
        return this;
    }

    /**
     * AssistanceParameters setRtcEventLogsEnabled
     */
    public AssistanceParameters setRtcEventLogsEnabled(boolean enableRtcEventLog) {
        mEnableRtcEventLog = enableRtcEventLog;
        return this;
    }

    /**
     * Writes mVirtualDisplayName, which getSreenCapturerName returns; null is accepted.
     */
    public AssistanceParameters setScreenCapturerName(String name) {
        mVirtualDisplayName = name;
        return this;
    }

    /**
     * AssistanceParameters setAppId
     */
    public AssistanceParameters setSdkAppId(String appId) {
        mSdkAppId = appId;
        return this;
    }

    /**
     * The parameter shadows the field, hence the explicit this.
     */
    public AssistanceParameters setToken(String mToken) {
        this.mToken = mToken;
        return this;
    }

    /**
     * AssistanceParameters transportMode
     */
    public AssistanceParameters setTransportMode(TransportMode mode) {
        this.mTransportMode = mode;
        return this;
    }

    /**
     * AssistanceParameters VideoCodec
     *
     * @param videoCodec：VP8 VP9 H264
     */
    public AssistanceParameters setVideoCodec(Assistance.VideoCodec videoCodec) {
        mVideoCodec = videoCodec;
        return this;
    }

    public AssistanceParameters setVideoDefaultOn(boolean videoDefaultOn) {
        mVideoDefaultOn = videoDefaultOn;
        return this;
    }

    /**
     * AssistanceParameters videoFlexfec
     */
    public AssistanceParameters setVideoFlexfec(boolean videoFlexfec) {
        mVideoFlexfec = videoFlexfec;
        return this;
    }

    /**
     * default 30
     * AssistanceParameters setVideoMaxFramerate
     */
    public AssistanceParameters setVideoMaxFramerate(Integer videoMaxFramerate) {
        // The Integer argument is unboxed into an int field, so passing null throws
        // NullPointerException.
        mVideoMaxFramerate = videoMaxFramerate;
        return this;
    }


    public AssistanceParameters setVideoQuality(Assistance.VideoQuality videoQuality) {
        mVideoQuality = videoQuality;
        return this;
    }

    /**
     * Has no effect; the resolution is ignored.
     */
    @Deprecated
    public AssistanceParameters setVideoResolution(Resolution resolution) {
        // Does not read the argument, and mVideoWidth and mVideoHeight stay untouched.
        return this;
    }

    /**
     * The constructor selects AUTO.
     */
    public enum TransportMode {
        // dual mode, try p2p first, fallback relay mode
        AUTO,
        // turn relay, no p2p
        RELAY,
        // p2p, no turn relay
        P2P
    }

    /**
     * Used only as the argument type of setVideoResolution.
     */
    public enum Resolution {
        VIDEO_4K,
        VIDEO_2K,
        VIDEO_1080P,
        VIDEO_720P
    }
}
