/*
 * Aliases R.id entries under the same names so notification code can look views up without naming
 * the app's R; each value is the build-assigned id, and findViewById returns null in a layout that
 * does not declare it.
 */
package app.resources;

import com.coloros.melrelio.R;

/**
 * View ids of the notification screens and their bindings, as R ids.
 */
public final class IdRes {
    /**
     * Fields run in alphabetical order by name; keeping that order makes a duplicate easy to see.
     */
    public static final int animation = R.id.animation;
    public static final int app_bar_layout = R.id.app_bar_layout;
    public static final int avatar = R.id.avatar;
    public static final int avatar_view = R.id.avatar_view;
    public static final int bounce_layout = R.id.bounce_layout;
    public static final int card_divider = R.id.card_divider;
    public static final int container = R.id.container;
    public static final int content_layout = R.id.content_layout;
    public static final int content_text = R.id.content_text;
    public static final int count_view = R.id.count_view;
    /**
     * The delay_ texts run first to fourth but sort alphabetically, so fourth precedes second and
     * third here; code should pick them by name, not by field order.
     */
    public static final int delay_first_text = R.id.delay_first_text;
    public static final int delay_fourth_text = R.id.delay_fourth_text;
    public static final int delay_second_text = R.id.delay_second_text;
    public static final int delay_third_text = R.id.delay_third_text;
    public static final int description = R.id.description;
    public static final int detail_app_bar = R.id.detail_app_bar;
    public static final int detail_divider = R.id.detail_divider;
    /**
     * The disable_ set covers first to sixth texts, matching the unprefixed first_text to
     * sixth_text set further down.
     */
    public static final int disable_fifth_text = R.id.disable_fifth_text;
    public static final int disable_first_text = R.id.disable_first_text;
    public static final int disable_fourth_text = R.id.disable_fourth_text;
    public static final int disable_second_text = R.id.disable_second_text;
    public static final int disable_sixth_text = R.id.disable_sixth_text;
    public static final int disable_third_text = R.id.disable_third_text;
    public static final int divider = R.id.divider;
    /**
     * The field name is free, but R.id.editingTab must match the id as declared in a layout,
     * including its case.
     */
    public static final int editingTab = R.id.editingTab;
    public static final int extra_layout = R.id.extra_layout;
    public static final int fading_view = R.id.fading_view;
    public static final int fence_text = R.id.fence_text;
    public static final int fifth_text = R.id.fifth_text;
    public static final int first_text = R.id.first_text;
    public static final int fourth_text = R.id.fourth_text;
    public static final int fragment_container = R.id.fragment_container;
    public static final int guideline = R.id.guideline;
    public static final int header_layout = R.id.header_layout;
    public static final int health_permission_text = R.id.health_permission_text;
    public static final int heart_abnormal_text = R.id.heart_abnormal_text;
    public static final int limit_first_text = R.id.limit_first_text;
    public static final int limit_second_text = R.id.limit_second_text;
    public static final int loading_animation = R.id.loading_animation;
    public static final int loading_layout = R.id.loading_layout;
    public static final int message = R.id.message;
    /**
     * The message_ group mixes layout ids (first, second) with text ids (second, fourth, fifth,
     * sixth); the second position has both.
     */
    public static final int message_fifth_text = R.id.message_fifth_text;
    public static final int message_first_layout = R.id.message_first_layout;
    public static final int message_fourth_text = R.id.message_fourth_text;
    public static final int message_second_layout = R.id.message_second_layout;
    public static final int message_second_text = R.id.message_second_text;
    public static final int message_sixth_text = R.id.message_sixth_text;
    public static final int navigation_view = R.id.navigation_view;
    public static final int placeholder_view = R.id.placeholder_view;
    public static final int primary_button = R.id.primary_button;
    /**
     * Switches come in primary, secondary and tertiary, while buttons and texts stop at secondary.
     */
    public static final int primary_switch = R.id.primary_switch;
    public static final int primary_text = R.id.primary_text;
    public static final int recycler_view = R.id.recycler_view;
    public static final int request_second_text = R.id.request_second_text;
    public static final int second_text = R.id.second_text;
    public static final int secondary_button = R.id.secondary_button;
    public static final int secondary_switch = R.id.secondary_switch;
    public static final int secondary_text = R.id.secondary_text;
    public static final int sixth_text = R.id.sixth_text;
    public static final int status_view = R.id.status_view;
    /**
     * title and title_view are distinct ids, as are subtitle and subtitle_view and time_text and
     * time_view, so a binding must use the one its layout declares.
     */
    public static final int subtitle = R.id.subtitle;
    public static final int subtitle_view = R.id.subtitle_view;
    public static final int tab_layout = R.id.tab_layout;
    public static final int tertiary_switch = R.id.tertiary_switch;
    public static final int third_text = R.id.third_text;
    public static final int time_text = R.id.time_text;
    public static final int time_view = R.id.time_view;
    public static final int title = R.id.title;
    public static final int title_view = R.id.title_view;
    public static final int toolbar = R.id.toolbar;
    public static final int view_pager = R.id.view_pager;

    /**
     * Private so the holder is never instantiated; code reads only the static ids.
     */
    private IdRes() {
    }
}
