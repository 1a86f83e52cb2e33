// Stand-in for the account platform library (com.platform.usercenter.tools): a child session's id is its parent's id followed by a
// running number ("<parent>-1", "<parent>-2", ...); without a parent, a fresh id.
package com.platform.usercenter.tools.statistics;

import java.util.concurrent.atomic.AtomicInteger;

public class SessionFactory implements ISessionFactory {
    private final AtomicInteger counter = new AtomicInteger();

    @Override
    public ISession build(ISession parent) {
        if (parent == null) {
            return new SessionId();
        }
        String unique = parent.unique() + "-" + counter.incrementAndGet();
        return () -> unique;
    }
}
