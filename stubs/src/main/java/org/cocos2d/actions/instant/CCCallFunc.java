// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCCallFunc extends CCFiniteTimeAction {
	protected final Object receiver;
	protected final String method;

	protected CCCallFunc(Object receiver, String method) {
		super(0);
		this.receiver = receiver;
		this.method = method;
	}

	public static CCCallFunc action(Object receiver, String method) { return new CCCallFunc(receiver, method); }

	@Override
	protected void update(float t) { invoke(receiver, method); }

	/** Calls the public method of that name and arity; its exceptions are rethrown unwrapped. */
	public static void invoke(Object receiver, String name, Object... args) {
		for (Method m : receiver.getClass().getMethods()) {
			if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
			try {
				m.invoke(receiver, args);
				return;
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof RuntimeException cause) throw cause;
				if (e.getCause() instanceof Error cause) throw cause;
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		// An unmatched name throws when the action runs, while cocos2d-android looks the method up
		// on construction and only prints stack traces for such failures.
		throw new RuntimeException(new NoSuchMethodException(receiver.getClass().getName() + "." + name));
	}
}
