// Stand-in for the phone maker's launcher-card SDK (com.oplus.cardwidget): the callback type of a
// card action's result. The app only holds it; none of its members is called.
package com.oplus.cardwidget.domain;

public interface IExecuteResult {
}
