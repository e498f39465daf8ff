/*
 * Stand-in for LuaJava's org.keplerproject.luajava.LuaStateFactory; see LuaState.
 */
package org.keplerproject.luajava;

public final class LuaStateFactory {

	public static LuaState newLuaState() {
		return new LuaState();
	}
}
