/*
 * Plays GameScene through SceneTestBase. It covers the help card and the clock, cell highlighting,
 * a digit button's flight into its cell, lives lost on clashes and the time penalty on givens. It
 * also covers pencil candidates, pause, hiding a finished digit's button, and the board, time and
 * sound setting surviving a trip to the menu. Cells are indexed 0 to 80 as row*9 + col, and
 * GameScene.answer gives the solution digits for correct entries.
 */
package com.zalvato.mysudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalvato.engine.SudokuUtils;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

public class GameTest extends SceneTestBase {
	/**
	 * The sprite behind cell i, whose image and opacity show its highlight.
	 */
	private static CCSprite back(GameScene game, int i) {
		return game.aCellItemBack[i / 9][i % 9];
	}

	/** A given cell and a digit that stands nowhere in its row, column or box: {cell, digit}. */
	private static int[] freeDigitOnAGiven() {
		// The inner loop's condition skips empty cells. A digit is free when no cell holding it
		// shares the row (k/9), the column (k%9) or the box, where k/27 is the band of rows and
		// k%9/3 the stack: cells 30 and 40 both give band 1, stack 1. The given's own digit is
		// never free, since cell i matches its own row.
		for (int i = 0; i < 81; i++)
			for (int d = 1; cell(i) != 0 && d <= 9; d++) {
				boolean free = true;
				for (int k = 0; k < 81; k++)
					if (cell(k) == d && (k / 9 == i / 9 || k % 9 == i % 9 || k / 27 == i / 27 && k % 9 / 3 == i % 9 / 3)) free = false;
				if (free) return new int[] {i, d};
			}
		throw new AssertionError("no free digit");
	}

	@Test
	public void helpCardHoldsTheClockAndTapsHighlightCells() {
		startAtMenu();
		tapLabel("REPLAY");
		GameScene game = shown(GameScene.class);
		assertTrue(game.mHelpBoard.getVisible());
		idle(2000);
		// The clock stays at 0 while the help card is open.
		assertEquals(0, Global.stateGameTime);
		tap(game.mMClose);
		assertFalse(game.mHelpBoard.getVisible());
		idle(2000);
		assertEquals("00:02", game.mTime.getString());

		// As used below, clash() gives an empty cell and a digit that a given in the same row
		// already holds.
		int[] clash = clash();
		int empty = clash[0];
		tap(back(game, empty));
		assertEquals("sel_color.png", image(back(game, empty)));
		// The selected cell shows at opacity 150 and a related given at 50.
		assertEquals(150, back(game, empty).getOpacity());
		// Start of the empty cell's row, e.g. 23 gives 18; the loop walks along the row to the
		// given holding the clashing digit.
		int given = empty - empty % 9;
		while (cell(given) != clash[1]) given++;
		assertEquals("sel_color.png", image(back(game, given)));
		assertEquals(50, back(game, given).getOpacity());

		tap(back(game, given));
		// Tapping a given marks every cell holding the same digit and clears the rest.
		for (int i = 0; i < 81; i++)
			assertEquals(cell(i) == clash[1] ? "pub_color.png" : "empty_cell.png", image(back(game, i)));
	}

	@Test
	public void aDigitButtonFliesToTheCellAndEntersTheDigit() {
		startAtMenu();
		GameScene game = newGame();
		int i = clash()[0], digit = GameScene.answer[i] - '0';
		CGPoint home = game.numberButtons.get(digit - 1).getPosition();
		tap(back(game, i));
		tap(game.numberButtons.get(digit - 1));
		// 300 ms in, the button has moved more than 1 unit off its home y and the cell is still
		// empty.
		idle(300);
		assertNotEquals(home.y, game.numberButtons.get(digit - 1).getPosition().y, 1);
		assertEquals(0, cell(i));
		idle(700);
		// After 1000 ms in all, the button is back home and the digit is in the cell.
		assertEquals(home.y, game.numberButtons.get(digit - 1).getPosition().y, 0.01);
		assertEquals(digit, cell(i));
		assertTrue(game.aCellItemNo[i / 9][i % 9].getVisible());
		assertEquals(digit + ".png", image(game.aCellItemNo[i / 9][i % 9]));
	}

	@Test
	public void clashesCostLivesOrTimeAndNoLivesLeftFailsTheGame() {
		startAtMenu();
		GameScene game = newGame();
		int[] clash = clash();
		// A clash costs one of three lives and is not placed.
		enter(game, clash[0], clash[1]);
		assertEquals(2, Global.gnLives);
		assertEquals("2 lives", game.mLife.getString());
		assertEquals(0, cell(clash[0]));

		int[] free = freeDigitOnAGiven();
		int clue = cell(free[0]);
		enter(game, free[0], free[1]);
		assertEquals(clue, cell(free[0]));

		// The first given in the clash cell's row; entering its own digit adds 15 seconds (1
		// second allowed for a clock tick) and costs no life.
		int given = clash[0] - clash[0] % 9;
		while (cell(given) == 0) given++;
		int time = Global.stateGameTime;
		enter(game, given, cell(given));
		assertEquals(time + 15, Global.stateGameTime, 1);
		assertEquals(2, Global.gnLives);

		enter(game, clash[0], clash[1]);
		enter(game, clash[0], clash[1]);
		// Two more clashes bring lives to 0; the next attempt shows "Game Failed", then the menu.
		assertEquals(0, Global.gnLives);
		tap(back(game, clash[0]));
		tap(game.numberButtons.get(clash[1] - 1));
		idle(800);
		assertTrue(labels().contains("Game Failed"));
		idle(600);
		shown(MenuScene.class);
	}

