package limit;

import model.AppCheckable;

/**
 * An app row that carries its stored limit, read to start editing it. Durations in milliseconds,
 * repeatDays as the server's day mask.
 */
public interface LimitAppInfo extends AppCheckable {
    String getAppName();

    Boolean getEnabled();

    Integer getLimitType();

    Integer getLimitRound();

    Integer getLimitDuration();

    boolean isStrict();

    Integer getRepeatDays();
}
