/*
 * Stand-in for LuaJava's org.keplerproject.luajava.LuaException (LuaJava's JNI library cannot be
 * had here); see LuaState.
 */
package org.keplerproject.luajava;

public class LuaException extends Exception {

	public LuaException(String message) {
		super(message);
	}
}
