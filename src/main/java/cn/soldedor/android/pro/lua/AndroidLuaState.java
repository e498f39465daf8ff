/*
 * Wraps one LuaJava interpreter so app code can run Lua scripts fetched through a
 * TemplateDataProvider and get back what they print. The constructor builds the state, registers
 * Java callbacks as Lua globals and adds a module loader that asks the provider for script bytes.
 * Every public method is synchronized on the instance, so calls on the shared state run one at a
 * time. executeLua loads and runs a script and returns the text its println calls collected.
 * executeLuaFunction runs the script, then calls one of its global functions and returns that
 * function's result as a string.
 */
package cn.soldedor.android.pro.lua;

import android.content.Context;

import cn.soldedor.android.pro.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.keplerproject.luajava.JavaFunction;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

public class AndroidLuaState {
	static final String TAG = AndroidLuaState.class.getSimpleName();
	private Context context = null;
	/**
	 * close sets this to null; loadLuaData rebuilds the state through reset when it finds null.
	 */
	LuaState mLuaState = null;
	/**
	 * Collects println text; loadLuaData returns it and empties it only after a chunk runs without
	 * error.
	 */
	StringBuilder output = new StringBuilder();
	TemplateDataProvider provider = null;
	
	public AndroidLuaState(Context context, TemplateDataProvider provider) {
		this.context = context;
		this.provider = provider;
		initLuaState();
	}

	/**
	 * Maps Lua C API status codes to labels: 1 yield, 2 runtime, 3 syntax, 4 memory. For example,
	 * code 3 gives "Syntax error" and 7 gives "Unknown error 7".
	 */
	private synchronized String errorReason(int error) {

		switch(error) {
		case 1:
			return "Yield error";
		case 2:
			return "Runtime error";
		case 3:
			return "Syntax error";
		case 4:
			return "Out of memory";
		default:
			return "Unknown error " + error;
		}
	}

