/*
 * Checks Global's per-level save and load of the shared static game state, and its star score for
 * solve times. playSomething fills the statics with a short game of two history snapshots, and
 * saveGameState stores them under the level given as its second argument. The test then reloads
 * each level to see that one level's data does not leak into another, and that a level never saved
 * comes back with defaults.
 */
package com.zalvato.mysudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvato.engine.GameGridType;
import com.zalvato.engine.SudokuUtils;

import org.junit.Test;

public class GlobalTest extends SceneTestBase {
	/**
	 * Sets every checked field away from its default. The game time is time + 1 so it can't be
	 * confused with stateMaxGameTime. The history gets two snapshots, the second taken after
	 * candidate 6 of the bottom-right cell is set to 0, so a load can be checked for both order
	 * and content.
	 */
	private static void playSomething(int board, int time) {
		// A fresh array, so a board time from an earlier call does not carry over into this
		// level's save.
		Global.stateBoardHistory = new int[Global.BOARD_COUNT];
		Global.stateBoardHistory[board] = time;
		Global.stateCampaignScore = 1;
		Global.stateMaxGameTime = time;
		Global.stateCurSudokuNumber = board;
		Global.stateGameTime = time + 1;
		Global.stateGameInProgress = true;
		Global.history.clear();
		SudokuUtils.SudokuUtils_MakeNewGame(0, board);
		SudokuUtils.SudokuHistory_AddCurrentState();
		SudokuUtils.g_gameGrid.grid[8][8].candidates[6] = 0;
		SudokuUtils.SudokuHistory_AddCurrentState();
	}

	@Test
	public void eachLevelKeepsItsOwnSavedStateAndANewLevelHasTheDefaults() {
		start();
		playSomething(5, 100);
		Global.saveGameState(0, 1);
		playSomething(9, 200);
		Global.saveGameState(0, 2);

		// Level 1 must still hold the first game although level 2 was saved after it; board 9
		// reads 0 because its time went only into level 2's array.
		Global.loadGameState(0, 1);
		assertEquals(100, Global.stateBoardHistory[5]);
		assertEquals(0, Global.stateBoardHistory[9]);
		assertEquals(5, Global.stateCurSudokuNumber);
		assertEquals(101, Global.stateGameTime);
		assertTrue(Global.stateGameInProgress);
		assertEquals(2, Global.history.size());
		GameGridType first = Global.history.firstElement(), newest = Global.history.lastElement();
		// Remaking board 5 gives its starting grid, to compare with the first restored snapshot.
		SudokuUtils.SudokuUtils_MakeNewGame(0, 5);
		assertEquals(SudokuUtils.g_gameGrid.grid[0][0].number, first.grid[0][0].number);
		assertEquals(-1, first.grid[8][8].candidates[6]);
		assertEquals(0, newest.grid[8][8].candidates[6]);

		Global.loadGameState(0, 2);
		assertEquals(200, Global.stateMaxGameTime);
		assertEquals(9, Global.stateCurSudokuNumber);

		// Level 3 was never saved, so the test expects defaults: score 0, no board (-1), no game
		// running and an empty history.
		Global.loadGameState(0, 3);
		assertEquals(0, Global.stateCampaignScore);
		assertEquals(-1, Global.stateCurSudokuNumber);
		assertFalse(Global.stateGameInProgress);
		assertTrue(Global.history.isEmpty());
	}

	@Test
	public void boardScoreGivesFewerStarsForSlowerSolvesAndMoreTimeAtHigherLevels() {
		// At level 0, 300 s is the slowest time for three stars and 1200 s the slowest for one;
		// level 3 still gives three stars at 1200 s; a time of 0 gets no stars.
		assertEquals(3, Global.getBoardScore(0, 300));
		assertEquals(2, Global.getBoardScore(0, 301));
		assertEquals(1, Global.getBoardScore(0, 1200));
		assertEquals(0, Global.getBoardScore(0, 1201));
		assertEquals(3, Global.getBoardScore(3, 1200));
		assertEquals(0, Global.getBoardScore(3, 99999));
		assertEquals(0, Global.getBoardScore(0, 0));
	}
}
