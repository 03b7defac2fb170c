package com.zalvato.engine;

/**
 * One solution found by sudoku_engine. Solutions are linked through next; the first Grid of
 * the list holds the number of solutions in solncount.
 */
public class Grid {
	public Grid next;
	public int solncount;
	int[] cells = new int[81]; // digits 1..9, cell (row, col) at row*9+col
}
