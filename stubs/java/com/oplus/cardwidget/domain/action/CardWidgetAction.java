// Stand-in for the phone maker's launcher-card SDK (com.oplus.cardwidget): posts a card's data
// and layout to the card host. The host here is this class: it keeps, per card (widget code),
// the layout in use and the data that the last update packed, for the run or a test to read.
package com.oplus.cardwidget.domain.action;

import android.content.Context;

import com.oplus.cardwidget.domain.pack.BaseDataPack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import coder.CardDataCoder;

public final class CardWidgetAction {
    private static final Map<String, String> LAYOUTS = new HashMap<>();
    private static final Map<String, JSONObject> DATA = new HashMap<>();

    private CardWidgetAction() {
    }

    public static void switchLayoutCommand(String widgetCode, String layoutName) {
        synchronized (LAYOUTS) {
            LAYOUTS.put(widgetCode, layoutName);
        }
    }

    public static boolean postUpdateCommand(Context context, BaseDataPack pack, String widgetCode) {
        if (pack == null) {
            return false;
        }
        CardDataCoder coder = new CardDataCoder();
        if (!pack.onPack(coder)) {
            return false;
        }
        synchronized (LAYOUTS) {
            DATA.put(widgetCode, coder.toJson());
        }
        return true;
    }

    public static String getCardLayout(String widgetCode) {
        synchronized (LAYOUTS) {
            return LAYOUTS.get(widgetCode);
        }
    }

    public static JSONObject getCardData(String widgetCode) {
        synchronized (LAYOUTS) {
            return DATA.get(widgetCode);
        }
    }
}
