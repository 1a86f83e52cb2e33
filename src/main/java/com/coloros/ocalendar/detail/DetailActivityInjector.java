/*
 * Declares the one callback that injects dependencies into a DetailActivity.
 */
package com.coloros.ocalendar.detail;

public interface DetailActivityInjector {
    void injectDetailActivity(DetailActivity detailActivity);
}
