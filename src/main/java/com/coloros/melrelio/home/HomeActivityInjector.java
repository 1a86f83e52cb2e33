/*
 * Declares the method through which dependencies are injected into a HomeActivity.
 */
package com.coloros.melrelio.home;

public interface HomeActivityInjector {
   void inject(HomeActivity homeActivity);
}
