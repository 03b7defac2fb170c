/*
 * Drives the board picker and REPLAY through SceneTestBase. Each test saves state for mode 0,
 * level 0 before opening the picker or tapping REPLAY. Previews, time labels, stars, paging and
 * the chosen board are checked against boards rebuilt with SudokuUtils_MakeNewGame.
 */
package com.zalvato.mysudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvato.engine.SudokuUtils;

import java.util.Arrays;

import org.junit.Test;

public class BoardPickerTest extends SceneTestBase {
	private static String grid() {
		char[] s = new char[81];
		SudokuUtils.SudokuUtils_GridToString(SudokuUtils.g_gameGrid, s);
		return new String(s);
	}

	/**
	 * A blank preview label holds a space; it becomes '0' so the string matches
	 * SudokuUtils_GridToString.
	 */
	private static String preview(LevelScene picker, int slot) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 81; i++)
			s.append(picker.boardNumber[slot][i / 9][i % 9].getString().replace(' ', '0'));
		return s.toString();
	}

	private LevelScene openPicker(int solvedBoard, int time) {
		startAtMenu();
		Global.stateBoardHistory[solvedBoard] = time;
		// Saved before the tap, so the picker reads this time when it loads the state.
		Global.saveGameState(0, 0);
		tap(button("selectBox_empty.png"));
		return shown(LevelScene.class);
	}

	@Test
	public void playOpensThePickerWithGivensTimesAndPages() {
		LevelScene picker = openPicker(4, 100);
		// 306 boards at 9 per page make 34 pages.
		assertEquals("1/34", picker.mPageLabel.getString());
		SudokuUtils.SudokuUtils_MakeNewGame(0, 7);
		assertEquals(grid(), preview(picker, 7));
		assertTrue(picker.timeLabel[4].getVisible());
		// 100 seconds format as 01:40 and earn 3 stars at level 0, whose limit is 300.
		assertEquals("01:40", picker.timeLabel[4].getString());
		assertTrue(picker.starImageStar[4][2].getVisible());
		assertFalse(picker.timeLabel[3].getVisible());
		assertFalse(picker.mMBack.getVisible());

		// 33 taps move from page 1 to page 34.
		for (int page = 2; page <= 34; page++)
			tap(button("forward.png"));
		assertEquals("34/34", picker.mPageLabel.getString());
		assertFalse(picker.mMForward.getVisible());
		SudokuUtils.SudokuUtils_MakeNewGame(0, 305);
		// Slot 8 on page 34 is board 33*9 + 8 = 305, the last one.
		assertEquals(grid(), preview(picker, 8));
		tap(button("backward.png"));
		assertEquals("33/34", picker.mPageLabel.getString());

		tap(button("back.png"));
		shown(MenuScene.class);
	}

	@Test
	public void tappingAPreviewPlaysThatBoard() {
		LevelScene picker = openPicker(0, 0);
		tap(button("forward.png"));
		String shownBoard = preview(picker, 5);
		tap(picker.numberButtons.get(5));
		shown(GameScene.class);
		// Slot 5 on page 2 is board 9 + 5 = 14.
		assertEquals(14, Global.stateCurSudokuNumber);
		assertEquals(shownBoard, grid());
	}

	@Test
	public void replayPlaysTheNextUnsolvedBoard() {
		startAtMenu();
		Global.stateBoardHistory[0] = 300;
		Global.stateBoardHistory[1] = 200;
		Global.saveGameState(0, 0);
		tapLabel("REPLAY");
		shown(GameScene.class);
		// Boards 0 and 1 have times, so REPLAY takes board 2.
		assertEquals(2, Global.stateCurSudokuNumber);
		String played = grid();
		SudokuUtils.SudokuUtils_MakeNewGame(0, 2);
		assertEquals(grid(), played);
	}

	@Test
	public void replayWrapsToTheFirstUnsolvedBoardOrKeepsTheOnlyOneLeft() {
		startAtMenu();
		// From the last board, a new game wraps round to board 0.
		Global.stateCurSudokuNumber = 305;
		Global.saveGameState(0, 0);
		newGame();
		assertEquals(0, Global.stateCurSudokuNumber);

		tap(button("back.png"));
		Arrays.fill(Global.stateBoardHistory, 100);
		// Every board but 7 has a time and 7 is current, so REPLAY stays on 7.
		Global.stateBoardHistory[7] = 0;
		Global.stateCurSudokuNumber = 7;
		Global.stateCampaignScore = 305;
		Global.saveGameState(0, 0);
		tapLabel("REPLAY");
		shown(GameScene.class);
		assertEquals(7, Global.stateCurSudokuNumber);
	}
}
