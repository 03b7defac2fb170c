/*
 * Drives the menu scenes by taps on the engine's view: the splash timing, the level slider with
 * each level's records, the options toggles and how a game follows them, the back key, and the
 * button sound with its setting. Each test starts the activity through SceneTestBase and reads the
 * screen with its label, image and button helpers.
 */
package com.zalvato.mysudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;

public class MenuTest extends SceneTestBase {
	@Test
	public void splashShowsTheLogoThenTheMenuAtEasy() {
		start();
		SplashLayer splash = shown(SplashLayer.class);
		assertEquals("logo.png", image(splash.getChildren().get(0)));
		// The splash must still show at 4900 ms and be replaced by the menu by 5000 ms.
		idle(4900);
		shown(SplashLayer.class);
		idle(100);
		shown(MenuScene.class);
		assertTrue(labels().contains("EASY"));
		// labels() keeps only visible labels inside the window, so the other level names must be
		// hidden or off-screen.
		assertFalse(labels().contains("MEDIUM"));
		assertTrue(labels().contains("0 / 300"));
	}

	@Test
	public void arrowsSlideToALevelAndShowItsRecords() {
		MenuScene menu = startAtMenu();
		// Writes a 200 s record for board 3 into level 1's save, so the menu has data to show when
		// it slides to MEDIUM; 200 s reads as 03:20.
		Global.loadGameState(0, 1);
		Global.stateBoardHistory[3] = 200;
		Global.stateCampaignScore = 1;
		Global.saveGameState(0, 1);
		// At the first level the back arrow is hidden.
		assertFalse(menu.mMBack.getVisible());

		tap(button("forward.png"));
		// 600 ms lets the slide finish before the labels are read.
		idle(600);
		assertEquals(1, Global.gnCurrnetGameLevel);
		assertTrue(labels().contains("MEDIUM"));
		assertEquals("03:20", menu.MaxScoreLabel.getString());
		assertEquals("1 / 300", menu.CampaignScoreLabel.getString());
		assertEquals("menu_star.png", image(menu.starSprite[2]));

		tap(button("forward.png"));
		idle(600);
		tap(button("forward.png"));
		idle(600);
		assertEquals(3, Global.gnCurrnetGameLevel);
		// Level 3 is the last one: its forward arrow is hidden, and a further tap leaves the level
		// unchanged.
		assertFalse(menu.mMForward.getVisible());
		tap(button("forward.png"));
		idle(600);
		assertEquals(3, Global.gnCurrnetGameLevel);

		tap(button("backward.png"));
		idle(600);
		assertEquals(2, Global.gnCurrnetGameLevel);
		assertTrue(labels().contains("HARD"));
		// Level 2 was never saved, so its time and score read zero and its first star is empty.
		assertEquals("00:00", menu.MaxScoreLabel.getString());
		assertEquals("0 / 300", menu.CampaignScoreLabel.getString());
		assertEquals("zero_menu_star.png", image(menu.starSprite[0]));
	}

	@Test
	public void optionsToggleAnimationAndErrorsAndTheGameFollows() {
		startAtMenu();
		tapLabel("OPTIONS");
		shown(OptionScene.class);
		// start() set animation on and errors off, so one tap on each toggle flips them; the
		// selected indexes show each toggle's new position.
		tap(toggles().get(0));
		assertFalse(Global.gbAnimation);
		tap(toggles().get(1));
		assertTrue(Global.gbAllowError);
		assertEquals(1, toggles().get(0).getSelectedIndex());
		assertEquals(0, toggles().get(1).getSelectedIndex());
		tap(button("back.png"));
		shown(MenuScene.class);

		GameScene game = newGame();
		// clash() picks an empty cell and a digit already in its row, so the entry is wrong.
		int[] clash = clash();
		int cell = clash[0];
		tap(game.aCellItemBack[cell / 9][cell % 9]);
		tap(game.numberButtons.get(clash[1] - 1));
		// no flight: the digit is in place at once, drawn faint, and costs no life
		assertTrue(game.aCellItemNo[cell / 9][cell % 9].getVisible());
		assertEquals(120, game.aCellItemNo[cell / 9][cell % 9].getOpacity());
		assertEquals(3, Global.gnLives);
	}

	@Test
	public void backKeyClosesTheActivity() {
		startAtMenu();
		// A back key press finishes the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void buttonsPlayTheirSoundUnlessItIsOffAndTheSettingIsRemembered() {
		startAtMenu();
		tapLabel("OPTIONS");
		// Sound starts on, so the first button tap plays the button effect.
		assertTrue(shadowOf(Global.soundPool).wasResourcePlayed(R.raw.sfx_btn));
		tap(button("back.png"));

		GameScene game = newGame();
		tap(game.mMSound);
		assertFalse(Global.gbSound);
		// Clears the record so the next check sees only sounds made after the sound was turned
		// off.
		shadowOf(Global.soundPool).clearPlayed();
		tap(button("back.png"));
		assertFalse(shadowOf(Global.soundPool).wasResourcePlayed(R.raw.sfx_btn));

		// After a new start the setting is still off, and OPTIONS plays no sound.
		startAtMenu();
		assertFalse(Global.gbSound);
		tapLabel("OPTIONS");
		assertFalse(shadowOf(Global.soundPool).wasResourcePlayed(R.raw.sfx_btn));
	}
}
