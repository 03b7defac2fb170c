package com.zalvato.engine;

/**
 * Backtracking sudoku solver using bitmasks; it always fills the empty cell with the fewest
 * candidates first.
 */
public class sudoku_engine {
	private static final int[] DIGITS = {1, 2, 3, 4, 5, 6, 7, 8, 9};

	private static boolean stopAtFirst = true;
	private static int maxSolutions = 0;

	// state of the running search
	private static int[] cells, rows, cols, boxes, order;
	private static boolean first;
	private static int max, count;
	private static Grid head, tail;

	/**
	 * stopFirst: 1 stops at the first solution, 0 looks for all of them.
	 * maxSolns: the most solutions to list, 0 for no limit.
	 */
	public static void init_solve_engine(int stopFirst, int maxSolns) {
		stopAtFirst = stopFirst != 0;
		maxSolutions = maxSolns;
	}

	/**
	 * Solves the 81 cells of puzzle (cell (row, col) at row*9+col, '1'-'9' a given, anything
	 * else empty). Returns null when there is no solution, else the first solution linked to
	 * the others.
	 */
	public static Grid solve_sudoku(char[] puzzle) {
		int[] c = new int[81];
		for (int i = 0; i < 81; i++) {
			char ch = puzzle[i];
			c[i] = (ch >= '1' && ch <= '9') ? ch - '0' : 0;
		}
		return solve(c, DIGITS, stopAtFirst, maxSolutions);
	}

	/**
	 * Writes the 81 digits of a solution into out[0..80].
	 */
	public static void format_answer(Grid grid, char[] out) {
		for (int i = 0; i < 81; i++)
			out[i] = (char) ('0' + grid.cells[i]);
	}

	/**
	 * Unlinks a list of solutions.
	 */
	public static void free_soln_list(Grid grid) {
		while (grid != null) {
			Grid next = grid.next;
			grid.next = null;
			grid = next;
		}
	}

	/**
	 * Solves the cells c (0 = empty), trying digits in the given order. Returns null when
	 * there is no solution or when givens clash.
	 */
	static Grid solve(int[] c, int[] digitOrder, boolean stopFirst, int maxSolns) {
		cells = c.clone();
		rows = new int[9];
		cols = new int[9];
		boxes = new int[9];
		order = digitOrder;
		first = stopFirst;
		max = maxSolns;
		count = 0;
		head = tail = null;
		for (int i = 0; i < 81; i++) {
			int d = cells[i];
			if (d == 0)
				continue;
			int bit = 1 << d, r = i / 9, col = i % 9, b = (r / 3) * 3 + col / 3;
			if (((rows[r] | cols[col] | boxes[b]) & bit) != 0)
				return null;
			rows[r] |= bit;
			cols[col] |= bit;
			boxes[b] |= bit;
		}
		search();
		Grid result = head;
		if (result != null)
			result.solncount = count;
		cells = null;
		head = tail = null;
		return result;
	}

	// Returns true when the search has to stop.
	private static boolean search() {
		int best = -1, bestMask = 0, bestCount = 10;
		for (int i = 0; i < 81; i++) {
			if (cells[i] != 0)
				continue;
			int r = i / 9, c = i % 9;
			int mask = ~(rows[r] | cols[c] | boxes[(r / 3) * 3 + c / 3]) & 0x3FE;
			int n = Integer.bitCount(mask);
			if (n == 0)
				return false;
			if (n < bestCount) {
				best = i;
				bestMask = mask;
				bestCount = n;
				if (n == 1)
					break;
			}
		}
		if (best < 0) {
			Grid g = new Grid();
			System.arraycopy(cells, 0, g.cells, 0, 81);
			if (tail == null)
				head = g;
			else
				tail.next = g;
			tail = g;
			count++;
			return first || (max > 0 && count >= max);
		}
		int r = best / 9, c = best % 9, b = (r / 3) * 3 + c / 3;
		for (int k = 0; k < 9; k++) {
			int d = order[k], bit = 1 << d;
			if ((bestMask & bit) == 0)
				continue;
			cells[best] = d;
			rows[r] |= bit;
			cols[c] |= bit;
			boxes[b] |= bit;
			boolean stop = search();
			cells[best] = 0;
			rows[r] &= ~bit;
			cols[c] &= ~bit;
			boxes[b] &= ~bit;
			if (stop)
				return true;
		}
		return false;
	}
}
