/*
 * Stand-in for LuaJava's org.keplerproject.luajava.LuaObject (a reference to a Lua value); see
 * LuaState. Only toString is called.
 */
package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;

public class LuaObject {
	private final LuaValue value;

	LuaObject(LuaValue value) {
		this.value = value;
	}

	@Override
	public String toString() {
		if (value.isnil()) {
			return "nil";
		} else if (value.isstring() || value.isboolean()) {
			return value.tojstring();
		} else if (value.isuserdata()) {
			return String.valueOf(value.touserdata());
		}
		return value.typename();
	}
}
