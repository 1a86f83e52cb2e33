/*
 * One page per follower, inflated from the given layout and ids. Each created page is tagged with
 * its position and kept in pages, so refreshCard and refreshPage can reach it later.
 * instantiateItem reads the bound views and the refresh listener when a page is made. They must
 * therefore be set before the pager builds pages, because a later setter does not reach existing
 * pages. setData does not notify; the caller must call notifyDataSetChanged.
 */
package com.coloros.familyguard.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import color.support.design.widget.ColorAppBarLayout;

import com.coloros.familyguard.R;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.melrelio.widget.pager.OverScrollViewPager;
import com.coloros.melrelio.widget.pager.PagePointView;
import com.coloros.melrelio.widget.refresh.PullRefreshLayout;
import com.coloros.melrelio.widget.refresh.RefreshDataFrom;

import java.util.ArrayList;

/**
 * The older main screen's pages, one a follower: each page is the given layout with a pull-to-refresh layout around a
 * list whose card shows the follower (a sample card asking to add one when there is none).
 */
public class PageAdapter extends PagerAdapter {
    private final Context context;
    private final int pageLayout;
    private final int refreshId;
    private final int recyclerId;
    private final ArrayList<FollowerInfo> data = new ArrayList<>();
    /**
     * Pages that were made and not yet destroyed, searched by their position tag.
     */
    private final ArrayList<View> pages = new ArrayList<>();
    private PullRefreshLayout.RefreshListener refreshListener;
    private PagePointView pagePointView;
    private ViewPager viewPager;

    public PageAdapter(Context context, int pageLayout, int refreshId, int recyclerId) {
        this.context = context;
        this.pageLayout = pageLayout;
        this.refreshId = refreshId;
        this.recyclerId = recyclerId;
    }

    /** The views of the screen the pages work with: the page dots hide while a page is pulled. */
    public void bindViews(PagePointView pagePointView, ViewPager viewPager, View avatarBgHolder, ImageView addView,
                          ColorAppBarLayout appBarLayout) {
        this.pagePointView = pagePointView;
        this.viewPager = viewPager;
    }

    public void setRefreshListener(PullRefreshLayout.RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * A null list leaves no pages.
     */
    public void setData(ArrayList<FollowerInfo> followers) {
        data.clear();
        if (followers != null) {
            data.addAll(followers);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself serves as the pager's key object.
        return view == object;
    }

    /** Pages are made again on every data change. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every notifyDataSetChanged destroys and rebuilds all pages, so position tags never point
        // at a shifted follower.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Not attached here; the page is added to the container explicitly once it is set up.
        View page = LayoutInflater.from(context).inflate(pageLayout, container, false);
        PullRefreshLayout refreshLayout = page.findViewById(refreshId);
        refreshLayout.setPagePointView(pagePointView);
        refreshLayout.setOnRefreshListener(refreshListener);
        RecyclerView recyclerView = page.findViewById(recyclerId);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The position must be below data.size(), which holds only after the pager has been told
        // of the current data.
        recyclerView.setAdapter(new CardAdapter(data.get(position)));
        page.setTag(position);
        container.addView(page);
        pages.add(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Removes this exact view, since View keeps object identity for equals.
        pages.remove(object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // A plain ViewPager, or none bound yet, skips this.
        if (viewPager instanceof OverScrollViewPager) {
            ((OverScrollViewPager) viewPager).setCurrentPage((View) object);
        }
    }

    /** Shows the follower at [position] again (its info changed). */
    public void refreshCard(int position) {
        View page = findPage(position);
        // Guards against data that shrank after the page was made.
        if (page != null && position < data.size()) {
            RecyclerView recyclerView = page.findViewById(recyclerId);
            // A new adapter is set because CardAdapter fixes its follower at construction.
            recyclerView.setAdapter(new CardAdapter(data.get(position)));
        }
    }

    /** Ends the pull-to-refresh of the page at [position], saying where its data came from. */
    public void refreshPage(int position, RefreshDataFrom from) {
        View page = findPage(position);
        if (page != null) {
            PullRefreshLayout refreshLayout = page.findViewById(refreshId);
            refreshLayout.notifyRefreshEnd(from);
        }
    }

    private View findPage(int position) {
        for (View page : pages) {
            // The Integer tag is unboxed for the comparison; the first page with a matching tag
            // wins.
            if (page.getTag() instanceof Integer && (Integer) page.getTag() == position) {
                return page;
            }
        }
        return null;
    }

    /** The page's list: the follower's card. */
    private static final class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final FollowerInfo follower;

        CardAdapter(FollowerInfo follower) {
            this.follower = follower;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View card = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.main_card_follower_info_layout, parent, false);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(card) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView nameView = holder.itemView.findViewById(R.id.main_card_title_follower_name);
            if (follower.isSample) {
                nameView.setText(R.string.main_empty_press_add_text);
            } else {
                nameView.setText(follower.name);
            }
        }

        @Override
        public int getItemCount() {
            // Each page's list always holds exactly one card.
            return 1;
        }
    }
}
