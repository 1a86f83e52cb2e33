package app.lifecycle;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import util.Util;

public class RequestTracker {
    private static final String TAG = "RequestTracker";

    private final Set<Request> requests =
            Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
    // Requests that are queued to be run again; kept here as hard references so they are not garbage collected.
    private final List<Request> pendingRequests = new ArrayList<>();

    private boolean paused;

    /**
     * Starts tracking the given request.
     */
    public void runRequest(@NonNull Request request) {
        requests.add(request);

        if (!paused) {
            request.begin();
        } else {
            request.clear();
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Paused, delaying request");
            }
            pendingRequests.add(request);
        }
    }

    /**
     * Stops tracking the given request and clears it, and returns {@code true} if the request was removed
     * from the tracked requests or from the pending requests list, or if the request is null.
     *
     * @param request The request to remove and clear.
     */
    public boolean removeRequest(@Nullable Request request) {
        if (request == null) {
            return true;
        }
        boolean isOwnedByUs = requests.remove(request);
        // Avoid short circuiting.
        isOwnedByUs = pendingRequests.remove(request) || isOwnedByUs;
        if (isOwnedByUs) {
            request.clear();
        }
        return isOwnedByUs;
    }

    /**
     * Stops tracking and clears all requests.
     */
    public void clearRequests() {
        for (Request request : Util.snapshot(requests)) {
            removeRequest(request);
        }
        pendingRequests.clear();
    }

    /**
     * Pauses tracking, clears all running or completed requests and queues them to be run again.
     */
    public void restartRequests() {
        paused = true;
        for (Request request : Util.snapshot(requests)) {
            if (request.isRunning() || request.isComplete()) {
                request.clear();
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Pauses all running requests and prevents new requests from starting.
     */
    public void pauseRequests() {
        paused = true;
        for (Request request : Util.snapshot(requests)) {
            if (request.isRunning()) {
                request.pause();
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Clears all incomplete, uncleared requests and starts them again, or queues them while paused.
     */
    public void runPendingRequests() {
        for (Request request : Util.snapshot(requests)) {
            if (request.isComplete() || request.isCleared()) {
                continue;
            }
            request.clear();

            if (!paused) {
                request.begin();
            } else {
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Schedules all incomplete requests and allows new requests to start.
     */
    public void resumeRequests() {
        paused = false;
        for (Request request : Util.snapshot(requests)) {
            if (!request.isComplete() && !request.isRunning()) {
                request.begin();
            }
        }
        pendingRequests.clear();
    }

    @Override
    public String toString() {
        return super.toString() + "{" + "numRequests=" + requests.size() + ", isPaused=" + paused + "}";
    }
}
