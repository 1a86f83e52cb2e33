/*
 * Single-method callback delivering one Boolean outcome, which PermissionHelper uses for grant
 * results.
 */
package app.permission;

public interface ResultCallback {

  void onResult(Boolean result);

}
