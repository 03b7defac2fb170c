// Stand-in for Google Play services (sign-in, games, tasks), not served here: only the members
// FirstActivity calls. Sign-in succeeds at once with a local account; nothing reaches a server.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
	private final int statusCode;

	public ApiException(int statusCode) {
		super("status " + statusCode);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
