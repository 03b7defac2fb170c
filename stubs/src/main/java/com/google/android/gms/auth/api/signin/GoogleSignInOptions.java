// Stand-in for Google Play services (sign-in, games, tasks), not served here: only the members
// FirstActivity calls. Sign-in succeeds at once with a local account; nothing reaches a server.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

	public static class Builder {
		public Builder(GoogleSignInOptions options) {
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions();
		}
	}
}
