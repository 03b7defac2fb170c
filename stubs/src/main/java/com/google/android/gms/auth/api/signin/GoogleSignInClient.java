// Stand-in for Google Play services (sign-in, games, tasks), not served here: only the members
// FirstActivity calls. Sign-in succeeds at once with a local account; nothing reaches a server.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	public Task<GoogleSignInAccount> silentSignIn() {
		return new Task<GoogleSignInAccount>(new GoogleSignInAccount(), null);
	}
}
