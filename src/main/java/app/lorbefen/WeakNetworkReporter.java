/*
 * Marks a connection as weak when a loss rate or the round-trip time from the latest stats
 * snapshot exceeds the configured thresholds. Callers feed a Snapshot through onStatsUpdated or
 * updateStats. Each update compares the snapshot with values kept from the previous call,
 * recomputes the weak flag, then stores the new values for the next call. isNetworkHealthy only
 * reads the flag left by the last update, and applyConfig replaces the thresholds and clears that
 * flag.
 */
package app.lorbefen;

import com.oplus.ortc.Logging;

/**
 * 根据丢包率和RTT判断是否为弱网。
 */
public final class WeakNetworkReporter {
    public static final class Thresholds {
        // 弱网判定: 丢包率超过这个值
        public float lossRateLimit = 0.05f;

        // 弱网判定: RTT(往返延时)超过这个值(毫秒)
        public int rttLimitMs = 180;
    }

    public WeakNetworkReporter(Thresholds thresholds) {
        applyConfig(thresholds);
    }

    public void onStatsUpdated(Snapshot snapshot) {
        updateStats(snapshot);
    }

    // 返回true表示当前为弱网
    public boolean isNetworkHealthy() {
        // Logs the values kept from the last update and returns the stored flag without
        // recomputing. The flag stays false until an update crosses a threshold.
        Logging.v("WeakNetworkReporter", "detectNetworkHealthy, rtt:" + rtt + ", preSendPackets:" + prevSentPackets + ", preRecvPackets:" + prevRecvPackets);
        return weakNetwork;
    }

    public void applyConfig(Thresholds thresholds) {
        lossThreshold = thresholds.lossRateLimit;
        rttThreshold = thresholds.rttLimitMs;
        weakNetwork = false;
    }
    public static final class Snapshot {
        public long sentBytes;
        public long recvBytes;
        public long sentPackets;
        public long recvPackets;
        public int rttMs;
    };

    /**
     * Each rate divides a byte difference by a packet difference, both taken as previous minus
     * current, and falls back to 0 when the packet difference is zero. The larger of the two rates
     * is compared with lossThreshold. Both checks are strict: with the default 180 ms limit, an
     * rttMs of 180 is not weak, but 181 is.
     */
    public final void updateStats(Snapshot snapshot) {
        weakNetwork = false; //每次更新之前重置
        long sendPacketsDiff = (prevSentBytes - snapshot.sentBytes);
        long recvPacketsDiff = (prevRecvBytes - snapshot.recvBytes);
        long packetRecvDiffBeforeTwoStats = prevRecvPackets - snapshot.sentPackets;
        long packetSentDiffBeforeTwoStats = prevSentPackets - snapshot.recvPackets;
        long rttValue = snapshot.rttMs;
        float packetLostRecvRate = packetRecvDiffBeforeTwoStats != 0 ? (float) recvPacketsDiff/packetRecvDiffBeforeTwoStats : 0.0f;
        float packetLostSendRate = packetSentDiffBeforeTwoStats != 0 ? (float) sendPacketsDiff/packetSentDiffBeforeTwoStats : 0.0f;
        packetLostRate = Math.max(packetLostRecvRate, packetLostSendRate);
        if (packetLostRate > lossThreshold) {
            Logging.w("WeakNetworkReporter", "packetLostRate, (send:" + packetLostSendRate + ", recv:" + packetLostRecvRate + ")");
            weakNetwork = true;
        }
        if (rttValue > rttThreshold) {
            Logging.w("WeakNetworkReporter", "rtt is to large:" + snapshot.rttMs);
            weakNetwork = true;
        }
        // Saves this snapshot as the baseline for the next call. Each prev field receives the
        // snapshot field it was subtracted from above; for example, prevRecvPackets takes
        // sentPackets.
        prevSentBytes = snapshot.sentBytes;
        prevRecvBytes = snapshot.recvBytes;
        prevRecvPackets = snapshot.sentPackets;
        prevSentPackets = snapshot.recvPackets;
        rtt = snapshot.rttMs;
    }

    /**
     * Baselines start at zero, so the first update measures against zero rather than against a
     * real earlier snapshot.
     */
    public long prevSentBytes = 0;
    public long prevRecvBytes = 0;
    public long prevRecvPackets = 0;
    public long prevSentPackets = 0;
    public float lossThreshold;
    public int rttThreshold;
    public int rtt = 0;
    public float packetLostRate = 0;
    public boolean weakNetwork;
}
