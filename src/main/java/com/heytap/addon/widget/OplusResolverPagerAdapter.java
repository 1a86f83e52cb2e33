/*
 * Wraps one of two platform resolver pager adapters and picks which one with
 * VersionUtils.greaterOrEqualsToR(). On R or later it builds a subclass of
 * com.oplus.widget.OplusResolverPagerAdapter; otherwise it builds a subclass of
 * ColorResolverPagerAdapter. The constructor turns each OplusGridView into the matching platform
 * grid view. Each public method repeats the same version test and forwards to whichever adapter
 * was built. Item clicks go from the inner adapter up to this class's OnItemClick and
 * OnItemLongClick, which then call down into the platform's default handling, so a subclass that
 * overrides those two methods intercepts clicks.
 */
package com.heytap.addon.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.widget.CheckBox;

import com.calvofen.widget.ColorGridView;
import com.calvofen.widget.ColorResolverPagerAdapter;
import com.heytap.addon.utils.VersionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class OplusResolverPagerAdapter {

    private static final String TAG = "OplusResolverPagerAdapt";

    /**
     * Assigned only below R and stays null on R and later, so every use must sit behind the same
     * version test as the constructor.
     */
    private ColorResolverPagerAdapterQ mColorResolverPagerAdapterQ;
    /**
     * Assigned only on R and later and null below it.
     */
    private OplusResolverPagerAdapterR mOplusResolverPagerAdapterR;

    public OplusResolverPagerAdapter(Context context, List<OplusGridView> gridViews,
           List<ResolveInfo> list, int pageSize, Intent intent, CheckBox checkBox, Dialog dialog,
           boolean alwaysUse) {
        if (VersionUtils.greaterOrEqualsToR()) {
            // A null gridViews stays null instead of becoming an empty list. Null entries are kept
            // as null so positions match the input list, e.g. [a, null, b] becomes [a', null, b'].
            List<com.oplus.widget.OplusGridView> oplusGridViews = null;
            if (gridViews != null) {
                oplusGridViews = new ArrayList<>();
                for (int index = 0; index < gridViews.size(); index++) {
                    OplusGridView oplusGridView = gridViews.get(index);
                    if (oplusGridView != null) {
                        oplusGridViews.add(oplusGridView.getOplusGridView());
                    } else {
                        oplusGridViews.add(null);
                    }
                }
            }
            mOplusResolverPagerAdapterR = new OplusResolverPagerAdapterR(context, oplusGridViews,
                    list, pageSize, intent, checkBox, dialog, alwaysUse);
        } else {
            List<ColorGridView> colorGridViews = null;
            if (gridViews != null) {
                colorGridViews = new ArrayList<>();
                for (int index = 0; index < gridViews.size(); index++) {
                    OplusGridView oplusGridView = gridViews.get(index);
                    if (oplusGridView != null) {
                        colorGridViews.add(oplusGridView.getColorGridView());
                    } else {
                        colorGridViews.add(null);
                    }
                }
            }
            mColorResolverPagerAdapterQ = new ColorResolverPagerAdapterQ(context, colorGridViews,
                   list, pageSize, intent, checkBox, dialog, alwaysUse);
        }
    }

    /**
     * Sends the platform's click callbacks up to the outer class. The doSupper methods let the
     * outer class reach the platform default without landing back in these overrides.
     */
    private class ColorResolverPagerAdapterQ extends ColorResolverPagerAdapter {
        public ColorResolverPagerAdapterQ(Context context, List<ColorGridView> list, List<ResolveInfo> resolveInfos, int pageSize, Intent intent, CheckBox checkBox, Dialog dialog, boolean alwaysUse) {
            super(context, list, resolveInfos, pageSize, intent, checkBox, dialog, alwaysUse);
        }

        @Override
        public void OnItemClick(int position) {
            OplusResolverPagerAdapter.this.OnItemClick(position);
        }

        @Override
        public void OnItemLongClick(int position) {
            OplusResolverPagerAdapter.this.OnItemLongClick(position);
        }

        /**
         * This must call super rather than OnItemClick. OnItemClick now points to the outer class,
         * which calls this method, so the two would call each other without end.
         */
        public void doSupperOnItemClick(int position) {
            super.OnItemClick(position);
        }

        public void doSupperOnItemLongClick(int position) {
            super.OnItemLongClick(position);
        }
    }

    /**
     * Plays the same role for R. Its long-click helper is named doSupperOnLongItemClick, unlike
     * the Q adapter's doSupperOnItemLongClick, and the outer class calls each one by its own name.
     */
    private class OplusResolverPagerAdapterR extends com.oplus.widget.OplusResolverPagerAdapter {
        public OplusResolverPagerAdapterR(Context context, List<com.oplus.widget.OplusGridView> list, List<ResolveInfo> resolveInfos, int pageSize, Intent intent, CheckBox checkBox, Dialog dialog, boolean alwaysUse) {
            super(context, list, resolveInfos, pageSize, intent, checkBox, dialog, alwaysUse);
        }

        @Override
        public void OnItemClick(int position) {
            OplusResolverPagerAdapter.this.OnItemClick(position);
        }

        @Override
        public void OnItemLongClick(int position) {
            OplusResolverPagerAdapter.this.OnItemLongClick(position);
        }

        public void doSupperOnItemClick(int position) {
            super.OnItemClick(position);
        }

        public void doSupperOnLongItemClick(int position) {
            super.OnItemLongClick(position);
        }
    }

    /**
     * Runs the platform adapter's own click handling. A subclass can override this, and calling
     * super from the override keeps the default behaviour.
     */
    public void OnItemClick(int position) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverPagerAdapterR.doSupperOnItemClick(position);
        } else {
            mColorResolverPagerAdapterQ.doSupperOnItemClick(position);
        }
    }

    public void OnItemLongClick(int position) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusResolverPagerAdapterR.doSupperOnLongItemClick(position);
        } else {
            mColorResolverPagerAdapterQ.doSupperOnItemLongClick(position);
        }
    }

    /**
     * Returns Object because the two adapter classes have no common type here. Callers must cast
     * to the platform class that matches the running version.
     */
    public Object getResolverPagerAdapter() {
        if (VersionUtils.greaterOrEqualsToR()) {
            return mOplusResolverPagerAdapterR;
        } else {
            return mColorResolverPagerAdapterQ;
        }
    }

    public void notifyDataSetChanged() {
        if (VersionUtils.greaterOrEqualsToR()) {
            this.mOplusResolverPagerAdapterR.notifyDataSetChanged();
        } else {
            this.mColorResolverPagerAdapterQ.notifyDataSetChanged();
        }
    }

    /**
     * Forwarded unchanged to whichever adapter exists; no check is made on intentSender here.
     */
    public void setChosenComponentSender(IntentSender intentSender) {
        if (VersionUtils.greaterOrEqualsToR()) {
            this.mOplusResolverPagerAdapterR.setChosenComponentSender(intentSender);
        } else {
            this.mColorResolverPagerAdapterQ.setChosenComponentSender(intentSender);
        }
    }

    public void unRegister() {
        if (VersionUtils.greaterOrEqualsToR()) {
            this.mOplusResolverPagerAdapterR.unRegister();
        } else {
            this.mColorResolverPagerAdapterQ.unRegister();
        }
    }

    public void updateIntent(Intent intent) {
        if (VersionUtils.greaterOrEqualsToR()) {
            this.mOplusResolverPagerAdapterR.updateIntent(intent);
        } else {
            this.mColorResolverPagerAdapterQ.updateIntent(intent);
        }
    }

    /**
     * On R the flag is passed on. Below R the flag is ignored and the adapter's no-argument
     * updatePageSize is called instead.
     */
    public void updatePageSize(boolean value) {
        if (VersionUtils.greaterOrEqualsToR()) {
            this.mOplusResolverPagerAdapterR.updatePageSize(value);
        } else {
            // The Q adapter only has this method on some builds, so it is looked up at runtime
            try {
                // getMethod finds only public methods, inherited ones included. Each failure is
                // only logged, so on builds without the method the call does nothing. An
                // InvocationTargetException wraps an exception thrown inside updatePageSize
                // itself, and that exception is logged by name only, not rethrown.
                this.mColorResolverPagerAdapterQ.getClass().getMethod("updatePageSize").invoke(this.mColorResolverPagerAdapterQ);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "updatePageSize NoSuchMethodException");
            } catch (IllegalAccessException e) {
                Log.e(TAG, "updatePageSize IllegalAccessException");
            } catch (InvocationTargetException e) {
                Log.e(TAG, "updatePageSize InvocationTargetException");
            }
        }
    }

}
