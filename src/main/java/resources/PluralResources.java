package resources;

import com.coloros.melrelio.R;

/**
 * The plurals resources the code names through this holder.
 */
public final class PluralResources {
    private PluralResources() {
    }

    public static final int duration_minutes = R.plurals.duration_minutes;
}
