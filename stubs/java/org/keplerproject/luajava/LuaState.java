/*
 * Stand-in for LuaJava's org.keplerproject.luajava.LuaState (the Lua 5.1 C API over JNI, whose
 * native library cannot be had). It keeps the C API's value stack in Java and runs Lua on luaj
 * (org.luaj:luaj-jse, Lua 5.2); package.loaders names package.searchers as in Lua 5.1. Only the
 * members the app calls.
 */
package org.keplerproject.luajava;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
	public static final int LUA_GLOBALSINDEX = -10002;

	private Globals globals = new Globals();
	private ArrayList<LuaValue> stack = new ArrayList<LuaValue>();
	private boolean closed = false;

	LuaState() {
		LuaC.install(globals);
	}

	public void openLibs() {
		// Replaces the whole globals table, so any global set before this call is lost;
		// luaL_openlibs instead adds the libraries to the existing globals.
		globals = JsePlatform.debugGlobals();
		LuaValue loaded = globals.get("package");
		loaded.set("loaders", loaded.get("searchers"));
	}

	public boolean isClosed() {
		return closed;
	}

	public void close() {
		closed = true;
		stack.clear();
	}

	private LuaValue value(int index) {
		if (index == LUA_GLOBALSINDEX) {
			return globals;
		}
		int i = index > 0 ? index - 1 : stack.size() + index;
		return i >= 0 && i < stack.size() ? stack.get(i) : LuaValue.NONE;
	}

	private void push(LuaValue value) {
		stack.add(value == null ? LuaValue.NIL : value);
	}

	private LuaValue popValue() {
		return stack.remove(stack.size() - 1);
	}

	public int getTop() {
		return stack.size();
	}

	public void setTop(int index) {
		int top = index >= 0 ? index : stack.size() + index + 1;
		while (stack.size() > top) {
			popValue();
		}
		while (stack.size() < top) {
			push(LuaValue.NIL);
		}
	}

	public void pop(int n) {
		setTop(-n - 1);
	}

	public void remove(int index) {
		stack.remove(index > 0 ? index - 1 : stack.size() + index);
	}

	public void insert(int index) {
		LuaValue top = popValue();
		stack.add(index > 0 ? index - 1 : stack.size() + index + 1, top);
	}

	public int type(int index) {
		return value(index).type();
	}

	public String typeName(int type) {
		return type == LuaValue.TNONE ? "no value" : type == LuaValue.TLIGHTUSERDATA ? "userdata" : LuaValue.TYPE_NAMES[type];
	}

	public boolean toBoolean(int index) {
		return value(index).toboolean();
	}

	public String toString(int index) {
		LuaValue value = value(index);
		return value.isstring() ? value.tojstring() : null;
	}

	public Object toJavaObject(int index) {
		LuaValue value = value(index);
		if (value.isuserdata()) {
			return value.touserdata();
		} else if (value.isboolean()) {
			return value.toboolean();
		} else if (value.type() == LuaValue.TNUMBER) {
			return value.todouble();
		} else if (value.isstring()) {
			return value.tojstring();
		}
		// Tables and functions come back as the luaj value itself, where LuaJava wraps them in a
		// LuaObject.
		return value.isnil() ? null : value;
	}

	public LuaObject getLuaObject(String globalName) {
		return new LuaObject(globals.get(globalName));
	}

	public void pushString(String text) {
		push(text == null ? LuaValue.NIL : LuaValue.valueOf(text));
	}

	public void pushJavaObject(Object object) throws LuaException {
		// Strings, numbers and booleans become plain Lua values here, while LuaJava's
		// pushJavaObject pushes every object as userdata.
		push(CoerceJavaToLua.coerce(object));
	}

	public void pushJavaFunction(final JavaFunction function) throws LuaException {
		push(new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				return callJava(function, args);
			}
		});
	}

	private Varargs callJava(JavaFunction function, Varargs args) {
		ArrayList<LuaValue> caller = stack;
		stack = new ArrayList<LuaValue>();
		try {
			push(CoerceJavaToLua.coerce(function));
			for (int i = 1; i <= args.narg(); i++) {
				push(args.arg(i));
			}
			int n = function.execute();
			return LuaValue.varargsOf(stack.subList(stack.size() - n, stack.size()).toArray(new LuaValue[n]));
		} catch (LuaException e) {
			throw new LuaError(e.getMessage());
		} finally {
			stack = caller;
		}
	}

	public void setGlobal(String name) {
		globals.set(name, popValue());
	}

	public void getGlobal(String name) {
		push(globals.get(name));
	}

	public void getField(int index, String key) {
		push(value(index).get(key));
	}

	public void setField(int index, String key) {
		LuaValue table = value(index);
		table.set(key, popValue());
	}

	public void rawSetI(int index, int n) {
		LuaValue table = value(index);
		table.rawset(n, popValue());
	}

	public int objLen(int index) {
		return value(index).rawlen();
	}

	public void concat(int n) {
		LuaValue result = LuaValue.valueOf("");
		for (int i = -n; i < 0; i++) {
			result = result.concat(value(i));
		}
		pop(n);
		push(result);
	}

	/** Returns 0, or 3 (syntax error) with the message pushed. */
	public int LloadString(String chunk) {
		try {
			push(globals.load(chunk, "string"));
			return 0;
		} catch (LuaError e) {
			pushString(e.getMessage());
			return 3;
		}
	}

	public int LloadBuffer(byte[] buffer, String name) {
		try {
			push(globals.load(new ByteArrayInputStream(buffer), name, "bt", globals));
			return 0;
		} catch (LuaError e) {
			pushString(e.getMessage());
			return 3;
		}
	}

	/** Returns 0, or 2 (runtime error) with the message, passed through the handler, pushed. */
	public int pcall(int nArgs, int nResults, int errFunc) {
		LuaValue handler = errFunc == 0 ? null : value(errFunc);
		try {
			run(nArgs, nResults);
			return 0;
		} catch (LuaError e) {
			LuaValue message = e.getMessageObject() != null ? e.getMessageObject() : LuaValue.valueOf(String.valueOf(e.getMessage()));
			// The handler runs only after the error has unwound, so a traceback taken in it misses
			// the failing frames, unlike Lua 5.1, which calls it at the error; a handler that
			// errors throws out of pcall instead of 5 being returned.
			push(handler != null && handler.isfunction() ? handler.call(message) : message);
			return 2;
		}
	}

	public void call(int nArgs, int nResults) throws LuaException {
		try {
			run(nArgs, nResults);
		} catch (LuaError e) {
			throw new LuaException(e.getMessage());
		}
	}

	private void run(int nArgs, int nResults) {
		int base = stack.size() - nArgs - 1;
		LuaValue function = stack.get(base);
		LuaValue[] args = stack.subList(base + 1, stack.size()).toArray(new LuaValue[nArgs]);
		setTop(base);
		Varargs results;
		try {
			results = function.invoke(LuaValue.varargsOf(args));
		} catch (RuntimeException e) {
			throw e instanceof LuaError ? (LuaError) e : new LuaError(e);
		}
		int n = nResults < 0 ? results.narg() : nResults;
		for (int i = 1; i <= n; i++) {
			push(results.arg(i));
		}
	}
}