	/**
	 * Creates a fresh state with the standard libraries, then installs the callbacks and the
	 * loader. An exception during setup is only logged, so the state may then lack the later
	 * callbacks.
	 */
	private synchronized void initLuaState() {
		mLuaState = LuaStateFactory.newLuaState();
		mLuaState.openLibs();
		try {
			// Leaves this wrapper on the stack; loadLuaData clears the stack with setTop(0) before
			// each load.
			mLuaState.pushJavaObject(this);

			JavaFunction print = new JavaFunction(mLuaState) {

				@Override
				public int execute() {
					// LuaJava puts the function itself at index 1, so script arguments start at 2.
					// For example, println("a", true, nil) appends "a\ttrue\tnil\t" to output.
					for (int i = 2; i <= mLuaState.getTop(); i++) {
						int type = mLuaState.type(i);
						String type_name = mLuaState.typeName(type);
						String val = null;
						// A Java object is written through its toString; a null object falls back
						// to the type name below.
						if (type_name.equals("userdata")) {
							Object obj = mLuaState.toJavaObject(i);
							if (obj != null) {
								val = obj.toString();
							}
						} else if (type_name.equals("boolean")) {
							val = mLuaState.toBoolean(i) ? "true" : "false";
						} else {
							val = mLuaState.toString(i);
						}
						// Lua's toString gives no text for nil, tables or functions, so the type
						// name is written instead.
						if (val == null) {
							val = type_name;
						}
						output.append(val);
						output.append("\t");
						LogUtil.logError(TAG, val);
					}
					return 0;
				}
			};
			print.register("println");

			// Reads the file name from the top of the stack, which is the last argument. It asks
			// the provider for the text and hands it to the script through the global _html_data.
			// On an exception it pushes an error message that includes the stack trace.
			JavaFunction loadHtml = new JavaFunction(mLuaState) {
				@Override
				public int execute() {
					String fileName = mLuaState.toString(-1);
					try {
						String htmlData = provider.getHtmlTextData(fileName);
						mLuaState.pushString(htmlData);
						// setGlobal pops the pushed string into the global.
						mLuaState.setGlobal("_html_data");
					} catch (Exception e) {
						LogUtil.logException(TAG, e);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						PrintStream ps = new PrintStream(baos);
						e.printStackTrace(ps);
						String errMessage = "Cannot load module " + fileName + ":\n" + baos.toString();
						mLuaState.pushString(errMessage);
					}
					return 1;
				}
			};
			loadHtml.register("nativeLoadFile");
			
			// Same pattern as nativeLoadFile, but it reads resource text and stores it in
			// _resource_data.
			JavaFunction loadRes = new JavaFunction(mLuaState) {
				@Override
				public int execute() {
					String fileName = mLuaState.toString(-1);
					try {
						String resData = provider.getResorceTextData(fileName);
						mLuaState.pushString(resData);
						mLuaState.setGlobal("_resource_data");
					} catch (Exception e) {
						LogUtil.logException(TAG, e);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						PrintStream ps = new PrintStream(baos);
						e.printStackTrace(ps);
						String errMessage = "Cannot load module " + fileName + ":\n" + baos.toString();
						mLuaState.pushString(errMessage);
					}
					return 1;
				}
			};
			loadRes.register("nativeLoadResource");

			// The argument is a request string passed unchanged to getImageData; the reply lands
			// in _image_data.
			JavaFunction loadImage = new JavaFunction(mLuaState) {
				@Override
				public int execute() {
					String params = mLuaState.toString(-1);
					try {
						String images = provider.getImageData(params);
						mLuaState.pushString(images);
						mLuaState.setGlobal("_image_data");
					} catch (Exception e) {
						LogUtil.logException(TAG, e);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						PrintStream ps = new PrintStream(baos);
						e.printStackTrace(ps);
						String errMessage = "Cannot load module " + params + ":\n" + baos.toString();
						mLuaState.pushString(errMessage);
					}
					return 1;
				}
			};
			loadImage.register("nativeLoadImage");

			// require calls this with the module name. It compiles the provider's bytes as a chunk
			// named after the module. If that throws, it pushes a message naming the module, which
			// require adds to its error report.
			JavaFunction preload = new JavaFunction(mLuaState) {

				@Override
				public int execute() {
					String modulePath = mLuaState.toString(-1);
					try {
						byte[] bytes = provider.getLuaByteData(modulePath);
						mLuaState.LloadBuffer(bytes, modulePath);
					} catch (Exception e) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						PrintStream ps = new PrintStream(baos);
						e.printStackTrace(ps);
						String errMessage = "Cannot load module " + modulePath + ":\n" + baos.toString();
						mLuaState.pushString(errMessage);
					}
					return 1;
				}

			};
			// append the provider-backed loader to package.loaders
			mLuaState.getGlobal("package");
			// package.loaders is the Lua 5.1 searcher list. With the four built-in searchers, len
			// is 4 and this loader goes at 5, so the built-in searchers are tried first.
			mLuaState.getField(-1, "loaders");

			int len = mLuaState.objLen(-1);
			mLuaState.pushJavaFunction(preload);
			mLuaState.rawSetI(-2, len + 1);

			// Pops loaders, leaving package on top for the path edit.
			mLuaState.pop(1);
			// extend package.path with the app's files directory
			mLuaState.getField(-1, "path");
			// package.path becomes the old path followed by ";<files dir>/?.lua", so require also
			// searches the app's files directory, after the existing entries.
			String path = context.getFilesDir() + "/?.lua";
			mLuaState.pushString(";" + path);
			mLuaState.concat(2);
			mLuaState.setField(-2, "path");
			// Pops package, leaving the stack as it was before the edit.
			mLuaState.pop(1);

		} catch (Exception e) {
			LogUtil.logException(TAG, e);
		}
	}

	/**
	 * With ret false it only compiles data, leaves the chunk on the stack and returns null. With
	 * ret true it runs the chunk and returns the println text. Any load or run failure throws
	 * LuaException with the label and the Lua message.
	 */
	private synchronized String loadLuaData(String data, boolean ret) throws LuaException {
		if (mLuaState == null) {
			reset();
		}
		// Drops leftovers from earlier calls, such as a failed call's error message, so the
		// negative indices below refer to this chunk.
		mLuaState.setTop(0);
		int error = mLuaState.LloadString(data);
		if (ret) {
			if (error == 0) {
				mLuaState.getGlobal("debug");
				mLuaState.getField(-1, "traceback");
				// Stack trace: [chunk] becomes [chunk, debug, traceback], then [chunk, traceback]
				// after remove, then [traceback, chunk] after insert. pcall's handler index -2
				// then points at traceback, so runtime errors carry a stack trace.
				mLuaState.remove(-2);
				mLuaState.insert(-2);
				error = mLuaState.pcall(0, 0, -2);
				if (error == 0) {
					String ret_str = output.toString();
					output.setLength(0);
					return ret_str;
				}
			}
			// Reached on both load and run failure; in each case the error message is on top.
			throw new LuaException(errorReason(error) + ": " + mLuaState.toString(-1));
		}
		return null;
	}

	/**
	 * Throws if there is no provider, or if the script text is null or empty, before anything is
	 * loaded.
	 */
	private synchronized String loadLuaFile(String fileName) throws LuaException {
		if (provider == null) {
			throw new LuaException("数据提供者不存在!");
		}
		String data = provider.getLuaTextData(fileName);
		if (data == null || data.length() == 0) {
			throw new LuaException("文件" + fileName + "不存在!");
		}
		return loadLuaData(data, true);
	}

	/**
	 * A second call sees null and does nothing.
	 */
	public synchronized void close() {
		if (mLuaState != null && (!mLuaState.isClosed())) {
			mLuaState.close();
			mLuaState = null;
		}
	}

	/**
	 * Returns null when loading or running fails; the exception is logged.
	 */
	public synchronized String executeLua(String fileName) {
		String result = null;
		try {
			result = loadLuaFile(fileName);
		} catch (LuaException e) {
			LogUtil.logException(TAG, e);
		}
		return result;
	}

	/**
	 * Running the file first defines its functions as globals. funcName is then called with param
	 * as a single Java object argument and must return one value. Any LuaException is logged and
	 * the method returns null.
	 */
	public synchronized String executeLuaFunction(String fileName, String funcName, Object param) {
		String result = null;
		try {
			loadLuaFile(fileName);
			mLuaState.getGlobal(funcName);
			mLuaState.pushJavaObject(param);
			// An error handler index of 0 means no handler, so the error message carries no
			// traceback.
			int error = mLuaState.pcall(1, 1, 0);
			if (error != 0) {
				throw new LuaException(errorReason(error) + ": " + mLuaState.toString(-1));
			}
			// Pops the return value into the global result, then reads it back as a LuaObject to
			// get its string form.
			mLuaState.setField(LuaState.LUA_GLOBALSINDEX, "result");
			result = mLuaState.getLuaObject("result").toString();

		} catch (LuaException e) {
			LogUtil.logException(TAG, e);
			result = null;
		}
		return result;
	}

	@SuppressWarnings("rawtypes")
	public synchronized String executeLuaFunction(String fileName, String funcName, ArrayList params) {
		String result = null;
		try {
			loadLuaFile(fileName);
			mLuaState.getGlobal(funcName);
			// Arguments are pushed in list order, so [a, b] calls funcName(a, b).
			for (Object param : params) {
				mLuaState.pushJavaObject(param);
			}
			// call is protected: a Lua error surfaces as LuaException, and the method returns
			// null.
			int error = mLuaState.pcall(params.size(), 1, 0);
			if (error != 0) {
				throw new LuaException(errorReason(error) + ": " + mLuaState.toString(-1));
			}
			mLuaState.setField(LuaState.LUA_GLOBALSINDEX, "result");
			result = mLuaState.getLuaObject("result").toString();

		} catch (LuaException e) {
			LogUtil.logException(TAG, e);
			result = null;
		}
		return result;
	}
	
	/**
	 * Closes the current state and builds a new one with all callbacks; globals set by earlier
	 * scripts are lost.
	 */
	public synchronized void reset() {
		close();
		initLuaState();
	}
}
