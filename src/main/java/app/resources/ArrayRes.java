package app.resources;

/**
 * Resource holder: the ids the code names through ArrayRes, each pointing at the app's R.
 */
public final class ArrayRes {
    private ArrayRes() {
    }

    public static final int all_days_in_chinese = com.coloros.melrelio.R.array.all_days_in_chinese;
    public static final int days_of_week = com.coloros.melrelio.R.array.days_of_week;
    public static final int detailMessageRepeat = com.coloros.melrelio.R.array.detail_message_repeat;
}
