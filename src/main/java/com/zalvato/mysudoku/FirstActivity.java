/*
 * Hosts the game. onCreate binds the cocos2d director to the GL view, publishes the window size
 * and design-to-screen scale through Global, loads saved preferences and starts the splash scene.
 * Game layers call back through Global.MainActivity to show the leaderboard, submit times, show
 * the rate dialog or share a screenshot. Each onResume tries a silent Google sign-in: success
 * fills the static games clients and failure clears them. Every leaderboard call does nothing
 * while mLeaderboardsClient is null.
 */
package com.zalvato.mysudoku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.File;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class FirstActivity extends Activity {
	private static final String TAG = "Sudoku";
	
	public static boolean googleLogin;
	public static GoogleSignInClient mGoogleSignInClient = null;
	public static AchievementsClient mAchievementsClient = null;
	public static LeaderboardsClient mLeaderboardsClient = null;
    final int RC_RESOLVE = 5000; final int RC_UNUSED = 5001;
	final boolean ENABLE_DEBUG = true;
	
	public boolean bShowLeaderboard = false;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sudoku);

        // Set before any scene is built, since the layers call back through Global.MainActivity.
        Global.MainActivity = this;
        CCDirector.sharedDirector().attachInView(findViewById(R.id.glview));
        CGSize size = CCDirector.sharedDirector().winSize();
        Global.G_SWIDTH = size.width;
        Global.G_SHEIGHT = size.height;
        // Scale factors are relative to a 768 x 1024 layout, so a 1536-wide window gives G_SCALEX
        // 2.0.
        Global.G_SCALEX = size.width / 768;
        Global.G_SCALEY = size.height / 1024;
        Global.loadUserPrefs();
        CCScene scene = CCScene.node();
        scene.addChild(new SplashLayer());
        CCDirector.sharedDirector().runWithScene(scene);
        
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(
										        GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).
										        build();
		mGoogleSignInClient = GoogleSignIn.getClient(this, signInOptions);  
		if (mGoogleSignInClient != null ) {
			// mLeaderboardsClient is set only in onConnected, so this call opens the leaderboard
			// only if a static client remains from an earlier sign-in in this process.
			onShowLeaderboard();
			googleLogin = true;			
		} else {
			googleLogin = false;
		}
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and returns false without passing the key to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
	        finish();		
	        return false;
		}
		return super.onKeyDown(keyCode, event);
	}
    
	public void onShowLeaderboard() {
		if (mLeaderboardsClient != null) {
			 mLeaderboardsClient.getAllLeaderboardsIntent()
            .addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    startActivityForResult(intent, RC_UNUSED);
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Any failure to get the leaderboard intent goes to handleException, which
                    // shows a fixed connection-error dialog.
                    handleException(e, "Error loading leaderboard");
                }


            });
		}
	}
	
	
	public void onSubmitScore() {
		if (mLeaderboardsClient != null) {
			// Times below 120 are not submitted. Otherwise the value is multiplied by 1000 (150 is
			// sent as 150000) to the leaderboard matching levels 0 to 3, and any other level
			// submits nothing.
			if (Global.stateMaxGameTime < 120) return;
			if(Global.gnCurrnetGameLevel == 0)
				mLeaderboardsClient.submitScore(getString(R.string.leaderboard_easy), Global.stateMaxGameTime*1000);
			if(Global.gnCurrnetGameLevel == 1)
				mLeaderboardsClient.submitScore(getString(R.string.leaderboard_medium), Global.stateMaxGameTime*1000);
			if(Global.gnCurrnetGameLevel == 2)
				mLeaderboardsClient.submitScore(getString(R.string.leaderboard_hard), Global.stateMaxGameTime*1000);
			if(Global.gnCurrnetGameLevel == 3)
				mLeaderboardsClient.submitScore(getString(R.string.leaderboard_expert), Global.stateMaxGameTime*1000);			
		}
	}
	
	public void showRateUsMessage() {
		// Posted to the UI thread because the dialog and the store intent are created there, while
		// the callers are game-layer button handlers.
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(FirstActivity.this)
					.setTitle("Rate us")
					.setMessage("If you enjoy the game, please rate it.")
					.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
						}
					})
					.setNegativeButton("Later", null)
					.show();
			}
		});
	}

	/**
	 * Hands the image saved under the external storage directory to the Facebook app.
	 */
	public void sendFacebookAttach(final String fileName) {
		runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/png");
				intent.setPackage("com.facebook.katana");
				// The path is built the same way SavePNG builds it, the external storage directory
				// plus the given name, so both refer to one file.
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + fileName)));
				startActivity(intent);
			}
		});
	}

	public void signInSilently() {
		Log.d(TAG, "signInSilently()");
		if(mGoogleSignInClient == null)
			mGoogleSignInClient = GoogleSignIn.getClient(this,
						GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
		// Completion is delivered on this activity, and the result decides whether the games
		// clients are created or cleared.
		mGoogleSignInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
			@Override
			public void onComplete(Task<GoogleSignInAccount> task) {
				if (task.isSuccessful()) {
					Log.d(TAG, "signInSilently(): success");
					onConnected(task.getResult());
				} else {
					Log.d(TAG, "signInSilently(): failure", task.getException());
					onDisconnected();
				}
			}
		});
	}
	
	private void onConnected(GoogleSignInAccount googleSignInAccount) {
		Log.d(TAG, "onConnected(): connected to Google APIs");

		mAchievementsClient = Games.getAchievementsClient(this, googleSignInAccount);
		mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);

		Log.d(TAG, "onConnected(): Connection successful");
	}
	
	private void onDisconnected() {
		Log.d(TAG, "onDisconnected()");
		// Clearing mGoogleSignInClient makes the next signInSilently build a new client.
		mGoogleSignInClient = null;
		mAchievementsClient = null;
		mLeaderboardsClient = null;
	}
	
	private void handleException(Exception e, String details) {
		int status = 0;

		if (e instanceof ApiException) {
			ApiException apiException = (ApiException) e;
			status = apiException.getStatusCode();
		}

		new AlertDialog.Builder(this)
			.setMessage("Error on Connection")
			.setNeutralButton(android.R.string.ok, null)
			.show();
	}
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the app retries sign-in and refreshes or clears
        // the clients.
        signInSilently();        
    }
    
	@Override
	protected void onPause() {
		super.onPause();
	}
}
