package com.zalvato.engine;

/**
 * The 9x9 game board, indexed grid[row][col].
 */
public class GameGridType {
	/**
	 * One cell. number is 0 when empty. color is 1 for a given, 0 for a number the player
	 * placed (or an empty cell) and -1 to show candidates. A candidate is shown when 0 or 1
	 * and hidden at -1.
	 */
	public static class SudokuGridItemType {
		public int number;
		public int color;
		public int[] candidates = new int[9];
	}

	public SudokuGridItemType[][] grid = new SudokuGridItemType[9][9];

	public GameGridType() {
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
				grid[i][j] = new SudokuGridItemType();
	}
}
