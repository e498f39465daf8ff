/*
 * Stand-in for LuaJava's org.keplerproject.luajava.JavaFunction; see LuaState. As in LuaJava, a
 * called function finds itself at stack index 1 and its arguments from index 2, and returns how
 * many values from the top of the stack are its results.
 */
package org.keplerproject.luajava;

public abstract class JavaFunction {
	protected LuaState L;

	public JavaFunction(LuaState L) {
		this.L = L;
	}

	public abstract int execute() throws LuaException;

	public void register(String name) throws LuaException {
		L.pushJavaFunction(this);
		L.setGlobal(name);
	}
}
