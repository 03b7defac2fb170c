package com.zalvato.engine;

import java.util.Random;
import java.util.Vector;

import com.zalvato.mysudoku.Global;

/**
 * The game board, the puzzle maker and the undo history.
 */
public class SudokuUtils {
	public static GameGridType g_gameGrid = new GameGridType();

	static {
		SudokuUtils_ResetBoard();
	}

	// givens left for levels 0 (easy) to 3 (expert)
	private static final int[] GIVENS = {38, 32, 28, 25};

	/**
	 * Empties the board; the history is left alone.
	 */
	public static void SudokuUtils_ResetBoard() {
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				GameGridType.SudokuGridItemType cell = g_gameGrid.grid[i][j];
				cell.number = 0;
				cell.color = 0;
				for (int k = 0; k < 9; k++)
					cell.candidates[k] = -1;
			}
		}
	}

	/**
	 * Fills the board with puzzle number of level. The same pair always gives the same puzzle,
	 * which has exactly one solution and exactly GIVENS[level] givens.
	 */
	public static void SudokuUtils_MakeNewGame(int level, int number) {
		SudokuUtils_ResetBoard();
		if (level < 0) level = 0;
		if (level > 3) level = 3;
		int target = GIVENS[level];
		Random rnd = new Random(level * 1000003L + number);
		int[] puzzle;
		int givens;
		do {
			// full random grid: solve an empty grid with a shuffled digit order
			int[] digits = {1, 2, 3, 4, 5, 6, 7, 8, 9};
			shuffle(digits, rnd);
			puzzle = sudoku_engine.solve(new int[81], digits, true, 0).cells;
			// take givens away in a random order while the solution stays unique
			int[] cellOrder = new int[81];
			for (int i = 0; i < 81; i++)
				cellOrder[i] = i;
			shuffle(cellOrder, rnd);
			givens = 81;
			for (int k = 0; k < 81 && givens > target; k++) {
				int i = cellOrder[k], d = puzzle[i];
				puzzle[i] = 0;
				if (sudoku_engine.solve(puzzle, digits, false, 2).solncount == 1)
					givens--;
				else
					puzzle[i] = d;
			}
		} while (givens > target); // rarely the removals stop early: try a new grid
		for (int i = 0; i < 81; i++) {
			if (puzzle[i] != 0) {
				g_gameGrid.grid[i / 9][i % 9].number = puzzle[i];
				g_gameGrid.grid[i / 9][i % 9].color = 1;
			}
		}
	}

	/**
	 * Breaks the point symmetry of the givens: adds one given, taken from the solution, at a
	 * random empty cell whose mirror cell is empty too. The solution stays unique.
	 */
	public static void SudokuUtils_Desymmetrize(GameGridType grid) {
		int[] c = new int[81];
		int[] free = new int[81];
		int n = 0;
		for (int i = 0; i < 81; i++)
			c[i] = grid.grid[i / 9][i % 9].number;
		for (int i = 0; i < 81; i++)
			if (i != 40 && c[i] == 0 && c[80 - i] == 0)
				free[n++] = i;
		if (n == 0)
			return;
		Grid soln = sudoku_engine.solve(c, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9}, true, 0);
		if (soln == null)
			return;
		int i = free[new Random().nextInt(n)];
		GameGridType.SudokuGridItemType cell = grid.grid[i / 9][i % 9];
		cell.number = soln.cells[i];
		cell.color = 1;
		for (int k = 0; k < 9; k++)
			cell.candidates[k] = -1;
	}

	/**
	 * Writes the 81 cells as the digit or '-' for an empty cell.
	 */
	public static void SudokuUtils_GridToSolverString(GameGridType grid, char[] out) {
		for (int i = 0; i < 81; i++) {
			int d = grid.grid[i / 9][i % 9].number;
			out[i] = d == 0 ? '-' : (char) ('0' + d);
		}
	}

	/**
	 * Writes the 81 cells as digits, '0' for an empty cell.
	 */
	public static void SudokuUtils_GridToString(GameGridType grid, char[] out) {
		for (int i = 0; i < 81; i++)
			out[i] = (char) ('0' + grid.grid[i / 9][i % 9].number);
	}

	public static int SudokuUtils_GetEmptyCellsCount(GameGridType grid) {
		int n = 0;
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
				if (grid.grid[i][j].number == 0)
					n++;
		return n;
	}

	/**
	 * Appends a copy of the board to Global.history.
	 */
	public static void SudokuHistory_AddCurrentState() {
		if (Global.history == null)
			return;
		GameGridType copy = new GameGridType();
		copyGrid(g_gameGrid, copy);
		Global.history.add(copy);
	}

	/**
	 * Copies history entry index back into the board; does nothing when there is no such entry.
	 */
	public static void SudokuHistory_RestoreAtIndex(int index) {
		Vector<GameGridType> history = Global.history;
		if (history == null || index < 0 || index >= history.size())
			return;
		copyGrid(history.get(index), g_gameGrid);
	}

	/**
	 * Copies the newest history entry back into the board.
	 */
	public static void SudokuHistory_RestoreActive() {
		Vector<GameGridType> history = Global.history;
		if (history != null)
			SudokuHistory_RestoreAtIndex(history.size() - 1);
	}

	private static void copyGrid(GameGridType from, GameGridType to) {
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				GameGridType.SudokuGridItemType a = from.grid[i][j], b = to.grid[i][j];
				b.number = a.number;
				b.color = a.color;
				System.arraycopy(a.candidates, 0, b.candidates, 0, 9);
			}
		}
	}

	private static void shuffle(int[] a, Random rnd) {
		for (int i = a.length - 1; i > 0; i--) {
			int j = rnd.nextInt(i + 1);
			int t = a[i];
			a[i] = a[j];
			a[j] = t;
		}
	}
}
