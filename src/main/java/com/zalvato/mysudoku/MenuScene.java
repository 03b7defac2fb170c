/*
 * Builds the main menu layer: a background, a strip of four level boards placed one screen width
 * apart inside mSpriteLayer, the best time (and, in mode 0, a star rating and campaign score) for
 * the selected level, and buttons that open the game, level and options scenes. The selected level
 * lives in Global.gnCurrnetGameLevel. onBack and onForward change it, slide the strip by one
 * screen width, and when the slide ends endMoveBy refreshes the record display through
 * showMaxRecord. CreateMaxRecord must run first, because showMaxRecord only updates the labels and
 * star sprites that CreateMaxRecord created.
 */
package com.zalvato.mysudoku;

import android.util.Log;

import com.zalvato.engine.GameBoardUtils;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class MenuScene extends CCLayer {
	CCMenu menu;
		
	/**
	 * One board and one name label per level, indexes 0 to 3, matching the level range the arrow
	 * buttons allow.
	 */
	CCLabel[] selBoxLabel = new CCLabel[4];
	CCSprite[] selBox = new CCSprite[4];
	/**
	 * Holds the level boards so the whole strip can be moved as a single node by one CCMoveBy.
	 */
	CCLayer mSpriteLayer = CCLayer.node();

    /**
     * Created only when Global.gnCurrnetGameMode is 0, so showMaxRecord also touches them only in
     * that mode.
     */
    CCSprite starSprite[] = new CCSprite[3];
	CCLabel MaxScoreLabel;
    CCLabel CampaignScoreLabel;

    /**
     * True while a slide animation is running; set in onBack and onForward, cleared in endMoveBy.
     */
    boolean fMoveBy;
	
	CCMenuItemImage mMBack, mMForward;
	
	public MenuScene() {
		setIsTouchEnabled(true);
		createBack();
		createMenu();
	}

    public void createBack() {


        fMoveBy = false;

        Global.newSprite("bg", Global.G_SWIDTH / 2, Global.G_SHEIGHT / 2, this, -1, 0);
		// Select Box
		for (int i = 0; i < 4; i++)
		{
			// x = centre + width * (i - level), so the selected board sits at screen centre; with
			// level 1, board 0 is one width to the left and boards 2 and 3 lie to the right.
			selBox[i] = Global.newSprite("level_board", Global.G_SWIDTH / 2 + Global.G_SWIDTH * (i - Global.gnCurrnetGameLevel), Global.getY(440), mSpriteLayer, 0, 0);
			selBoxLabel[i] = Global.newLabel(Global.g_Game_Level_String[i], Global.G_SWIDTH / 2 + Global.G_SWIDTH * (i - Global.gnCurrnetGameLevel), Global.getY(350), "debussy.ttf", 45, ccColor3B.ccc3(0, 0, 0), mSpriteLayer);
		}
        // The strip starts at the origin; each later slide adds or removes one screen width, which
        // keeps board gnCurrnetGameLevel at the centre.
        mSpriteLayer.setPosition(CGPoint.ccp(0,0));
		this.addChild(mSpriteLayer);

        // need to load game state
        CreateMaxRecord();
	}

    // create max record labels and stars
    public void CreateMaxRecord()
    {
        // create max record label for current game level
        Global.loadGameState(Global.gnCurrnetGameMode, Global.gnCurrnetGameLevel);

        // 99999 marks "no recorded time"; the scan keeps the smallest positive entry of the
        // 300-entry history and skips zero or negative ones, e.g. {0, 312, 254, 0, ...} gives 254.
        int MaxScore = 99999;

        for (int i = 0; i < 300; i++)
        {
            if (Global.stateBoardHistory[i] > 0 && Global.stateBoardHistory[i] < MaxScore) {
                MaxScore = Global.stateBoardHistory[i];
                Log.d("showMaxRecord", "Global.stateBoardHistory[" + i + "]=" + Global.stateBoardHistory[i]);
            }
        }

		// When no positive entry exists, getBoardScore receives the 99999 marker as the time.
		int boardScore = Global.getBoardScore(Global.gnCurrnetGameLevel, MaxScore);
		// Without any recorded time, Global.stateMaxGameTime is shown instead of the scanned
		// minimum.
		if (MaxScore < 99999)
		{
			MaxScoreLabel = Global.newLabel( GameBoardUtils.formatGameTime(MaxScore), Global.G_SWIDTH / 2, Global.getY(560), "debussy.ttf", 70, ccColor3B.ccc3(255, 255, 255), this);
		}
		else
		{
			MaxScoreLabel = Global.newLabel( GameBoardUtils.formatGameTime(Global.stateMaxGameTime), Global.G_SWIDTH / 2, Global.getY(560), "debussy.ttf", 70, ccColor3B.ccc3(255, 255, 255), this);
		}

        if (Global.gnCurrnetGameMode == 0) {
            for (int i = 0; i < 3; i++) {
                // Star i is lit when boardScore > i, so a score of 2 lights the first two and
                // leaves the third empty.
                if (boardScore > i) {
                    // (i - 1) * 70 gives offsets -70, 0 and +70, spreading the three stars around
                    // x = 384.
                    starSprite[i] = Global.newSprite("menu_star", Global.getX(384 + (i - 1) * 70), Global.getY(480), this, 2, 1);
                } else {
                    starSprite[i] = Global.newSprite("zero_menu_star", Global.getX(384 + (i - 1) * 70), Global.getY(480), this, 2, 1);
                }
            }

            CampaignScoreLabel = Global.newLabel(Global.stateCampaignScore + " / 300", "debussy.ttf", 50, ccColor3B.ccc3(0, 0, 0), CGPoint.ccp(Global.G_SWIDTH / 2, Global.getY(650)), this);
        }
    }

    /**
     * Repeats the CreateMaxRecord scan for the level now selected, but changes the text and
     * textures of existing nodes instead of adding new ones; it depends on MaxScoreLabel, and in
     * mode 0 on starSprite and CampaignScoreLabel, having been created already.
     */
    public void showMaxRecord()
    {
        Global.loadGameState(Global.gnCurrnetGameMode, Global.gnCurrnetGameLevel);

        int MaxScore = 99999;
        for (int i = 0; i < 300; i++)
        {
            if (Global.stateBoardHistory[i] > 0 && Global.stateBoardHistory[i] < MaxScore) {
                MaxScore = Global.stateBoardHistory[i];
                Log.d("showMaxRecord", "Global.stateBoardHistory[" + i + "]=" + Global.stateBoardHistory[i]);
            }
        }
        if (MaxScore < 99999)
        {
            MaxScoreLabel.setString(GameBoardUtils.formatGameTime(MaxScore));
        }
        else
        {
            MaxScoreLabel.setString(GameBoardUtils.formatGameTime(Global.stateMaxGameTime));
        }

        int boardScore = Global.getBoardScore(Global.gnCurrnetGameLevel, MaxScore);

        if (Global.gnCurrnetGameMode == 0) {
            for (int i = 0; i < 3; i++) {
                if (boardScore > i) {
                    starSprite[i].setTexture(CCSprite.sprite("menu_star.png").getTexture());
                } else {
                    starSprite[i].setTexture(CCSprite.sprite("zero_menu_star.png").getTexture());
                }
            }

            CampaignScoreLabel.setString(Global.stateCampaignScore + " / 300");
        }
    }
	
	public void createMenu() {
		CCMenuItemImage menuResume = Global.newButton1("menu_button.png", "menu_button.png", Global.G_SWIDTH / 4, Global.getY(930), this, "onResume", 1);
		Global.newLabel("RESUME", Global.G_SWIDTH / 4, Global.getY(930), "debussy.ttf", 35, ccColor3B.ccc3(0, 0, 0), this);
		CCMenuItemImage menuOption = Global.newButton1("menu_button.png", "menu_button.png", Global.G_SWIDTH * 3 / 4, Global.getY(930), this, "onOption", 1);
		Global.newLabel("OPTIONS", Global.G_SWIDTH * 3 / 4, Global.getY(930), "debussy.ttf", 35, ccColor3B.ccc3(0, 0, 0), this);
		CCMenuItemImage menuReplay = Global.newButton1("menu_button.png", "menu_button.png", Global.G_SWIDTH / 2, Global.getY(830), this, "onReplay", 1);
		Global.newLabel("REPLAY", Global.G_SWIDTH / 2, Global.getY(830), "debussy.ttf", 35, ccColor3B.ccc3(0, 0, 0), this);
		// Placed at the same y as the level name labels, so tapping the centred board calls
		// onPlay.
		CCMenuItemImage  menuPlay = Global.newButton1("selectBox_empty.png", "selectBox_empty.png", Global.G_SWIDTH / 2, Global.getY(350), this, "onPlay", 1);


		mMBack = Global.newButton1("backward.png", "backward.png", Global.getX(70), Global.getY(470), this, "onBack", 1);
		mMForward = Global.newButton1("forward.png", "forward.png", Global.getX(698), Global.getY(470), this, "onForward", 1);
		// Sets the initial arrow visibility with the same edge rule that procVisibleButton applies
		// after each slide.
		if (Global.gnCurrnetGameLevel == 0)
			mMBack.setVisible(false);
		else if (Global.gnCurrnetGameLevel == 3)
			mMForward.setVisible(false);
		

		CCMenu menu = CCMenu.menu(menuResume, menuOption, menuPlay, menuReplay, mMBack, mMForward);
		menu.setPosition(CGPoint.ccp(0, 0));
		this.addChild(menu);
	}

	public void onMusic(Object sender)
	{
		Global.g_bMusicMute = Global.g_bMusicMute ? false : true;
		Global.updateGameInfo();
	}

	public void onRate(Object sender)
	{
        Global.playEffect(R.raw.sfx_btn);
        Global.MainActivity.showRateUsMessage();
	}
	
	public void onScore(Object sender)
	{
        Global.playEffect(R.raw.sfx_btn);
        Global.MainActivity.onShowLeaderboard();
	}
	
	/**
	 * Differs from onReplay only in leaving Global.firstStart false before the new GameScene is
	 * built.
	 */
	public void onResume(Object sender)
	{
		Global.playEffect(R.raw.sfx_btn);
        Global.firstStart = false;
		CCScene scene = CCScene.node();
		scene.addChild(new GameScene());
		CCDirector.sharedDirector().replaceScene(scene);		
	}

    /**
     * Sets Global.firstStart to true, then replaces this scene with a LevelScene.
     */
    public void onPlay(Object sender)
    {
        Global.playEffect(R.raw.sfx_btn);
        Global.firstStart = true;
        CCScene scene = CCScene.node();
        scene.addChild(new LevelScene());
        CCDirector.sharedDirector().replaceScene(scene);
    }

    public void onOption(Object sender)
    {
        Global.playEffect(R.raw.sfx_btn);
        CCScene scene = CCScene.node();
        scene.addChild(new OptionScene());
        CCDirector.sharedDirector().replaceScene(scene);
    }
	
	public void onReplay(Object sender)
	{
		Global.playEffect(R.raw.sfx_btn);
        Global.firstStart = true;
		CCScene scene = CCScene.node();
		scene.addChild(new GameScene());
		CCDirector.sharedDirector().replaceScene(scene);
	}

	public void onBack(Object sender)
	{
		Global.playEffect(R.raw.sfx_btn);
		// Taps during a running slide are ignored apart from the sound, so the level changes once
		// per slide and the strip stays lined up with it.
		if (!fMoveBy)
		{			
			fMoveBy = true;
			// The level changes before the slide starts; procVisibleButton then hides this arrow
			// once level 0 is reached.
			Global.gnCurrnetGameLevel --;
            procVisibleButton();
			// Moving the strip right by one screen width brings board level-1 to the centre;
			// endMoveBy runs once the 0.5 s move finishes.
			mSpriteLayer.runAction(CCSequence.actions(CCMoveBy.action(0.5f, CGPoint.ccp(Global.G_SWIDTH, 0)), CCCallFunc.action(this,"endMoveBy")));			
		}		
	}
	
	public void onForward(Object sender)
	{
		Global.playEffect(R.raw.sfx_btn);
		if (!fMoveBy)
		{
			fMoveBy = true;
			Global.gnCurrnetGameLevel ++;
            procVisibleButton();
			mSpriteLayer.runAction(CCSequence.actions(CCMoveBy.action(0.5f, CGPoint.ccp(-Global.G_SWIDTH, 0)), CCCallFunc.action(this,"endMoveBy")));
		}
		
	}

	/**
	 * Hides the back arrow at level 0 and the forward arrow at level 3 and shows both otherwise.
	 */
	public void procVisibleButton()
	{
		if (Global.gnCurrnetGameLevel == 0)
			mMBack.setVisible(false);
		else
			mMBack.setVisible(true);
		
		if (Global.gnCurrnetGameLevel == 3)
			mMForward.setVisible(false);
		else
			mMForward.setVisible(true);		
	}
	
	/**
	 * Called by CCCallFunc after the slide; the record refresh comes before the flag is cleared,
	 * so no new slide can start before the display matches the level.
	 */
	public void endMoveBy()
	{
		showMaxRecord();
		fMoveBy = false;
	}

}
