// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.actions.instant;

/** Passes the node running the action as the one argument. */
public class CCCallFuncN extends CCCallFunc {
	protected CCCallFuncN(Object receiver, String method) { super(receiver, method); }

	public static CCCallFuncN action(Object receiver, String method) { return new CCCallFuncN(receiver, method); }

	@Override
	protected void update(float t) { invoke(receiver, method, target); }
}
