// Stand-in for the account platform web bridge library (uws): the host's statistics service for pages.
package com.platform.usercenter.uws.service.interfaces;

import java.util.Map;

public interface IUwsStatisticService {
    void printLog(String message);

    void onStatistic(String eventId, String eventName, Map<String, String> extra, boolean realTime);
}
