// Stand-in for the account platform web bridge library (uws): groups of values, each released to pages whose domain
// score reaches the group's score.
package com.platform.usercenter.uws.data.custom;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class UwsScoreMap<K, V> {
    private final TreeMap<Integer, Map<K, V>> groups = new TreeMap<>();

    public void put(int score, Map<K, V> group) {
        groups.put(score, group);
    }

    /** Every group whose score is at most the given score, merged. */
    public Map<K, V> getMapByScore(int score) {
        Map<K, V> merged = new LinkedHashMap<>();
        for (Map<K, V> group : groups.headMap(score, true).values()) {
            merged.putAll(group);
        }
        return merged;
    }
}
