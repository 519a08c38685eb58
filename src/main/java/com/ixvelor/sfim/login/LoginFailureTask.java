/*
 * Holds a login result listener, an error code and an exception so they can be delivered later
 * when run() is called.
 */
package com.ixvelor.sfim.login;

/**
 * Hands a refused or failed login from the request thread to the UI thread, where its toast is shown.
 */
final class LoginFailureTask implements Runnable {
	final LoginResultListener listener;
	final int err;
	final Exception exception;

	LoginFailureTask(LoginResultListener listener, int err, Exception exception) {
		this.listener = listener;
		this.err = err;
		this.exception = exception;
	}

	@Override
	public final void run() {
		// An exception wins over the error code: when both are set, only onException is called.
		if (exception != null) {
			listener.onException(exception);
		} else {
			listener.onFailure(err);
		}
	}
}
