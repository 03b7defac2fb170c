/*
 * Shows the logo centred on screen, waits five seconds, then resets mode and level to 0 and
 * replaces the scene with MenuScene.
 */
package com.zalvato.mysudoku;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class SplashLayer extends CCLayer {
    public SplashLayer() {
        Global.newSprite("logo", Global.G_SWIDTH / 2, Global.G_SHEIGHT / 2, this, 0, 0);
        runAction(CCSequence.actions(
                CCFiniteTimeAction.action(5),
                CCCallFuncN.action(this, "goGameLayer")
        ));
    }

    public void goGameLayer(Object sender) {
        // Reset before MenuScene is built, because its constructor uses these values to position
        // the level boards and load the saved state.
        Global.gnCurrnetGameMode = 0;
        Global.gnCurrnetGameLevel = 0;

        CCScene scene = CCScene.node();
        scene.addChild(new MenuScene());
        CCDirector.sharedDirector().replaceScene(scene);
    }

}
