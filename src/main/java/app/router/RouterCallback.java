/*
 * Wraps another callback: each response is logged, any code other than 1 is reported to stats with
 * its message, and the wrapped callback receives at most one response.
 */
package app.router;

import java.util.HashMap;
import java.util.Map;

import stats.StatsManager;
import util.LogUtil;

public class RouterCallback extends ResponseCallback {

    private ResponseCallback callback;

    public void setFallback(ResponseCallback callback) {
        // null is replaced with a no-op callback, so after this call one delivery always has a
        // target.
        this.callback = null == callback ? new EmptyCallback() : callback;
    }

    @Override
    public void onResponse(Response2 response) {
        if (1 != response.getCode()) {
            Map<String, String> tags = new HashMap<>();
            tags.put("failMsg", response.getMsg());
            StatsManager.getInstance().getReporter().onStat(tags);
        }

        LogUtil.info("router_response", response.toString());
        if (null != callback) {
            callback.onResponse(response);
            // Cleared after the first delivery, so later responses are only logged and reported.
            callback = null;
        }
    }

}
