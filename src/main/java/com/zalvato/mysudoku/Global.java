/*
 * Holds the game's shared static state and the helpers the scenes build on. Design coordinates go
 * through getX and getY, and nodes are sized through scaleNode or G_SCALEX. Sound effects load
 * into one lazily built SoundPool, each resource once. User prefs and the game state for each mode
 * and level are stored through PreferenceConnector as strings under keys from stateKey.
 * saveGameState and loadGameState must agree on field order, and loading replaces
 * stateBoardHistory and history outright.
 */
package com.zalvato.mysudoku;

import android.app.AlertDialog;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.zalvato.engine.GameGridType;

import java.util.Random;
import java.util.Vector;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import adservice.FullScreenAd;

/**
 * The game's shared state: screen size, flags, the saved game state of the current mode and
 * level, and helpers that the scenes use to build sprites, labels and buttons.
 */
public class Global {
	// Screen size in pixels; the scenes are laid out in a 768x1024 design space read from the top.
	public static float G_SWIDTH, G_SHEIGHT, G_SCALEX, G_SCALEY;
	/**
	 * Android context for playEffect, the alert, and the pref and state methods, so it has to be
	 * set before any of them runs.
	 */
	public static FirstActivity MainActivity;

	public static int gnCurrnetGameMode = 0;
	public static int gnCurrnetGameLevel = 0;
	public static int gnCurrnetGameNumber = 0;
	public static boolean bSelGame = false;
	public static boolean firstStart = true;
	public static int gnLives = 3;
	public static boolean gbAnimation = true;
	public static boolean gbAllowError = false;
	public static boolean gbShowInstro = true;
	public static boolean gbSound = true;
	public static boolean g_bMusicMute = false;
	public static int prefSymmetryMode = 0;
	public static String[] g_Game_Level_String = {"EASY", "MEDIUM", "HARD", "EXPERT"};

	// Game state of the current mode and level, kept by saveGameState / loadGameState.
	public static final int BOARD_COUNT = 306;
	/**
	 * One entry per puzzle number from 0 to BOARD_COUNT - 1, saved and loaded as a comma list.
	 */
	public static int[] stateBoardHistory = new int[BOARD_COUNT];
	public static int stateCampaignScore, stateMaxGameTime, stateMaxGameScore;
	public static int stateCurSudokuNumber = -1, stateCurSudokuLevel;
	public static int stateGameTime, stateGameScore;
	public static boolean stateGameInProgress, stateGamePaused, stateAutoCandidates;
	public static int stateFlagPosRed, stateFlagPosGreen, stateFlagPosBlue, stateFlagPosOrange;
	/**
	 * Board snapshots; after loadGameState it holds at most two grids: the starting one and the
	 * newest.
	 */
	public static Vector<GameGridType> history = new Vector<GameGridType>();

	private static final Random random = new Random();
	static SoundPool soundPool;
	private static final SparseIntArray soundIds = new SparseIntArray();

	public static float getX(float x) {
		return x * G_SCALEX;
	}

	/**
	 * Flips the top-down design y into the bottom-up screen y; with G_SHEIGHT 2048 and G_SCALEY 2,
	 * design y 100 lands at 2048 - 200 = 1848.
	 */
	public static float getY(float y) {
		return G_SHEIGHT - y * G_SCALEY;
	}

	/**
	 * Mode 0 stretches each axis by its own factor to fill the screen shape; any other value
	 * scales both axes by G_SCALEX, which keeps the image's aspect ratio.
	 */
	private static void scaleNode(CCNode node, int scaleMode) {
		if (scaleMode == 0) {
			node.setScaleX(G_SCALEX);
			node.setScaleY(G_SCALEY);
		} else {
			node.setScale(G_SCALEX);
		}
	}

	/**
	 * The name has no extension, since ".png" is appended; x and y are set as given, with no
	 * design-space conversion.
	 */
	public static CCSprite newSprite(String name, float x, float y, CCNode parent, int z, int scaleMode) {
		CCSprite sprite = CCSprite.sprite(name + ".png");
		sprite.setPosition(CGPoint.ccp(x, y));
		scaleNode(sprite, scaleMode);
		parent.addChild(sprite, z);
		return sprite;
	}

	public static CCLabel newLabel(String text, float x, float y, String font, int size, ccColor3B color, CCNode parent) {
		return newLabel(text, font, size, color, CGPoint.ccp(x, y), parent);
	}

