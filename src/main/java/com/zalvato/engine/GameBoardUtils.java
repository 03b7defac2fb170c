package com.zalvato.engine;

public class GameBoardUtils {
	/**
	 * Formats a time in seconds as "mm:ss", e.g. 75 gives "01:15".
	 */
	public static String formatGameTime(int seconds) {
		int min = seconds / 60;
		int sec = seconds % 60;
		return (min < 10 ? "0" : "") + min + ":" + (sec < 10 ? "0" : "") + sec;
	}
}
