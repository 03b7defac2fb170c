/*
 * Starts FirstActivity under Robolectric, moves the main looper on by simulated time, and finds
 * nodes by walking the running scene's tree depth-first. A tap turns a node's centre into view
 * coordinates and sends a down and an up to the GL view, so input takes the same path as a
 * finger's. The game helpers on top read empty cells from SudokuUtils' grid and take the right
 * digits from GameScene.answer.
 */
package com.zalvato.mysudoku;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalvato.engine.SudokuUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game as a player does and taps the scenes through the engine's view. */
@RunWith(RobolectricTestRunner.class)
public abstract class SceneTestBase {
	/**
	 * Set by start(); tap() needs it to find the GL view, so start() must run before any tap.
	 */
	protected FirstActivity activity;

	protected void start() {
		// Options are set before the activity is built, so every test begins from animation on and
		// errors off.
		Global.gbAnimation = true;
		Global.gbAllowError = false;
		activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
	}

	protected MenuScene startAtMenu() {
		start();
		// 5000 ms is the splash length that MenuTest checks.
		idle(5000);
		return shown(MenuScene.class);
	}

	protected static void idle(long ms) {
		// Advances the simulated clock by ms and runs every task that falls due, so timed scene
		// changes and actions take place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected static <T> T shown(Class<T> type) {
		// The running scene's first child counts as the shown layer; on a mismatch the message
		// names the class actually shown.
		CCNode layer = CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
		assertTrue("shown: " + layer.getClass().getSimpleName(), type.isInstance(layer));
		return type.cast(layer);
	}

	protected static List<CCNode> nodes() {
		List<CCNode> all = new ArrayList<CCNode>();
		collect(CCDirector.sharedDirector().getRunningScene(), all);
		return all;
	}

	/**
	 * Parent first, then its children in order, so the button and label searches return the first
	 * match in tree order.
	 */
	private static void collect(CCNode node, List<CCNode> all) {
		all.add(node);
		for (CCNode child : node.getChildren()) collect(child, all);
	}

	protected static boolean onScreen(CCNode node) {
		// Tests the node's centre in world space against the window, and only this node's own
		// visible flag.
		CGPoint p = node.convertToWorldSpace(node.getContentSize().width / 2, node.getContentSize().height / 2);
		CGSize win = CCDirector.sharedDirector().winSize();
		return node.getVisible() && p.x >= 0 && p.x <= win.width && p.y >= 0 && p.y <= win.height;
	}

	/** The text of the labels that show on the screen. */
	protected static List<String> labels() {
		List<String> texts = new ArrayList<String>();
		for (CCNode node : nodes())
			if (node instanceof CCLabel && onScreen(node)) texts.add(((CCLabel) node).getString());
		return texts;
	}

	protected static CCLabel label(String text) {
		for (CCNode node : nodes())
			if (node instanceof CCLabel && onScreen(node) && ((CCLabel) node).getString().equals(text)) return (CCLabel) node;
		// The error lists the labels that are on screen, to show what was there instead.
		throw new AssertionError("no label " + text + " in " + labels());
	}

	protected static String image(CCNode sprite) {
		// The texture's name is the image file name the tests look for.
		return ((CCSprite) sprite).getTexture().getName();
	}

	protected static CCMenuItemSprite button(String image) {
		for (CCNode node : nodes())
			if (node instanceof CCMenuItemSprite && image(node.getChildren().get(0)).equals(image)) return (CCMenuItemSprite) node;
		throw new AssertionError("no button " + image);
	}

	/** A finger down and up on the node's centre. */
	protected void tap(CCNode node) {
		CGPoint p = node.convertToWorldSpace(node.getContentSize().width / 2, node.getContentSize().height / 2);
		// Cocos counts y up from the bottom, views count it down from the top: with a window 800
		// high, p.y = 100 becomes 700.
		float y = CCDirector.sharedDirector().winSize().height - p.y;
		View view = activity.findViewById(R.id.glview);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, y, 0));
	}

	protected void tapLabel(String text) {
		tap(label(text));
	}

	/** From the menu's REPLAY to a running game with the help card closed. */
	protected GameScene newGame() {
		tapLabel("REPLAY");
		GameScene game = shown(GameScene.class);
		tap(game.mMClose);
		return game;
	}

	protected static List<CCMenuItemToggle> toggles() {
		List<CCMenuItemToggle> toggles = new ArrayList<CCMenuItemToggle>();
		for (CCNode node : nodes())
			if (node instanceof CCMenuItemToggle) toggles.add((CCMenuItemToggle) node);
		return toggles;
	}

	/** An empty cell and a digit that stands in its row: {cell, digit}. */
	protected static int[] clash() {
		// Takes each empty cell (number 0) and scans its row from i - i % 9 to 8 past that; for i
		// = 20 that is cells 18 to 26. The first filled cell's digit is returned.
		for (int i = 0; i < 81; i++) {
			if (cell(i) != 0) continue;
			for (int k = i - i % 9; k < i - i % 9 + 9; k++)
				if (cell(k) != 0) return new int[] {i, cell(k)};
		}
		throw new AssertionError("no clash");
	}

	protected static int cell(int i) {
		return SudokuUtils.g_gameGrid.grid[i / 9][i % 9].number;
	}

	/** Taps cell i, then the digit button; the entry settles within a second. */
	protected void enter(GameScene game, int i, int digit) {
		tap(game.aCellItemBack[i / 9][i % 9]);
		tap(game.numberButtons.get(digit - 1));
		// Waits 1200 ms with animation and 450 ms without, long enough for the entry to settle.
		idle(Global.gbAnimation ? 1200 : 450);
	}

	/** Enters the answer in every empty cell but the last, which it returns. */
	protected int solveAllButOne(GameScene game) {
		// Animation off, so each entry waits only 450 ms.
		Global.gbAnimation = false;
		int last = -1;
		// Each empty cell found enters the one found before it, so the last empty cell is held
		// back and returned; -1 if none is empty. '0' is subtracted to turn the answer's character
		// into its digit.
		for (int i = 0; i < 81; i++) {
			if (cell(i) != 0) continue;
			if (last >= 0) enter(game, last, GameScene.answer[last] - '0');
			last = i;
		}
		return last;
	}
}
