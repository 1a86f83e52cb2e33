package vf;

/**
 * Stand-in: the widget kit's string resources as its compiled code names them (vf.g = the kit's
 * R.string; a = coui_day, the word written after a day of the month). Points at the stand-in kit
 * resources in stubs/res.
 */
public final class g {
    private g() {
    }

    public static final int a = couires.R.string.coui_day;
}
