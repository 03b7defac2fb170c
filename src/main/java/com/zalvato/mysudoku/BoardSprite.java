/*
 * A board thumbnail sprite. On construction it reads the board's recorded time from
 * Global.stateBoardHistory and turns it into a star score for the current level. It then adds, as
 * its own children, three filled or empty stars and a formatted time label.
 */
package com.zalvato.mysudoku;

import com.zalvato.engine.GameBoardUtils;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class BoardSprite extends CCSprite
{	
	public static BoardSprite sprite(String image, int boardNo) {
		return new BoardSprite(image, boardNo);
	}
	
	public int 		nBoardNo;
	public int		tagNum;
	public CGPoint	position;
	public int 		nTime;
	public int 		nBoardScore;
	
	public BoardSprite(String image, int boardNo) {
		super(image);
		
		nBoardNo = boardNo;
		nTime = Global.stateBoardHistory[nBoardNo];		
		nBoardScore = Global.getBoardScore(Global.gnCurrnetGameLevel, nTime);		
		setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		setContentSize(getBoundingBox().size);		
		for (int i=0; i<3; i++) {
			if(nBoardScore > i) {
				// Stars sit 45 units apart around the centre, so i = 0, 1, 2 gives offsets -45, 0
				// and +45. With a score of 2, the first two stars are filled.
				Global.newSprite("star", getContentSize().width/2 + (i-1)*45, getContentSize().height/4, this, 1, 1);	
			} else {
				Global.newSprite("zero_star", getContentSize().width/2 + (i-1)*45, getContentSize().height/4, this, 1, 1);	
			}			
		}		
		Global.newLabel(GameBoardUtils.formatGameTime(nTime), "Carter One.ttf", 35, ccColor3B.ccc3(255, 0, 246), CGPoint.ccp(getContentSize().width/2, getContentSize().height*3/4), this).setAnchorPoint(0.5f, 0.5f);		
	}
	
	private int getBoardNo() {
		return nBoardNo;
	}
}
