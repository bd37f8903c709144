/*
 * Resets and inspects, through reflection, the static login state that outlives a test in one JVM:
 * the current user, the LoginManager singleton and its private static listener list.
 */
package com.ralsanex.agent.useroperation;

import com.ralsanex.agent.Application.AppContext;

import java.lang.reflect.Field;
import java.util.List;

/** The login state lives in statics that outlast a test: a fresh test starts logged out, with no manager or listeners. */
public final class LoginState {

	private LoginState() {
	}

	public static void reset() throws Exception {
		AppContext.user = null;
		LoginManager.mLoginManager = null;
		// The listener list is private, so it is reached by reflection and cleared in place rather
		// than replaced.
		Field listeners = LoginManager.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		((List<?>) listeners.get(null)).clear();
	}

	/** How many login-state listeners the manager holds now. */
	public static int listeners() throws Exception {
		Field listeners = LoginManager.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		return ((List<?>) listeners.get(null)).size();
	}
}
