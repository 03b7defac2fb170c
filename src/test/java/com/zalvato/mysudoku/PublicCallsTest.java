/*
 * Calls scene and sprite methods directly rather than through a tap, then checks what each leaves
 * in the shared state, the stored preferences or the latest dialog.
 */
package com.zalvato.mysudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Public calls that no button reaches still do their work. */
public class PublicCallsTest extends SceneTestBase {
	@Test
	public void boardSpriteShowsTheBoardsTimeAndStars() {
		startAtMenu();
		// 700 s prints as 11:40, and the test expects one full star followed by two empty ones.
		Global.stateBoardHistory[2] = 700;
		List<String> shows = new ArrayList<String>();
		for (CCNode child : BoardSprite.sprite("small_board.png", 2).getChildren())
			shows.add(child instanceof CCLabel ? ((CCLabel) child).getString() : image(child));
		// The children come in order: three stars, then the time label.
		assertEquals(List.of("star.png", "zero_star.png", "zero_star.png", "11:40"), shows);
	}

	@Test
	public void pickerButtonMusicAndRulesCallsWork() {
		MenuScene menu = startAtMenu();
		menu.onMusic(null);
		assertTrue(PreferenceConnector.readBoolean(activity, PreferenceConnector.MUSIC, false));

		tap(button("selectBox_empty.png"));
		LevelScene picker = shown(LevelScene.class);
		tap(button("forward.png"));
		// A hand-made item with tag 1004 stands for a picker button; after one page forward the
		// test expects board 13 to be chosen.
		CCMenuItemImage item = CCMenuItemImage.item("back.png", "back.png", picker, "onButton");
		item.setTag(1004);
		picker.onButton(item);
		assertEquals(13, Global.stateCurSudokuNumber);

		shown(GameScene.class).showStartMessagealert();
		assertEquals("RULES OF THE GAME", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
