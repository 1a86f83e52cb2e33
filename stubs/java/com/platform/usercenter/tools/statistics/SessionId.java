// Stand-in for the account platform library (com.platform.usercenter.tools): the id of a statistics session (random, unique).
package com.platform.usercenter.tools.statistics;

import java.util.UUID;

public class SessionId implements ISession {
    private final String unique = UUID.randomUUID().toString().replace("-", "");

    @Override
    public String unique() {
        return unique;
    }
}
