/*
 * Builds the win screen. The constructor shows a full-screen ad, then createBack lays out the
 * background, the win title and the game time. In campaign mode it also shows the earned stars and
 * the campaign total. createMenu adds rate, leaderboard, new-game and replay buttons, whose
 * handlers either switch scenes or call into Global.MainActivity. SavePixels and SavePNG capture
 * the current GL frame as a PNG under external storage, and onShare passes that file on.
 */
package com.zalvato.mysudoku;

import android.graphics.Bitmap;
import android.os.Environment;

import com.zalvato.engine.GameBoardUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class EndLayer extends CCLayer{
	CCMenuItemImage	iNoADS;

	public EndLayer() {
		Global.showFullAds();
		
		setIsTouchEnabled(true);
		
		createBack();
		createMenu();
		
	}
	
	public void createBack() {
		Global.newSprite("bg", Global.G_SWIDTH/2, Global.G_SHEIGHT/2, this, 0, 0);
			
		Global.newSprite("selectBox", Global.G_SWIDTH/2, Global.getY(400), this, 0, 1);
		// The white 60-point title is added first and the green 65-point one goes on top of it,
		// offset by 5 design units, so the white shows around the green.
		Global.newLabel("You Win!", Global.G_SWIDTH/2, Global.getY(250), "debussy.ttf", 60, ccColor3B.ccc3(255, 255, 255), this);
		Global.newLabel("You Win!", Global.G_SWIDTH/2, Global.getY(255), "debussy.ttf", 65, ccColor3B.ccc3(0, 255, 0), this);
		Global.newLabel(GameBoardUtils.formatGameTime(Global.stateGameTime), Global.G_SWIDTH/2, Global.getY(340), "debussy.ttf", 70, ccColor3B.ccc3(255, 255, 255), this);
		
		// stars and total score are shown in campaign mode only
		if(Global.gnCurrnetGameMode == 0) {
			for(int i=0; i<3; i++) {
				// Fills one star per point of stateGameScore. A score of 2 gives menu_star at
				// design x 314 and 384 and zero_menu_star at 454, before getX is applied.
				if(Global.stateGameScore > i) {
					Global.newSprite("menu_star", Global.getX(384+(i-1)*70), Global.getY(420), this, 2, 1);			
				} else {
					Global.newSprite("zero_menu_star", Global.getX(384+(i-1)*70), Global.getY(420), this, 2, 1);
				}
			}			
			Global.newLabel(""+Global.stateCampaignScore + " / " + 300, "debussy.ttf", 45, ccColor3B.ccc3(0, 0, 0), CGPoint.ccp(Global.getX(384), Global.getY(500)), this);
		}
	}
	
	public void createMenu() {
		CCMenuItemImage	rate_btn = Global.newButton1("rateus.png", "rateus.png", Global.G_SWIDTH/2, Global.getY(580), this, "onRate", 1);

		CCMenuItemImage score_btn = Global.newButton1("menu_button.png", "menu_button.png", Global.getX(192), Global.getY(800), this, "onScore", 1);
		Global.newLabel("LEADERBOARD", Global.getX(192), Global.getY(800), "debussy.ttf", 35, ccColor3B.ccc3(0, 0, 0), this);
		
				
		CCMenuItemImage home_btn = Global.newButton1("menu_button.png", "menu_button.png", Global.getX(576), Global.getY(800), this, "onHome", 1);		
		Global.newLabel("NEW", Global.getX(576), Global.getY(800), "debussy.ttf", 35, ccColor3B.ccc3(0, 0, 0), this);
		
		CCMenuItemImage replay_btn = Global.newButton1("menu_button.png", "menu_button.png", Global.getX(384), Global.getY(900), this, "onReplay", 1);
		Global.newLabel("REPLAY", Global.getX(384), Global.getY(900), "debussy.ttf", 35, ccColor3B.ccc3(0, 0, 0), this);

		// The menu sits at the origin, so each item's position, already computed through
		// getX/getY, is used as a screen position. The string given to newButton1 matches the name
		// of the handler method below.
		CCMenu menu = CCMenu.menu(rate_btn, score_btn, home_btn, replay_btn);
		menu.setPosition(CGPoint.ccp(0,0));
		addChild(menu, 0);
	}
	
	public void onPlay(Object sender) {
		Global.playEffect(R.raw.sfx_btn);
		
		CCScene scene = CCScene.node();
		scene.addChild(new GameScene());
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void onScore(Object sender) {
		Global.playEffect(R.raw.sfx_btn);
		Global.MainActivity.onShowLeaderboard();
	}
	
	public void onRate(Object sender) {
		Global.playEffect(R.raw.sfx_btn);
		Global.MainActivity.showRateUsMessage();
	}
	
	public void onShare(Object sender) {
		Global.playEffect(R.raw.sfx_btn);
		// The path is handed on to be attached only once the screenshot has been written.
		if (SavePNG(0, 0, (int)Global.G_SWIDTH, (int)Global.G_SHEIGHT, "/sudoku.png", CCDirector.gl))
			Global.MainActivity.sendFacebookAttach("/sudoku.png");
	}
	
	public void onHome(Object sender) {
		Global.playEffect(R.raw.sfx_btn);
		
		CCScene scene = CCScene.node();
		scene.addChild(new MenuScene());
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void onReplay(Object sender) {
		Global.playEffect(R.raw.sfx_btn);
		// Set before GameScene is constructed, so the flag is already in place when the new scene
		// builds.
		Global.firstStart = true;
		
		CCScene scene = CCScene.node();
		scene.addChild(new GameScene());
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public static Bitmap SavePixels(int x, int y, int w, int h, GL10 gl)
	{
	 int b[]=new int[w*h];
	 int bt[]=new int[w*h];
	 IntBuffer ib=IntBuffer.wrap(b);
	 ib.position(0);
	 gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

	 // Rows are copied in reverse because glReadPixels returns the bottom row first while Bitmap
	 // expects the top row first. k always equals i, so row 0 lands at row h-1.
	 for(int i=0, k=0; i<h; i++, k++)
	 {//remember, that OpenGL bitmap is incompatible with Android bitmap
	  //and so, some correction need.        
	  for(int j=0; j<w; j++)
	  {
	   int pix=b[i*w+j];
	   // Swaps byte 0 and byte 2 of each int and keeps bytes 1 and 3, which moves the GL RGBA
	   // bytes into the ARGB_8888 int layout. For example, 0x11223344 becomes 0x11443322.
	   int pb=(pix>>16)&0xff;
	   int pr=(pix<<16)&0x00ff0000;
	   int pix1=(pix&0xff00ff00) | pr | pb;
	   bt[(h-k-1)*w+j]=pix1;
	  }
	 }

	 return Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
	}
	
	public static boolean SavePNG(int x, int y, int w, int h, String strFileName, GL10 gl)
	{ 
	 // Returns false only when the file cannot be opened. Flush or close failures are printed and
	 // the method still returns true, and onShare takes true as the signal to share the file.
	 Bitmap bmp=SavePixels(x, y, w, h, gl);
	 try
	 {
	  String fname=Environment.getExternalStorageDirectory().toString()+strFileName;
	  FileOutputStream fos=new FileOutputStream(fname); 
	  bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
	  // Flush the output stream
	            try {
	    fos.flush();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	            
	            // Remember to close the stream
	        	try {
	    fos.close();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	 }
	 catch(FileNotFoundException e)
	 {
	  e.printStackTrace();
	  return false;
	 }
	 return true;
	}
}
