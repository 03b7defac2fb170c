/*
 * Tests the solver, the puzzle maker and the board history, all through the static board in
 * SudokuUtils. Robolectric runs it because Global, reached by the history test, holds Android
 * types in static fields.
 */
package com.zalvato.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvato.mysudoku.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	/**
	 * '-' marks an empty cell; the test checks the first two rows of this puzzle's single
	 * solution.
	 */
	private static final String PUZZLE =
		"53--7----6--195----98----6-8---6---34--8-3--17---2---6-6----28----419--5----8--79";

	private static String grid() {
		char[] s = new char[81];
		SudokuUtils.SudokuUtils_GridToString(SudokuUtils.g_gameGrid, s);
		return new String(s);
	}

	/**
	 * Sets static solver options, which hold for later solve_sudoku calls too: 0 keeps searching
	 * past the first solution, and most caps the list, with 0 meaning no cap.
	 */
	private static Grid solveAll(String puzzle, int most) {
		sudoku_engine.init_solve_engine(0, most);
		return sudoku_engine.solve_sudoku(puzzle.toCharArray());
	}

	@Test
	public void solverFindsTheOneSolutionNoneOrSeveral() {
		Grid one = solveAll(PUZZLE, 0);
		assertEquals(1, one.solncount);
		char[] answer = new char[81];
		sudoku_engine.format_answer(one, answer);
		assertTrue(new String(answer).startsWith("534678912672195348"));

		// Two 5s in row 0 clash, so solve returns null before any search.
		assertNull(solveAll("55" + PUZZLE.substring(2), 0));

		// An empty grid has many solutions; the cap of 3 stops the list at three distinct ones.
		Grid several = solveAll("-".repeat(81), 3);
		assertEquals(3, several.solncount);
		char[] other = new char[81];
		sudoku_engine.format_answer(several.next, other);
		sudoku_engine.format_answer(several, answer);
		assertNotEquals(new String(answer), new String(other));
	}

	@Test
	public void aBoardIsTheSameForItsLevelAndNumberHasOneSolutionAndFewerGivensHigherUp() {
		// The same level and number must rebuild the same board, and a neighbouring number must
		// give a different one.
		SudokuUtils.SudokuUtils_MakeNewGame(2, 305);
		String board = grid();
		SudokuUtils.SudokuUtils_MakeNewGame(2, 304);
		assertNotEquals(board, grid());
		SudokuUtils.SudokuUtils_MakeNewGame(2, 305);
		assertEquals(board, grid());
		char[] puzzle = new char[81];
		SudokuUtils.SudokuUtils_GridToSolverString(SudokuUtils.g_gameGrid, puzzle);
		assertEquals(1, solveAll(new String(puzzle), 0).solncount);

		// Starts below any count so that level 0 passes; by GIVENS the empty counts are 43, 49, 53
		// and 56.
		int lowerEmpty = -1;
		for (int level = 0; level < 4; level++) {
			SudokuUtils.SudokuUtils_MakeNewGame(level, 17);
			int empty = SudokuUtils.SudokuUtils_GetEmptyCellsCount(SudokuUtils.g_gameGrid);
			assertTrue(empty > lowerEmpty);
			lowerEmpty = empty;
		}
	}

	@Test
	public void historyRestoresTheFirstOrNewestGridAndIgnoresMissingEntries() {
		// With an empty history RestoreActive asks for index -1, which is ignored, so the board
		// stays empty.
		Global.history.clear();
		SudokuUtils.SudokuUtils_ResetBoard();
		SudokuUtils.SudokuHistory_RestoreActive();
		assertEquals(81, SudokuUtils.SudokuUtils_GetEmptyCellsCount(SudokuUtils.g_gameGrid));

		SudokuUtils.g_gameGrid.grid[0][0].number = 4;
		SudokuUtils.SudokuHistory_AddCurrentState();
		// Set after the first snapshot, so only entry 1 holds candidate 0.
		SudokuUtils.g_gameGrid.grid[0][1].candidates[2] = 0;
		SudokuUtils.SudokuHistory_AddCurrentState();
		SudokuUtils.SudokuUtils_ResetBoard();

		SudokuUtils.SudokuHistory_RestoreAtIndex(0);
		assertEquals(4, SudokuUtils.g_gameGrid.grid[0][0].number);
		assertEquals(-1, SudokuUtils.g_gameGrid.grid[0][1].candidates[2]);
		SudokuUtils.SudokuHistory_RestoreActive();
		assertEquals(0, SudokuUtils.g_gameGrid.grid[0][1].candidates[2]);
		// Index 5 is past both entries, so the board keeps the newest grid.
		SudokuUtils.SudokuHistory_RestoreAtIndex(5);
		assertEquals(0, SudokuUtils.g_gameGrid.grid[0][1].candidates[2]);
	}
}
