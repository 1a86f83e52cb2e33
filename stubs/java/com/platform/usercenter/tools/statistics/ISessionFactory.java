// Stand-in for the account platform library (com.platform.usercenter.tools): makes statistics sessions from a parent session.
package com.platform.usercenter.tools.statistics;

public interface ISessionFactory {
    ISession build(ISession parent);
}
