/*
 * A level-select screen that pages through the boards of the current mode and level, nine per page
 * across 34 pages. The constructor loads the saved state first. createMenu then builds the 3 x 3
 * grid of small-board sprites and, through initBoard, one set of 81 number labels, stars and a
 * time label per slot. changeBoardView fills each slot from the current page. The back and forward
 * buttons move the page and refresh the slots, and touching a slot opens GameScene on that board.
 */
package com.zalvato.mysudoku;

import android.view.MotionEvent;

import com.zalvato.engine.GameBoardUtils;
import com.zalvato.engine.SudokuUtils;

import java.util.Vector;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class LevelScene extends CCLayer{
	/**
	 * Each slot has both a filled and an empty sprite at each of its three star positions, and
	 * viewBoard shows one of each pair.
	 */
	CCSprite	starImageStar[][] = new CCSprite[9][3];
	CCSprite	starImageNoStar[][] = new CCSprite[9][3];

	CCLabel		timeLabel[] = new CCLabel[9];
	CCLabel		boardNumber[][][] = new CCLabel[9][9][9];
	Vector<CCSprite>   numberButtons;
	CCMenu		menu;
	CCMenuItemImage mMForward, mMBack;
	CCLabel		mPageLabel;
	
	int 	nCurGameBoardPage;
	int		nMaxGameBoardPage;
	
	boolean fMoveBy;
	
	public LevelScene() {
		setIsTouchEnabled(true);
		
		// Loaded before the slots are drawn, because viewBoard reads Global.stateBoardHistory for
		// the board times.
		Global.loadGameState(Global.gnCurrnetGameMode, Global.gnCurrnetGameLevel);
		
		createBack();
		createMenu();
	}
	
	/**
	 * Stores the board index in Global.gnCurrnetGameNumber and raises bSelGame and firstStart
	 * before GameScene is built.
	 */
	public static void goGameScene(int boardIndex) {
		Global.firstStart = true;
		
		Global.bSelGame = true;
		Global.gnCurrnetGameNumber = boardIndex;
		CCScene scene = CCScene.node();
		scene.addChild(new GameScene());
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void createBack() {
		fMoveBy = false;
		// Pages run from 0 to 33, and the label shows page + 1, so the last page reads 34/34.
		nMaxGameBoardPage = 33;
		nCurGameBoardPage = 0;
		
		Global.newSprite("bg", Global.G_SWIDTH/2, Global.G_SHEIGHT/2, this, -1, 0);
				
		mPageLabel = Global.newLabel("1 / 34", "Carter One.ttf", 35, ccColor3B.ccc3(25, 25, 25), CGPoint.ccp(Global.G_SWIDTH/2, Global.getY(80)), this);
	}
	
	public void createMenu() {
		CCMenuItemImage home_btn = Global.newButton1("back.png", "back.png", Global.getX(55), Global.getY(75), this, "onReturn", 1);
		
		mMBack = Global.newButton1("backward.png", "backward.png", Global.getX(115), Global.getY(940), this, "onBack", 1);
		mMForward = Global.newButton1("forward.png", "forward.png", Global.getX(653), Global.getY(940), this, "onForward", 1);
		
		if(nCurGameBoardPage == 0) {
			mMBack.setVisible(false);	
		}
		else if(nCurGameBoardPage == 34) {
			mMForward.setVisible(false);	
		}

		CCMenu menu = CCMenu.menu(home_btn, mMBack, mMForward);
		menu.setPosition(CGPoint.ccp(0,0));
		addChild(menu);
				
		numberButtons = new Vector<CCSprite>();		
		
		for (int i=0; i<3; i++) {
			for(int j=0; j<3; j++) {
				// i picks the column (x offset -260, 0 or +260 times G_SCALEX) and j picks the
				// row, with j = 0 at the top because y falls as j rises. The vector index and tag
				// - 1000 both equal i*3+j, so slot 1 is the middle of the left column.
				CCSprite image = Global.newSprite("small_board", Global.G_SWIDTH/2+(i-1)*260*Global.G_SCALEX, Global.G_SHEIGHT/2-(j-1)*320*Global.G_SCALEX, this, 1, 1);
				image.setTag(1000+i*3+j);
				numberButtons.add(image);
			}
		}
		
		initBoard();
		changeBoardView();
	}
	
	public void onButton(Object sender) {
		Global.playEffect(R.raw.sfx_btn);
		// Tag minus 1000 gives the slot, 0 to 8, and each page adds nine, so slot 4 on page 2 is
		// board 22.
		int boardIndex = ((CCMenuItemImage)(sender)).getTag() - 1000;
		boardIndex += nCurGameBoardPage*9;
		goGameScene(boardIndex);		
	}
	
	public void onReturn(Object sender) {
		Global.playEffect(R.raw.sfx_btn);
		
		CCScene scene = CCScene.node();
		scene.addChild(new MenuScene());
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void onPlay(Object sender) {
		Global.playEffect(R.raw.sfx_btn);
		Global.firstStart =true;
		
		CCScene scene = CCScene.node();
		scene.addChild(new GameScene());
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void onReplay(Object sender) {
		Global.playEffect(R.raw.sfx_btn);
		Global.firstStart = true;
		
		CCScene scene = CCScene.node();
		scene.addChild(new GameScene());
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void onBack(Object sender) {
		Global.playEffect(R.raw.sfx_btn);
		nCurGameBoardPage --;
		procVisibleButton();
	}
	public void onForward(Object sender) {
		Global.playEffect(R.raw.sfx_btn);
		nCurGameBoardPage ++;
    	procVisibleButton();
	}
	
	public void procVisibleButton() {
		// The buttons are hidden at each end so that onBack and onForward keep the page within 0
		// to nMaxGameBoardPage.
		if(nCurGameBoardPage == 0) {
			mMBack.setVisible(false);	
		} else {
			mMBack.setVisible(true);
		}
		
		if(nCurGameBoardPage == nMaxGameBoardPage) {
			mMForward.setVisible(false);	
		} else {
			mMForward.setVisible(true);
		}
		
    	changeBoardView();
	}

	public void changeBoardView() {
		String nowStageIndex = "" + (nCurGameBoardPage + 1);
		nowStageIndex += "/34";
		mPageLabel.setString(nowStageIndex);
		 
		for (int i=0; i<numberButtons.size(); i++) {
			CCSprite spBoard = numberButtons.elementAt(i);
			// Slot i on the page shows board nCurGameBoardPage*9 + i, so page 33 covers boards 297
			// to 305.
			viewBoard(nCurGameBoardPage*9+i, spBoard.getPosition(), i);
		}
	}
	
	public void initBoard() {		
		for (int i=0; i<numberButtons.size(); i++) {
			CCSprite spBoard = numberButtons.elementAt(i);
			initBoardItem(spBoard.getPosition(), i);
		}
	}
	
	public void initBoardItem(CGPoint pt, int buttonIndex) {
		for (int i=0; i<9; i++) {
			// Cells are 24.5 units apart, scaled by G_SCALEX, and i - 4 runs from -4 to 4, which
			// centres the 9 x 9 grid on the slot.
			float x = pt.x + (i-4)*24.5f*Global.G_SCALEX;
			for(int j=0; j<9; j++) {
				float y = pt.y - (j-4)*24.5f*Global.G_SCALEX;
				boardNumber[buttonIndex][i][j] = Global.newLabel("0", "Carter One.ttf", 25, ccColor3B.ccc3(0, 0, 0), CGPoint.ccp(x, y), this);
			}
		}
		
		for (int i=0; i<3; i++) {
			starImageStar[buttonIndex][i] = Global.newSprite("star", pt.x + (i-1)*45, pt.y+40*Global.G_SCALEX - 240, this, 140, 1);
			starImageNoStar[buttonIndex][i] = Global.newSprite("zero_star", pt.x + (i-1)*45, pt.y+40*Global.G_SCALEX - 240, this, 140, 1);
		}
		
		timeLabel[buttonIndex] = Global.newLabel("  ", "Carter One.ttf", 35, ccColor3B.ccc3(0, 0, 0), CGPoint.ccp(pt.x, pt.y-40*Global.G_SCALEX+250), this);

		for (int i=0; i<3; i++) {
			starImageStar[buttonIndex][i].setVisible(false);
			starImageNoStar[buttonIndex][i].setVisible(false);
		}
		timeLabel[buttonIndex].setVisible(false);
	}
	
	public void viewBoard(int nCurGameNumber, CGPoint pt, int buttonIndex) {
		int time = Global.stateBoardHistory[nCurGameNumber];
		
		System.out.println("value --" + nCurGameNumber + " ====" + time);
		
		// Regenerates the puzzle for this level and board number into SudokuUtils.g_gameGrid, and
		// the preview shows its cells, with cells holding 0 drawn blank.
		SudokuUtils.SudokuUtils_MakeNewGame(Global.gnCurrnetGameLevel, nCurGameNumber);
	
		for (int i=0; i<9; i++) {
			float x = pt.x + (i-4)*24.5f*Global.G_SCALEX;
			for(int j=0; j<9; j++) {
				float y = pt.y - (j-4)*24.5f*Global.G_SCALEX;
				if(SudokuUtils.g_gameGrid.grid[j][i].number == 0)
					boardNumber[buttonIndex][j][i].setString(" ");
				else
					boardNumber[buttonIndex][j][i].setString("" + SudokuUtils.g_gameGrid.grid[j][i].number);
			}
		}
		
		// Everything is hidden first, so a slot never keeps stars or a time from the board it
		// showed before.
		for (int i=0; i<3; i++) {
			starImageStar[buttonIndex][i].setVisible(false);
			starImageNoStar[buttonIndex][i].setVisible(false);
		}
		timeLabel[buttonIndex].setVisible(false);
		
		// A time of 0 marks a board with no recorded time, and the stars and time then stay
		// hidden.
		if(time == 0) return;
		
		int nStarNum = Global.getBoardScore(Global.gnCurrnetGameLevel, time);
			
		for (int i=0; i<3; i++) {
			// One filled star per point of the score, so a score of 1 shows one star and two empty
			// ones.
			if(nStarNum > i) {
				starImageStar[buttonIndex][i].setVisible(true);
			} else {
				starImageNoStar[buttonIndex][i].setVisible(true);							
			}
		}
		
		timeLabel[buttonIndex].setVisible(true);	
		timeLabel[buttonIndex].setString(GameBoardUtils.formatGameTime(time));
	}
	
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint pos = CGPoint.make(event.getX(), event.getY());
    	CGPoint glPos = CCDirector.sharedDirector().convertToGL(pos);
    	
    	for (int i=0; i<numberButtons.size(); i++) {
    		CCSprite spBoard = numberButtons.elementAt(i);
    		if(CGRect.containsPoint(spBoard.getBoundingBox(), glPos)) {
    			// The bounce scales to 1.2, then 0.9, then back to G_SCALEX, over 0.1 s each, and
    			// the scene is replaced right after the bounce starts.
    			spBoard.runAction(CCSequence.actions(CCScaleTo.action(0.1f, (float)(Global.G_SCALEX*1.2)), CCScaleTo.action(0.1f, Global.G_SCALEX*0.9f), CCScaleTo.action(0.1f, Global.G_SCALEX)));  
				    			
    			int gameNumber = nCurGameBoardPage*9 + i;		
    			goGameScene(gameNumber);
    		}
    	}
		return super.ccTouchesBegan(event);	
	}
	
	public void endMoveBy() {
		fMoveBy = false;
	}
}
