/*
 * Options layer with two toggles that flip Global.gbAnimation and Global.gbAllowError, and a back
 * button that replaces the scene with a new MenuScene. Each toggle starts at index 0 when its flag
 * is true and at index 1 when it is false. Each tap then flips the flag in the handler without
 * reading the toggle, so the picture and the flag stay in step only because they begin in step.
 */
package com.zalvato.mysudoku;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class OptionScene extends CCLayer {

	CCMenuItemImage iNoADS;
	
	public OptionScene() {
		setIsTouchEnabled(true);	
		createBack();
		createMenu();
	}
	
	public void createBack() {
		Global.newSprite("bg", Global.G_SWIDTH / 2, Global.G_SHEIGHT / 2, this, 0, 0);
		Global.newLabel("OPTIONS", Global.G_SWIDTH / 2, Global.getY(120), "debussy.ttf", 40, ccColor3B.ccc3(0, 0, 0), this);
	}
	
	public void createMenu() {
		CCMenuItemImage bBack = Global.newButton1("back.png", "back.png", Global.getX(100), Global.getY(85), this, "onHome", 1);

		Global.newLabel("Board Animation", Global.G_SWIDTH * 1 / 4, Global.getY(265), "debussy.ttf", 30, ccColor3B.ccc3(0, 0, 0), this);
		CCMenuItemToggle toggleAni = Global.newToggleButton("menu", Global.G_SWIDTH * 3 / 4, Global.getY(265), this, "onAni", true, 1);
		// Index 0 stands for "on": true selects 0 and false selects 1, keeping the toggle image
		// consistent with the flag it flips.
		if (Global.gbAnimation)
			toggleAni.setSelectedIndex(0);
		else
			toggleAni.setSelectedIndex(1);
		
		Global.newLabel("Allow Errors", Global.G_SWIDTH * 1 / 4, Global.getY(405), "debussy.ttf", 30, ccColor3B.ccc3(0, 0, 0), this);
		CCMenuItemToggle toggleError = Global.newToggleButton("menu", Global.G_SWIDTH * 3 / 4, Global.getY(405), this, "onErrors", true, 1);
		if (Global.gbAllowError)
			toggleError.setSelectedIndex(0);
		else
			toggleError.setSelectedIndex(1);

		CCMenu menu = CCMenu.menu(bBack, toggleAni, toggleError);
		menu.setPosition(CGPoint.ccp(0, 0));
		this.addChild(menu, 0);
	}
	
	/**
	 * A fresh MenuScene is built, reading the selected mode and level again from Global.
	 */
	public void onHome(Object sender)
	{
		Global.playEffect(R.raw.sfx_btn);
		CCScene scene = CCScene.node();
		scene.addChild(new MenuScene());
		CCDirector.sharedDirector().replaceScene(scene);		
	}
	
	public void onAni(Object sender)
	{
		Global.playEffect(R.raw.sfx_btn);
		// Inverts the flag rather than reading the toggle's selected index.
		Global.gbAnimation = Global.gbAnimation ? false : true;		
	}

	public void onErrors(Object sender)
	{
		Global.playEffect(R.raw.sfx_btn);
		Global.gbAllowError = Global.gbAllowError ? false : true;		
	}

	public void onInstro(Object sender)
	{
		Global.playEffect(R.raw.sfx_btn);
		Global.gbShowInstro = Global.gbShowInstro ? false : true;		
	}

}
