// Stand-in for the phone maker's launcher-card SDK (com.oplus.cardwidget): the content provider
// through which the card host drives an app's cards. The host calls it with
// ContentResolver.call(uri, method, widgetCode, extras), method being one of the lifecycle
// names below ("onCardCreate", "subscribed", "onResume", "onPause", "unSubscribed",
// "onDestroy", "onCardsObserve" with the codes in the extra "widgetCodes",
// "getCardLayoutName"); the provider remembers which cards are subscribed.
package com.oplus.cardwidget.serviceLayer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class AppCardWidgetProvider extends ContentProvider {
    private final Set<String> subscribed = new LinkedHashSet<>();

    public abstract String getCardLayoutName(String widgetCode);

    @Override
    public boolean onCreate() {
        return true;
    }

    public void onCardCreate(Context context, String widgetCode) {
    }

    public void subscribed(Context context, String widgetCode) {
        synchronized (subscribed) {
            subscribed.add(widgetCode);
        }
    }

    public void unSubscribed(Context context, String widgetCode) {
        synchronized (subscribed) {
            subscribed.remove(widgetCode);
        }
    }

    public void onResume(Context context, String widgetCode) {
    }

    public void onPause(Context context, String widgetCode) {
    }

    public void onDestroy(Context context, String widgetCode) {
        synchronized (subscribed) {
            subscribed.remove(widgetCode);
        }
    }

    public void onCardsObserve(Context context, List<String> widgetCodes) {
    }

    /** The cards the host has subscribed to and not dropped. */
    public List<String> getSubscribedCards() {
        synchronized (subscribed) {
            return new ArrayList<>(subscribed);
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Context context = getContext();
        Bundle result = new Bundle();
        switch (method) {
            case "onCardCreate":
                onCardCreate(context, arg);
                break;
            case "subscribed":
                subscribed(context, arg);
                break;
            case "unSubscribed":
                unSubscribed(context, arg);
                break;
            case "onResume":
                onResume(context, arg);
                break;
            case "onPause":
                onPause(context, arg);
                break;
            case "onDestroy":
                onDestroy(context, arg);
                break;
            case "onCardsObserve":
                ArrayList<String> codes = extras != null ? extras.getStringArrayList("widgetCodes") : null;
                onCardsObserve(context, codes != null ? codes : new ArrayList<>());
                break;
            case "getCardLayoutName":
                result.putString("layoutName", getCardLayoutName(arg));
                break;
            default:
                return super.call(method, arg, extras);
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