	/**
	 * Labels always scale uniformly by G_SCALEX, whatever mode sprites use, and are added at z 3.
	 */
	public static CCLabel newLabel(String text, String font, int size, ccColor3B color, CGPoint position, CCNode parent) {
		CCLabel label = CCLabel.makeLabel(text, font, size);
		label.setColor(color);
		label.setPosition(position);
		label.setScale(G_SCALEX);
		parent.addChild(label, 3);
		return label;
	}

	/**
	 * The item is positioned and scaled but not added to any parent here.
	 */
	public static CCMenuItemImage newButton1(String normal, String selected, float x, float y, Object target, String selector, int scaleMode) {
		CCMenuItemImage button = CCMenuItemImage.item(normal, selected, target, selector);
		button.setPosition(CGPoint.ccp(x, y));
		scaleNode(button, scaleMode);
		return button;
	}

	/**
	 * A toggle of prefix_on.png (index 0) and prefix_off.png (index 1), starting at "on" or "off".
	 */
	public static CCMenuItemToggle newToggleButton(String prefix, float x, float y, Object target, String selector, boolean on, int scaleMode) {
		// The two image items have no target of their own; taps reach selector on target through
		// the toggle.
		CCMenuItemToggle toggle = CCMenuItemToggle.item(target, selector,
				CCMenuItemImage.item(prefix + "_on.png", prefix + "_on.png", null, null),
				CCMenuItemImage.item(prefix + "_off.png", prefix + "_off.png", null, null));
		toggle.setSelectedIndex(on ? 0 : 1);
		toggle.setPosition(CGPoint.ccp(x, y));
		scaleNode(toggle, scaleMode);
		return toggle;
	}

	public static float RANDOM_FLOAT() {
		return random.nextFloat();
	}

	/**
	 * Stars for a solve of the given seconds: 3, 2 or 1 within limits that grow with the level,
	 * 0 beyond them or for no solve at all.
	 */
	public static int getBoardScore(int level, int seconds) {
		// Example at level 1, where the limit is 600: 500 s earns 3 stars, 1000 s earns 2, 2000 s
		// earns 1, and 2500 s earns 0.
		int limit = (level + 1) * 300;
		if (seconds <= 0) return 0;
		if (seconds <= limit) return 3;
		if (seconds <= limit * 2) return 2;
		if (seconds <= limit * 4) return 1;
		return 0;
	}

	public static void playEffect(int resId) {
		if (!gbSound) return;
		if (soundPool == null)
			soundPool = new SoundPool.Builder().build();
		// SparseIntArray.get returns 0 for a resource not seen yet, and SoundPool ids start at 1,
		// so 0 marks one not loaded; each resource is loaded once and its id cached.
		int soundId = soundIds.get(resId);
		if (soundId == 0) {
			soundId = soundPool.load(MainActivity, resId, 1);
			soundIds.put(resId, soundId);
		}
		// Full volume on both channels, priority 0, no loop, normal rate.
		soundPool.play(soundId, 1, 1, 0, 0, 1);
	}

	public static void showFullAds() {
		FullScreenAd.show(MainActivity);
	}

