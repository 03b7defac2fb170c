/*
 * Plays boards to the end through SceneTestBase and checks what a win does. It covers the end
 * layer's labels, the records saved for the level and the best time sent to LeaderboardsClient. It
 * also covers the end screen's leaderboard, rate and share actions, read back through the intents
 * and dialogs Robolectric records.
 */
package com.zalvato.mysudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.LeaderboardsClient;
import com.zalvato.engine.GameBoardUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class WinTest extends SceneTestBase {
	/**
	 * Holding back the last cell and waiting before it lets the test push the game time past a
	 * chosen mark; the end layer must then be shown.
	 */
	private void win(GameScene game, long waitBeforeLast) {
		int last = solveAllButOne(game);
		idle(waitBeforeLast);
		enter(game, last, GameScene.answer[last] - '0');
		shown(EndLayer.class);
	}

	private List<Long> easyScores() {
		// The scores LeaderboardsClient kept for the easy leaderboard id.
		return FirstActivity.mLeaderboardsClient.getSubmittedScores(activity.getString(R.string.leaderboard_easy));
	}

	@Test
	public void aWinShowsTheEndScreenSavesTheRecordsAndSubmitsTheBestTime() {
		startAtMenu();
		// A 120 000 ms wait brings the game time to at least 120 s.
		win(newGame(), 120_000);
		int time = Global.stateGameTime;
		assertTrue(time >= 120);
		assertTrue(labels().containsAll(Arrays.asList("You Win!", GameBoardUtils.formatGameTime(time), "1 / 300")));
		// The time is expected in milliseconds, exactly once: 125 s would be submitted as 125000.
		assertEquals(Arrays.asList((long) time * 1000), easyScores());

		// Level 0's save must hold the time as board 0's record and as the best, with one board
		// solved.
		Global.loadGameState(0, 0);
		assertEquals(time, Global.stateBoardHistory[0]);
		assertEquals(time, Global.stateMaxGameTime);
		assertEquals(1, Global.stateCampaignScore);
	}

	@Test
	public void aQuickWinSubmitsNothingAndReplayGoesOnToTheNextBoard() {
		startAtMenu();
		tap(button("selectBox_empty.png"));
		// Picks the sixth board button; after the win, REPLAY is expected to go on to board 6.
		tap(shown(LevelScene.class).numberButtons.get(5));
		GameScene game = shown(GameScene.class);
		tap(game.mMClose);
		win(game, 0);
		// A win under 120 s submits no score to the easy leaderboard.
		assertTrue(Global.stateGameTime < 120);
		assertEquals(0, easyScores().size());

		tapLabel("REPLAY");
		shown(GameScene.class);
		assertEquals(6, Global.stateCurSudokuNumber);
	}

	@Test
	public void leaderboardOpensTheLeaderboardsOrShowsTheConnectionError() {
		startAtMenu();
		win(newGame(), 0);
		tapLabel("LEADERBOARD");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, intent.getAction());

		// After failWith the leaderboard intent task fails, and the test expects the connection
		// error dialog.
		FirstActivity.mLeaderboardsClient.failWith(new ApiException(7));
		tapLabel("LEADERBOARD");
		assertEquals("Error on Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void rateButtonOpensTheStorePage() {
		startAtMenu();
		win(newGame(), 0);
		tap(button("rateus.png"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets work posted by the dialog's click run before the started intent is read.
		idle(100);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.zalvato.mysudoku", intent.getDataString());
	}

	@Test
	public void shareSavesTheScreenAndHandsItOn() {
		startAtMenu();
		// A fresh EndLayer with no game won; the share alone must write the screen to sudoku.png.
		new EndLayer().onShare(null);
		File png = new File(Environment.getExternalStorageDirectory(), "sudoku.png");
		BitmapFactory.Options size = new BitmapFactory.Options();
		// Decodes only the image's size, which must match the screen's.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(png.getPath(), size);
		assertEquals((int) Global.G_SWIDTH, size.outWidth);
		assertEquals((int) Global.G_SHEIGHT, size.outHeight);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("image/png", intent.getType());
		assertEquals(Uri.fromFile(png), intent.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
