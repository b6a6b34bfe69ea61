/*
 * Static logging calls that turn tag and message into text and hand them, with an android.util.Log
 * level, to the private write method. Only errorWithFlag lets the caller set the write-now flag,
 * and every call passes true for the last flag.
 */
package com.lorrarex.zeus.manager;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class Logger {
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd_HH:mm:ss");
	private static HashMap<String, File> fileMap = null;

	/**
	 * String.valueOf turns a null tag or message into the text "null" instead of failing.
	 */
	public static void d(Object tag, Object message) { // 调试信息
		write(String.valueOf(tag), String.valueOf(message), Log.DEBUG, false, true);
	}

	public static void i(Object tag, Object message) { // 信息
		write(String.valueOf(tag), String.valueOf(message), Log.INFO, false, true);
	}

	/**
	 * Unlike the other calls, the message is passed as given, so a null stays null.
	 */
	public static void e(String tag, String message) { // 错误信息
		write(String.valueOf(tag), message, Log.ERROR, false, true);
	}

	public static void v(Object tag, Object message) { // 详细信息
		write(String.valueOf(tag), String.valueOf(message), Log.VERBOSE, false, true);
	}

	public static void errorWithFlag(Object tag, Object message, boolean writeFile) { // 错误信息with标志
		write(String.valueOf(tag), String.valueOf(message), Log.ERROR, writeFile, true);
	}

	private static void write(String tag, String message, int level, boolean writeFileNow, boolean disableWriteFile) {

	}
}
