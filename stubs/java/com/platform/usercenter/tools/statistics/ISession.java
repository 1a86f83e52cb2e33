// Stand-in for the account platform library (com.platform.usercenter.tools): a statistics session.
package com.platform.usercenter.tools.statistics;

public interface ISession {
    String unique();
}
