/*
 * Callback that discards every response; RouterCallback.setFallback uses it when given null.
 */
package app.router;

public class EmptyCallback extends ResponseCallback {

	@Override
	public void onResponse(Response2 response) {
	    // 空响应
	}

}
