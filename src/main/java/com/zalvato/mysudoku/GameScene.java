/*
 * Runs one sudoku play screen as a cocos2d layer. The constructor loads the saved state and builds
 * a 9x9 board of background, digit and candidate sprites, plus the menu. It then either starts a
 * board or restores the saved one. A touch selects a cell, and the number buttons either toggle
 * pencil candidates or fly to the cell and call retrieve. retrieve checks the digit and updates
 * the grid, history, lives and time, then tests for a solved grid. GetSolve fills the static
 * initGrid and answer arrays that later checks read, so it must run on the starting grid.
 */
package com.zalvato.mysudoku;

import android.util.Log;
import android.view.MotionEvent;

import com.zalvato.engine.GameBoardUtils;
import com.zalvato.engine.GameBoardView;
import com.zalvato.engine.GameGridType;
import com.zalvato.engine.Grid;
import com.zalvato.engine.SudokuUtils;
import com.zalvato.engine.sudoku_engine;

import java.util.Vector;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class GameScene extends CCLayer {
	/**
	 * Centre of the last touched cell; onButton flies the chosen number button to this point.
	 */
	CGPoint mSelPos;
	/**
	 * The nine digit buttons in order, so index i is digit i+1; DrawRect, onRemoveNumberButton and
	 * pause/help hide or show them by that index.
	 */
	Vector<CCMenuItemSprite> numberButtons;

	CCMenuItemImage		mMBack;
	CCMenuItemImage		mMResume;
	CCMenuItemImage		mMClose;
	CCMenuItemImage		mMPause;
	CCMenuItemImage		mMPencil;
	CCMenuItemToggle	mMSound ;
	CCMenu 				menu;

	CCLabel 			mTime;
	CCLabel 			mLife;
	CCLabel 			mScore;
	CCLabel 			mTimeAdd;

	CCColorLayer		mColorLayer;
	CCSprite 				mHelpBoard;

	/**
	 * fMove is true from the start of a button's fly animation until resultProc runs, and while it
	 * is set touches and button presses are ignored; fPencil switches buttons to candidate
	 * marking.
	 */
	boolean 	fMove,fPencil;	
	public static GameBoardView boardView;  // make these globally available

	int     nTime, nScore;
	public  int activeMode;
	int     nSelRow;
	int     nSelCol;
	/**
	 * nSelNumber is the 0-based digit index of the last pressed button (tag minus 100), so digit 5
	 * is stored as 4.
	 */
	int nSelNumber,nSelectMenuNum;
	public static int gameLevel;
	public static int gameNumber;
	private static GameScene _sharedGameLayer;
	/**
	 * Solution of the current board as characters, written by GetSolve and compared against in
	 * DrawRectCell and onSelectNumber.
	 */
	public static char[] answer = new char[90];
	public static char[] initGrid = new char[90];// solver string of the puzzle
	CCSprite[][] aCellItemBack = new CCSprite[9][9];
	CCSprite[][] aCellItemNo = new CCSprite[9][9];
	/**
	 * Candidate sprites per cell, indexed by digit index 0..8.
	 */
	CCSprite[][][] aCellItemNumber = new CCSprite[9][9][9];
	/**
	 * Design coordinates of the nine number buttons, passed through Global.getX/getY: digits 1 to
	 * 5 share the y=120 row and digits 6 to 9 the y=940 row.
	 */
	public static CGPoint[] _numberButtons = {
		CGPoint.ccp(160, 120),
		CGPoint.ccp(272, 120),
		CGPoint.ccp(384, 120),
		CGPoint.ccp(496, 120),
		CGPoint.ccp(608, 120),
		CGPoint.ccp(242, 940),
		CGPoint.ccp(354, 940),
		CGPoint.ccp(466, 940),
		CGPoint.ccp(578, 940)
	};

	public GameScene()
	{
		// enable touches !
		setIsTouchEnabled(true);
		// Kept so sharedGameLayer returns the most recently built instance.
		_sharedGameLayer = this;

		Global.showFullAds();

		// Order matters: initVar loads the saved state and creates mLife, and createMenu fills
		// numberButtons, before viewDidLoad uses both through onStartNewGame, DrawRect and onHelp.
		initVar();
		createBack();
		createMenu();

		loadView();
		viewDidLoad();

		// Calls TimerCount by name once a second for the life of the layer.
		schedule("TimerCount",1); 
	}

	/**
	 * Resets the game mode and the board.
	 */
	public void loadView() 
	{
		activeMode = 0;//game mode
		// The board is cleared here; viewDidLoad then either builds a new board or restores one
		// from history.
		SudokuUtils.SudokuUtils_ResetBoard();
	}

	/**
	 * Starts a new game or restores the saved one.
	 */
	public void viewDidLoad() 
	{
		if (Global.firstStart) {
			if (Global.bSelGame == true) {
				Global.stateCurSudokuNumber = Global.gnCurrnetGameNumber;
				Global.bSelGame = false;
			}
			else if ( Global.stateCampaignScore != 300) {// not all boards finished, continue with the next unsolved one
				// Looks for the next unsolved board (history entry 0): first from the board after
				// the current one up to 299, then wrapping from 0 up to the board before the
				// current one. If neither scan finds one, the current board is kept.
				int iNextHiddenNumber = Global.stateCurSudokuNumber;
				for ( iNextHiddenNumber = Global.stateCurSudokuNumber + 1 ; iNextHiddenNumber < 300 ; iNextHiddenNumber++ )
				{
					if ( Global.stateBoardHistory[iNextHiddenNumber] == 0)
						break;
				}

				if (iNextHiddenNumber >= 300) {
					iNextHiddenNumber = Global.stateCurSudokuNumber;
					for ( int i = 0 ; i < Global.stateCurSudokuNumber ; i++ )
					{
						if ( Global.stateBoardHistory[i] == 0) {
							iNextHiddenNumber = i;
							break;
						}
					}
				}
				Global.stateCurSudokuNumber = iNextHiddenNumber;
			}

			// A first start always shows the help board over the new game, which pauses the timer
			// until it is closed.
			onStartNewGame(null);
			onHelp();
		}
		else {
			// Without a first start, the board comes from the saved history instead of being
			// rebuilt.
			onUtilCommandCommon();
		}
	}

	//----------------------------------------------------------
	//				     	UTILITY METHODS
	//----------------------------------------------------------
	public void onUtilCommandCommon()
	{
		// History entry 0 is the state stored right after a new game, so GetSolve sees only the
		// starting clues; initGrid then marks every non-clue cell with '-'.
		SudokuUtils.SudokuHistory_RestoreAtIndex(0);
		GetSolve();
		// The active state is restored only after solving, so the player's entries never reach
		// initGrid or answer.
		SudokuUtils.SudokuHistory_RestoreActive();
		switchToGameMode(0);
		DrawRect();
	}

	public void showStartMessagealert() {
		Global.AlertUtils_ShowDoneAlert("RULES OF THE GAME", "Complete the SuDoku with the numbers 1 to 9 without repeating a number in any Column, Row, or 3x3 Grid.\nEvery SuDoku has just One solution.\nThis one is 'Simple' to get you started.\nGood Luck!");
	}

	//--------------------------------------------------------------------------------------
	//				     	EVENT HANDLERS
	//--------------------------------------------------------------------------------------
	/*
	 * Starts a new game with the current level and board number.
	 */
	public void onStartNewGame(final Object v) 
	{
		// Level and board number come from Global, so the caller must set them before this runs;
		// gameEnd relies on it to reset the board.
		gameLevel = Global.gnCurrnetGameLevel;
		gameNumber = Global.stateCurSudokuNumber;
		// Clears the board, time, score and history before the new puzzle is made, so the history
		// entry added below becomes entry 0.
		initStartGameVariables();
		System.out.println("gameLevel --"+ gameLevel + " ==gameNumber=="+gameNumber); 
		// Start a new sudoku game
		SudokuUtils.SudokuUtils_MakeNewGame( gameLevel, gameNumber );

		// De-symmetrize clues
		if (Global.prefSymmetryMode == 1 && Global.RANDOM_FLOAT() > 0.5 || Global.prefSymmetryMode == 2) 
		{
			SudokuUtils.SudokuUtils_Desymmetrize(SudokuUtils.g_gameGrid);
		}

		// Store game level / number for later saving
		Global.stateCurSudokuLevel  = gameLevel;
		Global.stateCurSudokuNumber = gameNumber;
		Global.stateGameInProgress  = true;
		Global.stateGameScore       = 0;

		// Switch to 'game' mode
		switchToGameMode(0);
		// Add current state to history
		SudokuUtils.SudokuHistory_AddCurrentState();
		// reset lives
		Global.gnLives = 3;
		mLife.setString("Lives " + Global.gnLives);

		// Solved after the board is final, so answer matches the desymmetrized clues.
		GetSolve();
		DrawRect();
	}
	
	public void GetSolve() {	
		// initGrid receives the grid in solver form, so it is overwritten on every call.
		SudokuUtils.SudokuUtils_GridToSolverString(SudokuUtils.g_gameGrid, initGrid);
			sudoku_engine.init_solve_engine(1,0);
			Grid grids = sudoku_engine.solve_sudoku(initGrid);
			if (grids != null) {
				// answer is written only when a solution exists; otherwise it keeps its previous
				// contents.
				if ( grids.solncount >= 1)
					sudoku_engine.format_answer(grids, answer);
				// Each solve's solution list is released here.
				sudoku_engine.free_soln_list(grids);
			}	
	}
	/**
	 * Redraws all 81 cells from the grid and hides the button of every digit already placed nine
	 * times.
	 */
	public void DrawRect() {
		int[] chk = new int[10];
		for (int i= 0; i < 9; i++)
			chk[i] = 0;
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				DrawRectCell(SudokuUtils.g_gameGrid.grid[i][j], i, j);	
				// chk is indexed by digit minus one, so digit 9 counts in chk[8].
				if (SudokuUtils.g_gameGrid.grid[i][j].number > 0)
					chk[SudokuUtils.g_gameGrid.grid[i][j].number-1]++;			
			}
		}
		for (int i = 0; i < 9; i++) {
			if (chk[i] == 9)
				numberButtons.elementAt(i).setVisible(false);
		}		
	}
	public void DrawRectCell(GameGridType.SudokuGridItemType cell, int x, int y) {
		// Empty cells, and cells with colour -1, show their candidate marks instead of a digit.
		if (cell.number == 0 || cell.color == -1) {//candidates are shown
			for (int i = 0; i < 9; i++) {
				// Candidate values 0 and 1 are drawn, while -1 marks a cleared candidate; this
				// loop only shows marks and never hides one.
				if (cell.candidates[i] >= 0 && cell.candidates[i] <= 1)
					aCellItemNumber[x][y][i].setVisible(true);
			}
		}
		else {
			//set cell.number
			aCellItemNo[x][y].setTexture(CCSprite.sprite(cell.number+".png").getTexture());			
			aCellItemNo[x][y].setVisible(true);
			// When errors are allowed, entered digits stay on the grid and non-clue ones are
			// dimmed to opacity 120 so they differ from the clues.
			if (Global.gbAllowError) {		
				if (initGrid[x*9+y] == '-') // not a given clue
					aCellItemNo[x][y].setOpacity(120);
			}
			else {
				//check with the answer;
				if (answer[x*9+y] != ((char)(cell.number + '0')) ) {
					SudokuUtils.g_gameGrid.grid[x][y].number = 0;
					aCellItemNo[x][y].setVisible(false);
				}			
			}
		}
	}
	/**
	 * Clears all nine candidates of a cell, in the grid and on screen; retrieve calls it after a
	 * digit is placed.
	 */
	public void DrawRectCellReset(int x, int y){
		for (int i = 0; i < 9; i++) {
			SudokuUtils.g_gameGrid.grid[x][y].candidates[i] = -1;
			aCellItemNumber[x][y][i].setVisible(false);
		}
	}
	public void DrawRectPublish(int x, int y, int t) {
		// t is 0-based, so t=0 picks pub_1.png.
		aCellItemBack[x][y].setTexture(CCSprite.sprite("pub_"+(t+1)+".png").getTexture());
	}
	public void switchToGameMode(int type) 
	{
		activeMode = type;
	}

	//---------------------------------------------------------------------
	// CLASS INIT
	//---------------------------------------------------------------------
	/*
	 * Resets many state/global variables in preparation for new game
	 */
	public void initStartGameVariables() 
	{
		// The board is reset again here as well as in loadView, because onStartNewGame can run
		// without loadView, as it does from gameEnd.
		SudokuUtils.SudokuUtils_ResetBoard();
		// Reset game board positions
		Global.stateFlagPosRed    = Global.stateFlagPosGreen  = Global.stateFlagPosBlue   = Global.stateFlagPosOrange = 0;
		Global.stateGameTime      = 0;
		Global.stateGameScore     = 0;
		Global.stateAutoCandidates = false;
		//clear flags
		Global.stateFlagPosRed    = Global.stateFlagPosGreen  = Global.stateFlagPosBlue  = Global.stateFlagPosOrange = 0;

		Global.stateGameInProgress = false;

		if(Global.history != null) Global.history.clear();
	}

	/**
	 * Resets input state, loads the saved game for the current mode and level, and creates the
	 * labels, which are placed at fixed design coordinates.
	 */
	public void initVar() {
		fMove = false;
		fPencil = false;
		nTime = 0;
		nScore = 0;

		nSelCol = -1;
		nSelRow = -1;
		nSelNumber = -1;

		// Restore saved state
		Global.loadGameState(Global.gnCurrnetGameMode, Global.gnCurrnetGameLevel);
		mTime = Global.newLabel(" ", "debussy.ttf", 30, 
				ccColor3B.ccc3(0, 0, 0), CGPoint.ccp(Global.getX(102), Global.getY(965)), this);
		mLife = Global.newLabel(Global.gnLives + "lives ", "debussy.ttf", 30, 
				ccColor3B.ccc3(0, 0, 0), CGPoint.ccp(Global.getX(102), Global.getY(905)), this);
		mTimeAdd = Global.newLabel("+15s", "debussy.ttf", 40, 
				ccColor3B.ccc3(200, 0, 0), CGPoint.ccp(Global.getX(102), Global.getY(965)), this);
		// Shown only briefly by retrieve when a wrong digit adds 15 seconds.
		mTimeAdd.setVisible(false);

		// mScore and the stars exist only in campaign mode (mode 0); in other modes mScore is
		// never created.
		if (Global.gnCurrnetGameMode == 0) {//campaign
			// create scoreboard
			for (int i = 0; i < 3; i++)
				if (Global.stateMaxGameScore > i) {
					Global.newSprite("star", Global.getX(580+45*(i-1)), Global.getY(45), this, 1, 1);
				}
				else 
					Global.newSprite("zero_star", Global.getX(580+45*(i-1)), Global.getY(45), this, 1, 1);
			mScore = Global.newLabel(Global.stateCampaignScore + " / 300", "debussy.ttf", 30, 
					ccColor3B.ccc3(0, 0, 0), CGPoint.ccp(Global.getX(375), Global.getY(45)), this);
		}
	}

	public void createBack() {
		Global.newSprite("bg", Global.G_SWIDTH/2.0f, Global.G_SHEIGHT/2.0f, this, 0, 0);
		Global.newSprite("board", Global.G_SWIDTH/2.0f, Global.G_SHEIGHT/2.0f, this, 0, 1);
		// create items
		float xStartCell = Global.G_SWIDTH/2.0f;
		float yStartCell = Global.G_SHEIGHT/2.0f;
		// The first index moves a cell along screen x and the second down screen y, 70.4 design
		// units per cell around the screen centre; index 4 sits at the centre.
		for (int i = 0; i < 9; i++)
		{
			float x = xStartCell+(i-4)*70.4f*Global.G_SCALEX;
			for (int j = 0; j < 9; j++)
			{
				float y = yStartCell-(j-4)*70.4f*Global.G_SCALEX;
				aCellItemBack[i][j] = Global.newSprite("empty_cell", x, y, this, 1, 1);
				aCellItemBack[i][j].setScale(Global.G_SCALEX);
				// The tag i*9+j lets onRemoveNumberButton find the cell again from the sprite.
				aCellItemBack[i][j].setTag( i * 9 + j);
				aCellItemBack[i][j].setAnchorPoint( CGPoint.ccp(0.5f, 0.5f) );
				addChild(aCellItemBack[i][j],1);
				// The digit sprite starts hidden, and its texture is replaced whenever a digit is
				// shown.
				aCellItemNo[i][j] = Global.newSprite(i+1+"", x, y, this, 1, 1);
				aCellItemNo[i][j].setScale(Global.G_SCALEX*3/4);
				aCellItemNo[i][j].setTag( i * 9 + j);
				aCellItemNo[i][j].setAnchorPoint( CGPoint.ccp(0.5f, 0.5f));
				addChild(aCellItemNo[i][j], 2);
				aCellItemNo[i][j].setVisible(false);
				// Candidate k = s*3+t sits at column t and row s of a 3x3 mini-grid in the cell, a
				// third of a cell apart; digit 5 (k=4) sits at the centre.
				for (int t = 0; t < 3; t++) {
					float xn = x + (t-1) * 23.466667f*Global.G_SCALEX;
					for (int s = 0; s < 3; s++){
						float yn = y - (s-1) * 23.466667f*Global.G_SCALEX;
						aCellItemNumber[i][j][s*3+t] = Global.newSprite((s*3+t+1) + "", xn, yn, this, 1, 1);
						aCellItemNumber[i][j][s*3+t].setScale(Global.G_SCALEX/4);
						aCellItemNumber[i][j][s*3+t].setAnchorPoint( CGPoint.ccp(0.5f, 0.5f) );
						addChild(aCellItemNumber[i][j][s*3+t], 1);
						aCellItemNumber[i][j][s*3+t].setVisible(false);
					}
				}
			}
		}	
		
	}

	public void createMenu() {
		// Each button names its handler by string, which is called through reflection when the
		// button is pressed.
		mMBack  = Global.newButton1("back.png", "back.png", Global.getX(55), Global.getY(75), this, "onBack", 1);
		mMPause = Global.newButton1("pause.png", "pause.png", Global.getX(700), Global.getY(65), this, "onPause", 1);
		mMSound = Global.newToggleButton("sound", Global.getX(700), Global.getY(148), this, "onSound", true, 1);
		mMPencil= Global.newButton1("pencil.png", "pencil.png", Global.getX(690), Global.getY(940), this, "onPencil", 1);
		
		if (!Global.gbSound) {
			// turn off sound
			mMSound.setSelectedIndex(1);
		}
		
		// Resume takes Pause's position, and onPause and onResume swap which one is visible.
		mMResume = Global.newButton1("resume.png", "resume.png", Global.getX(700), Global.getY(65), this, "onResume", 1);
		mMClose = Global.newButton1("close.png", "close.png", Global.G_SWIDTH/2.0f+Global.G_SCALEX*270, Global.G_SHEIGHT/2.0f+Global.G_SCALEX*370, this, "onCloseHelp", 1);
		// A black overlay with alpha 155 that dims the board while paused or during help.
		mColorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 155));
		mHelpBoard = Global.newSprite("introduction", Global.G_SWIDTH/2.0f, Global.G_SHEIGHT/2.0f, this, 2, 1);
		this.addChild(mColorLayer,1);
		mColorLayer.setVisible(false);
		mMResume.setVisible(false);
		mMClose.setVisible(false);
		mHelpBoard.setVisible(false);
		// Menu z-order 2 keeps the buttons above the overlay at z-order 1, so Resume and Close
		// stay clickable.
		CCMenu menu = CCMenu.menu(mMBack, mMPause, mMResume, mMSound, mMPencil, mMClose);
		menu.setPosition(CGPoint.ccp(0, 0));
		this.addChild(menu, 2);

		numberButtons = new Vector<CCMenuItemSprite>();
		for(int i=0; i < 9; i++) {
			CCMenuItemImage item = Global.newButton1("button_"+(i+1)+".png", "button_"+(i+1)+".png", 
					Global.getX(_numberButtons[i].x), Global.getY(_numberButtons[i].y), this, "onButton", 1);
			// Tags 100..108 let onButton recover the digit index by subtracting 100.
			item.setTag(100+i);
			menu.addChild(item,2);
			numberButtons.add(item);
		}
	}

	/**
	 * Handles a digit button press in two ways: in pencil mode it toggles a candidate on the
	 * selected empty cell; otherwise it starts the placement animation that ends in retrieve.
	 */
	public void onButton(Object sender) {
		Global.playEffect(R.raw.sfx_btn);
		CCMenuItemImage item = (CCMenuItemImage) sender;
		// Presses are ignored while an animation runs or before any cell has been touched.
		if(fMove || nSelRow == -1) return;
		nSelNumber = item.getTag() - 100;
		if(!fPencil)
		{
			fMove = true;
			nSelectMenuNum = nSelNumber;
			// With animation on, retrieve runs only after the 0.5 s move and 0.2 s fade; the
			// parallel scale shrinks the button toward one cell's size.
			if (Global.gbAnimation) {
				item.runAction(CCSequence.actions(CCMoveTo.action(.5f, mSelPos),
						CCFadeOut.action(.2f),
						CCCallFunc.action(this, "retrieve")));
				item.runAction(CCSequence.actions(CCScaleTo.action(.5f, Global.G_SCALEX*70.4f/94)));
			}
			else {
				retrieve();
			}
		} else {
			// Candidates are toggled only on empty cells; a visible mark goes to -1 and a hidden
			// one to 0, the value DrawRectCell shows.
			if (SudokuUtils.g_gameGrid.grid[nSelRow][nSelCol].number == 0) {
				item.runAction(CCSequence.actions(CCScaleTo.action(.1f, Global.G_SCALEX*1.2f), 
						CCScaleTo.action(.1f, Global.G_SCALEX*.9f), 
						CCScaleTo.action(.1f, Global.G_SCALEX)));
				if (aCellItemNumber[nSelRow][nSelCol][nSelNumber].getVisible()) {
					aCellItemNumber[nSelRow][nSelCol][nSelNumber].setVisible(false);	 
					SudokuUtils.g_gameGrid.grid[nSelRow][nSelCol].candidates[nSelNumber] = -1;
				}
				else {
					aCellItemNumber[nSelRow][nSelCol][nSelNumber].setVisible(true);
					SudokuUtils.g_gameGrid.grid[nSelRow][nSelCol].candidates[nSelNumber] = 0;
				}
				SudokuUtils.SudokuHistory_AddCurrentState();
			}
		}
	}

	/**
	 * Finishes a placement: it puts the button back, then either writes the digit or applies a
	 * penalty, and every branch ends in resultProc, which clears fMove.
	 */
	public void retrieve() {
		CCMenuItemSprite item = numberButtons.elementAt(nSelNumber);
		item.setPosition(CGPoint.ccp(Global.getX(_numberButtons[nSelNumber].x), Global.getY(_numberButtons[nSelNumber].y)));
		item.setScale(Global.G_SCALEX);
		// GetCorrectValue only checks for a clash with digits already in the row, column and box,
		// not the stored solution.
		boolean gv = GetCorrectValue();
		if (Global.gbAllowError || gv) {
			// correct number
			if (Global.gbAllowError || initGrid[nSelRow*9+nSelCol] != '-') {
				// A given clue cell only shakes the button; the method returns without changing
				// the grid.
				if (initGrid[nSelRow*9+nSelCol] == '-') 
					item.runAction(CCSequence.actions(CCFadeIn.action(.4f), CCCallFunc.action(this, "resultProc")));
				else {
					// given clues cannot be overwritten
					item.runAction(CCSequence.actions(CCFadeIn.action(.2f),
							CCMoveBy.action(.05f, CGPoint.ccp(Global.G_SCALEX*10, 0)),
							CCMoveBy.action(.05f, CGPoint.ccp(-Global.G_SCALEX*20, 0)),
							CCMoveBy.action(.05f, CGPoint.ccp(Global.G_SCALEX*10, 0)),
							CCCallFunc.action(this, "resultProc")));
					return;
				}
			}
			else
				item.runAction(CCSequence.actions(CCFadeIn.action(.4f), CCCallFunc.action(this, "resultProc")));

			// Reached for a legal digit on a non-clue cell, or for any non-clue cell when errors
			// are allowed.
			aCellItemNo[nSelRow][nSelCol].setTexture(CCSprite.sprite((nSelNumber+1)+".png").getTexture());
			aCellItemNo[nSelRow][nSelCol].setVisible(true);
			if (Global.gbAllowError) {
				aCellItemNo[nSelRow][nSelCol].setOpacity(120);
			}
			SudokuUtils.g_gameGrid.grid[nSelRow][nSelCol].color = 0;
			SudokuUtils.g_gameGrid.grid[nSelRow][nSelCol].number = nSelNumber + 1;
			// Placing a digit removes the cell's pencil marks before the state is stored in
			// history.
			DrawRectCellReset(nSelRow, nSelCol);	
			SudokuUtils.SudokuHistory_AddCurrentState();
			// check victory
			onSelectNumber(nSelRow, nSelCol, true);
			if (validateSudokuSolved())
				onSudokuSolved();
		} else {
			//minus life, or game failed
			if (Global.gnLives == 0) {
				gameFail();
			}
			else {
				if (!Global.gbAllowError) {
					// Lose a life when the digit already sits in the row, column or box of an
					// empty cell; otherwise, such as a clash on a filled cell, add 15 seconds.
					if (detectRowColRect(nSelNumber, nSelRow, nSelCol)) {
						//subtract life
						Global.gnLives--;
						mLife.setString(Global.gnLives + " lives");
					}
					else {
						//add 15 seconds
						Global.stateGameTime += 15;
						mTimeAdd.setVisible(true);
						mTimeAdd.runAction(CCSequence.actions(CCFadeOut.action(.2f), CCCallFunc.action(this, "hidenLabel")));
						mTimeAdd.runAction(CCSequence.actions(CCMoveBy.action(.2f, CGPoint.ccp(0, Global.G_SCALEX*50)), CCMoveBy.action(.2f, CGPoint.ccp(0, -Global.G_SCALEX*50))));
					}
				}
			}
			item.runAction(CCSequence.actions(CCFadeIn.action(.2f),
					CCMoveBy.action(.05f, CGPoint.ccp(Global.G_SCALEX*10, 0)),
					CCMoveBy.action(.05f, CGPoint.ccp(-Global.G_SCALEX*20, 0)),
					CCMoveBy.action(.05f, CGPoint.ccp(Global.G_SCALEX*10, 0)),
					CCCallFunc.action(this, "resultProc")));
		}
	}
	public void hidenLabel() {
		mTimeAdd.setVisible(false);
	}
	/**
	 * Reports whether digit index val already appears in the row, column or 3x3 box of cell (x,
	 * y), and returns false when the cell itself is filled.
	 */
	public boolean detectRowColRect(int val, int x, int y) {
		// Turns the 0-based index into the digit character; index 4 becomes '5'.
		val = val+'0'+1;	 
		char[] g = new char[90];
		SudokuUtils.SudokuUtils_GridToSolverString(SudokuUtils.g_gameGrid, g);
		if (g[x*9+y] != '-') 
			return false;
		//row check
		for (int i = x*9; i < (x+1)*9; i++) {
			if (g[i] == val)
				return true;
		}	 
		//col
		for (int i = 0; i < 9; i++) {
			if (g[i*9+y] == val)
				return true;
		}
		//rect
		int xd = (x/3)*27;
		int yd = (y/3)*3;
		for (int i = 0; i < 3; i++) {
			for (int j= 0; j < 3; j++) {
				if (g[xd + i*9 + yd + j] == val) 
					return true;
			}
		}

		return false;
	}

	public void gameFail() {
		// The label grows for 0.5 s, and then gameEnd runs.
		CCLabel item = Global.newLabel("Game Failed", "debussy.ttf", 50,	ccColor3B.ccc3(250, 0, 0), CGPoint.ccp(Global.G_SWIDTH/2.0f, Global.G_SHEIGHT/2.0f), this);
		item.runAction(CCSequence.actions(CCScaleTo.action(.5f, Global.G_SCALEX*2), CCCallFunc.action(this, "gameEnd")));
	}
	public void gameEnd() {		
		// A fresh board is set up before the menu is shown, so lives, time and score start over.
		onStartNewGame(null);
		CCScene scene = CCScene.node();
		scene.addChild(new MenuScene());
		CCDirector.sharedDirector().replaceScene(scene);
	}

	/**
	 * Returns false when the selected digit already appears in the selected cell's row, column or
	 * box.
	 */
	public boolean GetCorrectValue() {
		Log.d("GetCorrectValue", "Checking for " + nSelNumber+ 1);
		//check rows
		for(int row = 0; row < 9; row++) {
			Log.d("GetCorrectValue", "Row " + row + "=" + SudokuUtils.g_gameGrid.grid[row][nSelCol].number);
			if(nSelNumber + 1 == SudokuUtils.g_gameGrid.grid[row][nSelCol].number) return false;
		}
		// check columns
		for(int col = 0; col < 9; col++) {
			Log.d("GetCorrectValue", "Column " + col + "=" + SudokuUtils.g_gameGrid.grid[nSelRow][col].number);
			if(nSelNumber + 1 == SudokuUtils.g_gameGrid.grid[nSelRow][col].number) return false;
		}
		// check grid
		int rowStart = (nSelRow < 3 ? 0 : (nSelRow < 6 ? 3 : 6));
		int colStart = (nSelCol < 3 ? 0 : (nSelCol < 6 ? 3 : 6));
		for(int row = rowStart; row < rowStart + 3; row++) {
			for(int col = colStart; col < colStart + 3; col++) {
				if(nSelNumber + 1 == SudokuUtils.g_gameGrid.grid[row][col].number) return false;
			}
		}
		return true;
	}

	public void resultProc() {
		fMove = false;
	}

	public void onBack(Object v) {
		Global.playEffect(R.raw.sfx_btn);
		// State and preferences are saved before the scene is replaced, so viewDidLoad can restore
		// this board later.
		Global.saveGameState(Global.gnCurrnetGameMode, Global.gnCurrnetGameLevel);
		// save to shared preferences....
		Global.saveUserPrefs();
		CCScene scene = CCScene.node();
		scene.addChild(new MenuScene());
		CCDirector.sharedDirector().replaceScene(scene);
	}
	/**
	 * Hides the game controls, shows Resume and the overlay, and sets stateGamePaused so
	 * TimerCount stops counting.
	 */
	public void onPause(Object v) {
		Global.playEffect(R.raw.sfx_btn);
		mMBack.setVisible(false);
		mMSound.setVisible(false);
		mMPause.setVisible(false);
		mMPencil.setVisible(false);
		for(int i=0; i < 9; i++) {
			numberButtons.elementAt(i).setVisible(false);
		}
		mMResume.setVisible(true);
		mColorLayer.setVisible(true);
		Global.stateGamePaused = true;
	}

	/**
	 * Like onPause but shows the help board with Close instead of Resume; both set the same pause
	 * flag.
	 */
	public void onHelp() {
		Global.playEffect(R.raw.sfx_btn);
		mMBack.setVisible(false);
		mMSound.setVisible(false);
		mMPause.setVisible(false);
		mMPencil.setVisible(false);
		for(int i=0; i < 9; i++) {
			numberButtons.elementAt(i).setVisible(false);
		}
		mMClose.setVisible(true);
		mHelpBoard.setVisible(true);
		mColorLayer.setVisible(true);
		Global.stateGamePaused = true;
	}
	
	/**
	 * Undoes onHelp and shows all nine number buttons, including any hidden by DrawRect for
	 * completed digits.
	 */
	public void onCloseHelp(Object v) {
		Global.playEffect(R.raw.sfx_btn);
		mMBack.setVisible(true);
		mMSound.setVisible(true);
		mMPause.setVisible(true);
		mMPencil.setVisible(true);
		for(int i=0; i < 9; i++) {
			numberButtons.elementAt(i).setVisible(true);
		}
		mColorLayer.setVisible(false);
		mHelpBoard.setVisible(false);
		mMClose.setVisible(false);
		Global.stateGamePaused = false;
	}
	public void onResume(Object v) {
		Global.playEffect(R.raw.sfx_btn);
		Global.stateGamePaused = false;
		mMBack.setVisible(true);
		mMSound.setVisible(true);
		mMPause.setVisible(true);
		mMPencil.setVisible(true);
		for(int i=0; i < 9; i++) {
			numberButtons.elementAt(i).setVisible(true);
		}
		mMResume.setVisible(false);
		mColorLayer.setVisible(false);
	}
	public void selCell(int x, int y) {
		// mScore exists only in campaign mode, see initVar.
		mScore.setString("Clicked - " + x + " --" + y);
	}
	/**
	 * Switches between placement and pencil mode; pencil mode swaps each button's images to the
	 * plain digit sprites, and the scale is set again after each swap.
	 */
	public void onPencil(Object v) {
		Global.playEffect(R.raw.sfx_btn);
		CCMenuItemImage item = (CCMenuItemImage) v;
		item.runAction(CCSequence.actions(CCScaleTo.action(.1f, Global.G_SCALEX*1.2f), 
				CCScaleTo.action(.1f, Global.G_SCALEX*.9f), 
				CCScaleTo.action(.1f, Global.G_SCALEX)) );
		fPencil = !fPencil;
		for(int i=0; i < numberButtons.size(); i++) {
			CCMenuItemSprite item1 = numberButtons.elementAt(i);
			if (fPencil) {
				item1.setNormalImage(CCSprite.sprite((i+1) + ".png"));		
				item1.setSelectedImage(CCSprite.sprite((i+1) + ".png"));
			}
			else {
				item1.setNormalImage(CCSprite.sprite("button_" + (i+1) + ".png"));		
				item1.setSelectedImage(CCSprite.sprite("button_" + (i+1) + ".png"));
			}
			item1.setScale(Global.G_SCALEX);
		}
	}

	public void popUpIntroduction() {
	}

	public void onSound(Object v) {
		Global.playEffect(R.raw.sfx_btn);
                //// Turn sound on/off
		Global.gbSound = !Global.gbSound; // toggle sound status
		CCMenuItemToggle item = (CCMenuItemToggle) v;
		item.runAction(CCSequence.actions(CCScaleTo.action(.1f, Global.G_SCALEX*1.2f), 
				CCScaleTo.action(.1f, Global.G_SCALEX*.9f), 
				CCScaleTo.action(.1f, Global.G_SCALEX),
				CCCallFunc.action(this, "popUpIntroduction")) );
	}

	public static GameScene sharedGameLayer() {
		return _sharedGameLayer;
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
		{
			// MotionEvent coordinates have their origin at the top left, so convertToGL turns them
			// into the scene's coordinates before hit testing.
			CGPoint tp = CGPoint.make(event.getX(), event.getY());
			CGPoint screenPos = CCDirector.sharedDirector().convertToGL(tp);
			// While a placement animation runs, touches cannot change the selected cell.
			if(!fMove) {	
				for(int i=0; i < 9; i++) {
					for(int j=0; j < 9; j++) {
						// The first cell whose background contains the touch becomes the
						// selection; touches outside the board keep the previous one.
						if(aCellItemBack[i][j].getBoundingBox().contains(screenPos.x, screenPos.y)) {
							nSelRow = i;
							nSelCol = j;
							mSelPos = aCellItemBack[i][j].getPosition();
							onSelectNumber(nSelRow, nSelCol, false);
							return super.ccTouchesBegan(event);
						}
					}
				}
			}
			return super.ccTouchesBegan(event);
		}

	public void onRemoveNumberButton(Object sender) {
		// The spun sprite's tag is its cell, whose digit names the button; nSelectMenuNum may
		// already belong to a later entry when the spin finishes.
		int cell = ((CCSprite) sender).getTag();
		// Example: tag 40 gives grid[4][4]; if it holds 7, button index 6 is hidden.
		numberButtons.get(SudokuUtils.g_gameGrid.grid[cell / 9][cell % 9].number - 1).setVisible(false);
	}
			
		 /**
		  * Repaints the highlight for the touched cell; when called after a placement (fCheck
		  * true), it also detects a digit now correctly placed nine times.
		  */
		 public void onSelectNumber(int row, int col, boolean fCheck) {
			for(int i=0; i < 81; i++) {
				// Every background is reset first, so case 3 below, which keeps the opacity as it
				// is, always inherits 255 from case 0.
				setCellBackground(i/9, i%9, 0);
			}
			char[] g = new char[90];
			SudokuUtils.SudokuUtils_GridToSolverString(SudokuUtils.g_gameGrid, g);
			if (g[row*9+col] != '-') 
			{//highlight same number
				Vector<CCSprite> items = new Vector<CCSprite>();
				char cs = g[row*9+col];
				int complete = 0;
				
				for(int i=0; i < 81; i++) {	
					if (cs == g[i])	{
						if (fCheck) {
							// Only cells matching the solution count, so wrong copies allowed in
							// error mode never complete a digit.
							if (cs == answer[i]) { // count only correctly placed numbers
								items.add(aCellItemNo[i/9] [i%9]);
								// The count reaches 9 at most once per call, so the spin starts
								// once; only the ninth sprite's spin calls onRemoveNumberButton.
								if ( ++complete == 9) {
									// number is completed
									for (int k = 0 ; k < 8 ; k++ )
									{
										CCSprite item = items.elementAt(k);
										item.runAction(CCSequence.actions(CCRotateBy.action(1,360)));
									}
									CCSprite item = items.elementAt(8);
									item.runAction(CCSequence.actions(CCRotateBy.action(1,360), CCCallFuncN.action(this, "onRemoveNumberButton")));	  
								}
							}
						}
						setCellBackground(i/9, i%9, 3);
					}
				}		
			}
			else 
			{// empty cell, highlight filled cells in its row and column
				// Start of the row in the 81-char string: row 2 covers cells 18 to 26.
				int xd = row * 9;
				for (int i = xd; i < xd + 9; i++)
				{
					if (g[i] != '-')
						setCellBackground(row, i%9, 2);
				}
				for (int i = 0; i < 9; i++)
				{
					if (g[i*9+col] != '-')
						setCellBackground(i, col, 2);
				}
				// The selected cell is painted last with the stronger opacity 150.
				setCellBackground(row, col, 1);
			}
		}
		 /**
		  * t selects the highlight: 0 plain, 1 selected, 2 related filled cell, 3 same digit;
		  * other values leave the cell as it is.
		  */
		 public void setCellBackground(int x, int y, int t) {
			switch (t){
			case 0:
				aCellItemBack[x][y].setTexture(CCSprite.sprite("empty_cell.png").getTexture());
				aCellItemBack[x][y].setOpacity(255);
				break;
			case 1:
				aCellItemBack[x][y].setTexture(CCSprite.sprite("sel_color.png").getTexture());
				aCellItemBack[x][y].setOpacity(150);
				break;
			case 2:
				aCellItemBack[x][y].setTexture(CCSprite.sprite("sel_color.png").getTexture());
				aCellItemBack[x][y].setOpacity(50);
				break;
			case 3:
				aCellItemBack[x][y].setTexture(CCSprite.sprite("pub_color.png").getTexture());
				break;
			default:
				break;
			}
		 }
		 
		 /**
		  * Called each second by the schedule in the constructor; time rises and score falls but
		  * stays at 0 or above, and both stop while paused or after a solve.
		  */
		 public void TimerCount(float dt) {
			 if (Global.stateGameInProgress && !Global.stateGamePaused) {
				 Global.stateGameTime++;
				 Global.stateGameScore--;
				 if (Global.stateGameScore < 0)
					 Global.stateGameScore = 0;
				 mTime.setString(GameBoardUtils.formatGameTime(Global.stateGameTime));
			 }
		 }

	/**
	 * Returns true only when the grid has no empty cell and matches, cell by cell, one of the
	 * solutions the engine finds for it.
	 */
	boolean validateSudokuSolved() 
	{
		char[] ip = new char[90];
		// This local array hides the static answer, so the stored solution is left as it is.
		char[] answer = new char[90];
		boolean solved = false;

		// First pass, check to make sure there are no vacant cells
		if(SudokuUtils.SudokuUtils_GetEmptyCellsCount(SudokuUtils.g_gameGrid) != 0) return false;

		// Now get a solver-compatible string version of the current grid
		SudokuUtils.SudokuUtils_GridToSolverString(SudokuUtils.g_gameGrid, ip);
		// Attempt to solve the grid
		sudoku_engine.init_solve_engine(0, 0);
		Grid grid = sudoku_engine.solve_sudoku(ip);
		int check;
		if (grid != null) {
			Grid solution = grid;
			// Compare the current grid with each solution
			while(true) {
				sudoku_engine.format_answer(solution, answer);
				// ip is rebuilt in the grid's string form before each comparison, replacing the
				// solver form it held for solve_sudoku.
				SudokuUtils.SudokuUtils_GridToString(SudokuUtils.g_gameGrid, ip);
				if (ip.equals(answer)) {
					solved = true;
				}
				// Only the first 81 characters are compared, one per cell.
				for (check = 0; check < 81; check++)
				{
					if (ip[check] != answer[check])
						break;
				}
				if (check == 81)
				{
					return true;
				}

				solution = solution.next;
				if (solution == null) break;
			} 			 
			sudoku_engine.free_soln_list(grid);
		}

		return solved;
	}
	public void onSudokuSolved() {
		// Stop game timer / reset scores etc
		Global.stateGameInProgress = false;

	
			// Scoring and board history run only when the board has a level other than -1.
			if (Global.stateCurSudokuLevel != -1)
			{	
		    	Global.stateGameScore = Global.getBoardScore(Global.stateCurSudokuLevel, Global.stateGameTime);
		    	// The best record changes when this time is faster, or when no time was stored yet
		    	// (0).
		    	if (Global.stateMaxGameTime > Global.stateGameTime || Global.stateMaxGameTime == 0) {
		    		Global.stateMaxGameScore = Global.stateGameScore;
		    		Global.stateMaxGameTime = Global.stateGameTime;
		    	}
		    	// first solve of this board counts toward the campaign score
		    	if (Global.stateBoardHistory[Global.stateCurSudokuNumber] == 0)
		    	{
		    		Global.stateCampaignScore++;
		    	}
		    	// The solve time is stored as the board's history entry, so a nonzero entry marks
		    	// a solved board for the scan in viewDidLoad.
		    	Global.stateBoardHistory[Global.stateCurSudokuNumber] = Global.stateGameTime; //save
		    	System.out.println("value --" + Global.stateCampaignScore);
		    	System.out.println("time --" + Global.stateGameTime);		    	
		    	System.out.println("stateCurSudokuNumber --" + Global.stateCurSudokuNumber);
		    	System.out.println("history --" + Global.stateBoardHistory[Global.stateCurSudokuNumber]);		    		    		
			}
	        
		// Save game state
		Global.saveGameState(Global.gnCurrnetGameMode, Global.gnCurrnetGameLevel);  	
		Global.MainActivity.onSubmitScore();
		Global.showFullAds();
		CCScene scene = CCScene.node();
		scene.addChild(new EndLayer());
		CCDirector.sharedDirector().replaceScene(scene);
	}
}