	@Test
	public void pencilModeTogglesCandidates() {
		startAtMenu();
		GameScene game = newGame();
		int i = clash()[0];
		tap(back(game, i));
		tap(button("pencil.png"));
		assertEquals("3.png", image(game.numberButtons.get(2).getChildren().get(0)));
		// In pencil mode the 3 button toggles candidate index 2: 0 shows it, -1 hides it, and the
		// cell's number stays 0.
		tap(game.numberButtons.get(2));
		assertTrue(game.aCellItemNumber[i / 9][i % 9][2].getVisible());
		assertEquals(0, SudokuUtils.g_gameGrid.grid[i / 9][i % 9].candidates[2]);
		idle(400);
		tap(game.numberButtons.get(2));
		assertFalse(game.aCellItemNumber[i / 9][i % 9][2].getVisible());
		assertEquals(-1, SudokuUtils.g_gameGrid.grid[i / 9][i % 9].candidates[2]);
		assertEquals(0, cell(i));
	}

	@Test
	public void pauseHoldsTheClockAndResumeRunsIt() {
		startAtMenu();
		GameScene game = newGame();
		tap(button("pause.png"));
		// Pause hides the digit buttons and holds the clock for 3 seconds; resume runs it again.
		assertFalse(game.numberButtons.get(0).getVisible());
		int time = Global.stateGameTime;
		idle(3000);
		assertEquals(time, Global.stateGameTime);
		tap(button("resume.png"));
		assertTrue(game.numberButtons.get(0).getVisible());
		idle(3000);
		assertEquals(time + 3, Global.stateGameTime);
	}

	@Test
	public void aDigitPlacedNineTimesLosesItsButton() {
		startAtMenu();
		GameScene game = newGame();
		Global.gbAnimation = false;
		// Counts the empty cells that need each digit, by the solution.
		int[] missing = new int[10];
		for (int i = 0; i < 81; i++)
			if (cell(i) == 0) missing[GameScene.answer[i] - '0']++;
		// Takes a digit from 2 up that still needs at least two cells, so entering one leaves it
		// unfinished and its button visible.
		int digit = 2;
		while (missing[digit] < 2) digit++;
		int other = 0;
		while (cell(other) != 0 || GameScene.answer[other] - '0' != digit) other++;
		for (int i = 0; i < 81; i++)
			if (cell(i) == 0 && GameScene.answer[i] == '1') enter(game, i, 1);
		assertTrue(game.numberButtons.get(0).getVisible());
		// another digit entered while the nine 1s spin keeps its button
		enter(game, other, digit);
		idle(600);
		// 600 ms later the 1 button is hidden, while the other digit's button stays.
		assertFalse(game.numberButtons.get(0).getVisible());
		assertTrue(game.numberButtons.get(digit - 1).getVisible());
	}

	@Test
	public void resumeBringsBackTheGridPencilMarksAndTime() {
		startAtMenu();
		GameScene game = newGame();
		int a = clash()[0], digit = GameScene.answer[a] - '0';
		enter(game, a, digit);
		// The next empty cell after a; it gets pencil candidate 5 (index 4).
		int b = a + 1;
		while (cell(b) != 0) b++;
		tap(back(game, b));
		tap(button("pencil.png"));
		tap(game.numberButtons.get(4));
		idle(2000);
		int time = Global.stateGameTime;
		tap(button("back.png"));
		shown(MenuScene.class);

		tapLabel("RESUME");
		game = shown(GameScene.class);
		assertEquals(digit, cell(a));
		assertTrue(game.aCellItemNo[a / 9][a % 9].getVisible());
		assertTrue(game.aCellItemNumber[b / 9][b % 9][4].getVisible());
		// RESUME brings back the saved time exactly, then the clock runs on.
		assertEquals(time, Global.stateGameTime);
		idle(1000);
		assertEquals(time + 1, Global.stateGameTime);
	}

	@Test
	public void soundTurnedOffInAGameStaysOffOnResume() {
		startAtMenu();
		GameScene game = newGame();
		tap(game.mMSound);
		tap(button("back.png"));
		tapLabel("RESUME");
		game = shown(GameScene.class);
		// Index 1 is the off image of the sound toggle.
		assertEquals(1, game.mMSound.getSelectedIndex());
		shadowOf(Global.soundPool).clearPlayed();
		tap(button("pause.png"));
		// With sound left off, the pause tap plays no button sound.
		assertFalse(shadowOf(Global.soundPool).wasResourcePlayed(R.raw.sfx_btn));
	}
}
