package res;

import com.coloros.melrelio.R;

/**
 * The id resources the code names through this holder.
 */
public final class CommonIdRes {
    public static final int menuSave = R.id.right_menu_id;
    public static final int panelContainer = R.id.panel_container;

    private CommonIdRes() {
    }

    public static final int action = R.id.action;
    public static final int address_book_button = R.id.address_book_button;
    public static final int appBarLayout = R.id.appBarLayout;
    public static final int auth_title = R.id.auth_title;
    public static final int avatar = R.id.avatar;
    public static final int button = R.id.button;
    public static final int check_box = R.id.check_box;
    public static final int collapsed_title = R.id.collapsed_title;
    public static final int content = R.id.content;
    public static final int dialogInputView = R.id.dialogInputView;
    public static final int divider = R.id.divider;
    public static final int edit = R.id.edit;
    public static final int editTextView = R.id.editTextView;
    public static final int edit_text = R.id.edit_text;
    public static final int expanded_title = R.id.expanded_title;
    public static final int extra_layout = R.id.extra_layout;
    public static final int frame = R.id.frame;
    public static final int header_layout = R.id.header_layout;
    public static final int icon = R.id.icon;
    public static final int icon_container = R.id.icon_container;
    public static final int icon_image = R.id.icon_image;
    public static final int icon_image_view = R.id.icon_image_view;
    public static final int input_tool_bar = R.id.input_tool_bar;
    public static final int linear = R.id.linear;
    public static final int main_layout = R.id.main_layout;
    public static final int menuConfirm = R.id.menuConfirm;
    public static final int message = R.id.message;
    public static final int no_network_message = R.id.no_network_message;
    public static final int no_network_title = R.id.no_network_title;
    public static final int phone_input = R.id.phone_input;
    public static final int rootLayout = R.id.rootLayout;
    public static final int save = R.id.right_menu_id; // the confirm item of the dialog toolbar menu (DialogView.setupToolbar)
    public static final int spacer = R.id.spacer;
    public static final int tip = R.id.tip;
    public static final int title = R.id.title;
    public static final int title_text = R.id.title_text;
    public static final int tool_bar = R.id.tool_bar;
    public static final int toolbar = R.id.toolbar;
    public static final int tvHint = R.id.tvHint;
    public static final int tv_cta_summary = R.id.tv_cta_summary;
    public static final int tv_message = R.id.tv_message;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_web_link_summary = R.id.tv_web_link_summary;
}