	public static void AlertUtils_ShowDoneAlert(final String title, final String message) {
		// The dialog has to be built on the UI thread, so it is posted there; the final parameters
		// let the Runnable read title and message.
		MainActivity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(MainActivity)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, null)
					.show();
			}
		});
	}

	public static void saveUserPrefs() {
		PreferenceConnector.writeBoolean(MainActivity, PreferenceConnector.EFFECT, gbSound);
		// Stores the mute flag, not a music-on flag, under the MUSIC key.
		PreferenceConnector.writeBoolean(MainActivity, PreferenceConnector.MUSIC, g_bMusicMute);
	}

	public static void updateGameInfo() {
		saveUserPrefs();
	}

	public static void loadUserPrefs() {
		// First-run defaults: effects on, music not muted.
		gbSound = PreferenceConnector.readBoolean(MainActivity, PreferenceConnector.EFFECT, true);
		g_bMusicMute = PreferenceConnector.readBoolean(MainActivity, PreferenceConnector.MUSIC, false);
	}

	private static String stateKey(int mode, int level, String name) {
		// Mode 0, level 2 and "BOARDS" give "STATE_0_2_BOARDS", so each mode and level keeps its
		// own state.
		return "STATE_" + mode + "_" + level + "_" + name;
	}

	public static void saveGameState(int mode, int level) {
		StringBuilder boards = new StringBuilder();
		// Every entry is followed by a comma, e.g. "0,100,0,"; split drops the trailing empty
		// piece on load.
		for (int time : stateBoardHistory)
			boards.append(time).append(',');
		PreferenceConnector.writeString(MainActivity, stateKey(mode, level, "BOARDS"), boards.toString());
		// loadGameState reads these fields back by this index order, and booleans are stored as 1
		// or 0, so a change to either list needs the same change to the other.
		int[] values = {stateCampaignScore, stateMaxGameTime, stateMaxGameScore, stateCurSudokuNumber, stateCurSudokuLevel,
				stateGameTime, stateGameScore, stateFlagPosRed, stateFlagPosGreen, stateFlagPosBlue, stateFlagPosOrange,
				stateGameInProgress ? 1 : 0, stateGamePaused ? 1 : 0, stateAutoCandidates ? 1 : 0};
		StringBuilder state = new StringBuilder();
		for (int value : values)
			state.append(value).append(',');
		PreferenceConnector.writeString(MainActivity, stateKey(mode, level, "VALUES"), state.toString());
		// RESUME needs the starting grid (entry 0) and the newest one, pencil marks included.
		String grids = "";
		if (!history.isEmpty())
			grids = gridToString(history.firstElement()) + ";" + gridToString(history.lastElement());
		PreferenceConnector.writeString(MainActivity, stateKey(mode, level, "HISTORY"), grids);
	}

	public static void loadGameState(int mode, int level) {
		// A fresh array, so boards past the saved count stay 0 and saved entries past BOARD_COUNT
		// are ignored.
		stateBoardHistory = new int[BOARD_COUNT];
		String boards = PreferenceConnector.readString(MainActivity, stateKey(mode, level, "BOARDS"), "");
		if (!boards.isEmpty()) {
			String[] times = boards.split(",");
			for (int i = 0; i < times.length && i < BOARD_COUNT; i++)
				stateBoardHistory[i] = Integer.parseInt(times[i]);
		}
		// Defaults when nothing is saved: current number -1, level equal to the argument, and
		// every other field 0 or false.
		int[] values = {0, 0, 0, -1, level, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		String state = PreferenceConnector.readString(MainActivity, stateKey(mode, level, "VALUES"), "");
		if (!state.isEmpty()) {
			String[] saved = state.split(",");
			for (int i = 0; i < values.length; i++)
				values[i] = Integer.parseInt(saved[i]);
		}
		stateCampaignScore = values[0];
		stateMaxGameTime = values[1];
		stateMaxGameScore = values[2];
		stateCurSudokuNumber = values[3];
		stateCurSudokuLevel = values[4];
		stateGameTime = values[5];
		stateGameScore = values[6];
		stateFlagPosRed = values[7];
		stateFlagPosGreen = values[8];
		stateFlagPosBlue = values[9];
		stateFlagPosOrange = values[10];
		stateGameInProgress = values[11] == 1;
		stateGamePaused = values[12] == 1;
		stateAutoCandidates = values[13] == 1;
		// Replaced, not appended to, so any earlier snapshots are dropped.
		history = new Vector<GameGridType>();
		String grids = PreferenceConnector.readString(MainActivity, stateKey(mode, level, "HISTORY"), "");
		// An empty string, as written for an empty history, leaves history empty.
		if (!grids.isEmpty())
			for (String grid : grids.split(";"))
				history.add(gridFromString(grid));
	}

	// Each cell as 11 characters: number, color + 1, and the nine candidates + 1.
	private static String gridToString(GameGridType grid) {
		// Example: number 5, color 0 and all candidates hidden (-1) give "51000000000"; a full
		// grid is 81 * 11 = 891 characters.
		StringBuilder s = new StringBuilder();
		for (GameGridType.SudokuGridItemType[] row : grid.grid)
			for (GameGridType.SudokuGridItemType cell : row) {
				s.append((char) ('0' + cell.number)).append((char) ('1' + cell.color));
				for (int candidate : cell.candidates)
					s.append((char) ('1' + candidate));
			}
		return s.toString();
	}

	private static GameGridType gridFromString(String s) {
		GameGridType grid = new GameGridType();
		for (int i = 0; i < 81; i++) {
			GameGridType.SudokuGridItemType cell = grid.grid[i / 9][i % 9];
			// Cell i starts at offset i*11; undoing the offsets turns color '0' back into -1 and
			// candidate '1' back into 0 (shown).
			cell.number = s.charAt(i * 11) - '0';
			cell.color = s.charAt(i * 11 + 1) - '1';
			for (int k = 0; k < 9; k++)
				cell.candidates[k] = s.charAt(i * 11 + 2 + k) - '1';
		}
		return grid;
	}
}
