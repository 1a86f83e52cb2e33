package com.coloros.familyguard.guarded;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.coloros.familyguard.R;
import com.coloros.familyguard.guarded.utils.GuardInfo;
import com.coloros.melrelio.common.loader.CommonImageLoader;

import java.util.ArrayList;

/**
 * The guard-info screen's pages: one per guardian of this phone (avatar, name, whether the guardian manages the phone,
 * for how many days it has guarded it). The list is the screen's own, changed in place; every change rebuilds the
 * pages.
 */
public class GuardInfoPagerAdapter extends PagerAdapter {
    private final ArrayList<GuardInfo> guards;
    private final Context context;
    /** The pages made and not yet destroyed, by position. */
    private final SparseArray<View> pages = new SparseArray<>();

    public GuardInfoPagerAdapter(ArrayList<GuardInfo> guards, Context context) {
        this.guards = guards;
        this.context = context;
    }

    @Override
    public int getCount() {
        return guards.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GuardInfo guard = guards.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.setting_guard_info_page, container, false);
        ImageView avatar = page.findViewById(R.id.guard_page_avatar);
        if (!TextUtils.isEmpty(guard.getObserverAvatar())) {
            CommonImageLoader.loadImageWithType(guard.getObserverAvatar(), avatar, CommonImageLoader.ImageType.AVATAR);
        }
        ((TextView) page.findViewById(R.id.guard_page_name)).setText(guard.getObserverName());
        ((TextView) page.findViewById(R.id.guard_page_role)).setText(
                guard.isAdmin() ? R.string.guard_info_role_admin : R.string.guard_info_role_guardian);
        int days = guard.getGuardDays();
        ((TextView) page.findViewById(R.id.guard_page_days)).setText(
                context.getResources().getQuantityString(R.plurals.guard_info_days, days, days));
        container.addView(page);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        if (pages.get(position) == object) {
            pages.remove(position);
        }
    }

    /** The screen has stopped: the pages it keeps are let go (the pager makes them again when shown). */
    public void release() {
        pages.clear();
    }
}
