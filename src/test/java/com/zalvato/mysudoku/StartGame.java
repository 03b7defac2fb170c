package com.zalvato.mysudoku;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

/** The README's start command: runs the game to its menu and prints what shows. */
public class StartGame extends SceneTestBase {
	@Test
	public void run() {
		startAtMenu();
		System.out.println("Scene: " + CCDirector.sharedDirector().getRunningScene().getChildren().get(0).getClass().getSimpleName());
		for (String text : labels())
			System.out.println("  " + text);
	}
}
