// Stand-in for the account platform web bridge library (uws): domain trust scores. A page's score is that of the
// longest listed domain its host equals or ends in (".domain"); the account platform's own pages (the hosts of its
// server and web addresses, AccountUrlProvider) score in full; other unlisted hosts score 0. The list
// comes as JSON, [{"domain":"example.com","score":80}, ...], or as entities.
package com.platform.usercenter.uws.manager;

import android.net.Uri;

import com.platform.usercenter.ac.env.AccountUrlProvider;
import com.platform.usercenter.uws.data.entity.UwsDomainScoreEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UwsScoreManager {
    private static final int PLATFORM_SCORE = 100;
    private final Map<String, Integer> scores = new ConcurrentHashMap<>();

    public void setDomainScoreListString(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                scores.put(item.getString("domain").toLowerCase(), item.optInt("score"));
            }
        } catch (JSONException ignored) {
            // a malformed list adds nothing
        }
    }

    public void addDomainScoreList(List<UwsDomainScoreEntity> list) {
        if (list == null) {
            return;
        }
        for (UwsDomainScoreEntity entity : list) {
            if (entity != null && entity.domain != null) {
                scores.put(entity.domain.toLowerCase(), entity.score);
            }
        }
    }

    public int getScoreByUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return 0;
        }
        host = host.toLowerCase();
        for (int env = 0; env <= 1; env++) {
            AccountUrlProvider platform = new AccountUrlProvider.Builder().serverUrl(env).webUrl(env).create();
            if (host.equalsIgnoreCase(Uri.parse(platform.getServerUrl()).getHost())
                    || host.equalsIgnoreCase(Uri.parse(platform.getH5StaticUrl()).getHost())) {
                return PLATFORM_SCORE;
            }
        }
        String best = null;
        for (String domain : scores.keySet()) {
            if ((host.equals(domain) || host.endsWith("." + domain)) && (best == null || domain.length() > best.length())) {
                best = domain;
            }
        }
        return best == null ? 0 : scores.get(best);
    }

    /** One score per domain serves every permission type. */
    public int getPermissionScore(String url, int permissionType) {
        return getScoreByUrl(url);
    }

    public boolean isAvailableDomain(String url) {
        return getScoreByUrl(url) > 0;
    }
}
