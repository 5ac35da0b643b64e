/*
 * Sends log calls to logcat with the caller's position, and can also copy the app's logcat output
 * to a file once. Each level method asks getFunctionName for a fixed-width location string, built
 * from the first stack frame outside this class. It then either joins that string to the tag or
 * puts it before the message, depending on IS_TAG_NAME. APP_NAME, IS_TAG_NAME and the file copy
 * are read from UnsLoggerHelper's static fields when this class is first initialized. Those fields
 * must therefore be set before the first logger is requested; later changes do not reach them.
 */
package com.jalvetra.log;

import android.os.Environment;
import android.util.Log;

import java.io.IOException;

class UnsLogger implements ILogger
{

	// 只读
	private final static boolean logFlag = true; // 总的控制标志
	private final static int logLevel = Log.VERBOSE; // 输出的最小日志级别

	/** 最大线程名称长度*/
	private static final int THREAD_LEN   = 15;
	/** 最大方法名称长度 */
	private static final int METHOD_LEN   = 15;
	/** 文件名最大长度 */
	private static final int FILE_LEN     = 20;
	/** logtag */
	private static final int TAG_LEN      = 3;
	/** line no */
	private static final int LINE_LEN     = 4;

	/** 打印格式 logTag [ fileName # lineNo methodName() : threadName ] */
	private static final String LOG_FORMAT = "%-" + TAG_LEN + "s [ %-" +FILE_LEN+
			"s # %" +LINE_LEN+"d %-"+ METHOD_LEN + "s : %-" + THREAD_LEN + "s ]";

	private static final String APP_NAME = UnsLoggerHelper.APPNAME;
	/** 保存到文件时不把位置信息放入标签 */
	public static final boolean IS_TAG_NAME = UnsLoggerHelper.SAVE_TO_FILE ? false : UnsLoggerHelper.TAG_HAS_NAME;

	/**
	 * Runs once at class initialization. When SAVE_TO_FILE is set, it writes logcat entries for
	 * the APP_NAME tag to a file at the external storage root named APP_NAME plus the current
	 * millisecond time, so each process start makes a new file.
	 */
	static
	{
		if (UnsLoggerHelper.SAVE_TO_FILE)
		{
			// LOG输出到文件
			startLog(null, APP_NAME + System.currentTimeMillis(),
					APP_NAME);
		}
	}

	/**
	 * 记录logcat日志到文件
	 * 
	 * @param logPath 日志存放的目录 ，如果传入空则，保存到根目录
	 * @param logFileFullName
	 *            日志文件的名称（不含后缀 .log）
	 * @param queryField
	 *            查询的字段
	 */
	private static void startLog(String logPath, String logFileFullName,
			String queryField)
	{
		if(logPath == null){
			startLog(Environment.getExternalStorageDirectory().getPath(), logFileFullName,
					queryField, "V");
		}
		else{
			startLog(Environment.getExternalStorageDirectory().getPath()+"/"+logPath, logFileFullName,
					queryField,"V");
		}
	}

	/**
	 * 记录logcat日志到文件
	 * 
	 * @param logPath 日志存放的目录
	 * @param logFileFullName
	 *            日志文件的名称（不含后缀 .log）
	 * @param queryField
	 *            查询的字段
	 * @param level
	 *            日志级别
	 */
	private static void startLog(String logPath, String logFileFullName,
			String queryField, String level)
	{
		// The rm is waited for, so the old file is gone before logcat writes. The logcat process
		// is started without waiting and finishes on its own.
		try
		{
			// logcat -d writes what is already in the buffer and exits, -v time adds timestamps,
			// and -f names the output file. -s silences every tag except queryField at the given
			// level; queryField App with level V gives '-s App:V'.
			String cmd = "logcat -d -v time -f " + logPath + "/"
					+ logFileFullName + ".log" + " -s " + queryField + ":"
					+ level;

			// 先删除文件
			Runtime.getRuntime().exec("rm " + logPath + "/" + logFileFullName + ".log").waitFor();
			// 根据命令行，输出日志
			Runtime.getRuntime().exec(cmd);
		} catch (IOException | InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	private String mClassName = "";

	/**
	 * 不建议 构造调用，请用工厂 方法
	 * @param classfullname
	 */
	protected UnsLogger(String classfullname)
	{
		mClassName = classfullname;
	}

	public String tag = APP_NAME;

	/**
	 * 根据调用堆栈信息生成调用位置的描述
	 * 
	 * @return 调用位置的描述，找不到调用者时返回 null
	 */
	private String getFunctionName()
	{
		// The first frame left after the filter below counts as the call site. Frames of native
		// methods, of Thread and of this logger's own runtime class are skipped.
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();

		if (sts == null)
		{
			return null;
		}

		for (StackTraceElement st : sts)
		{
			// 跳过本地方法、Thread 以及本类自身的堆栈帧
			if (st.isNativeMethod()
					|| st.getClassName().equals(Thread.class.getName())
					|| st.getClassName().equals(this.getClass().getName()))
			{
				continue;
			}

			String logTag = mClassName;
			if (logTag != null && logTag.length() > TAG_LEN)
			{
				// 截取前3个字符
				logTag = logTag.substring(0, TAG_LEN);
			}

			String thread = Thread.currentThread().getName();
			if (thread != null && thread.length() > THREAD_LEN)
			{
				thread = thread.substring(0, THREAD_LEN - 2) + "..";// 超出最大长度，显示两个点
			}

			String fileName = st.getFileName(); // 返回源文件名称，如果源文件名称未知
			// 则返回 null
			if (fileName != null && fileName.length() > FILE_LEN)
			{
				fileName = fileName.substring(0, FILE_LEN - 2) + "..";// 超出最大长度，显示两个点
			}

			String methodName = st.getMethodName();
			// Names longer than 13 characters keep 11 and gain '..()', so initializeCamera becomes
			// initializeC..() and stays 15 wide like the other fields.
			if (methodName != null && methodName.length() > METHOD_LEN - 2) // 默认最大显示长度
			{
				methodName = methodName.substring(0, METHOD_LEN - 4) + "..()";// 超出最大长度，显示两个点
			}
			else
			{
				methodName += "()";
			}
			return String.format(LOG_FORMAT, logTag, fileName, st
					.getLineNumber(), methodName, thread);
		}
		// Reached only when every frame was skipped; callers then log the message without a
		// location.
		return null;
	}

	// /////////////////////////////////////////////////////////////////////
	// 普通打印方法
	// /////////////////////////////////////////////////////////////////////

	@Override
	public void i(String msg)
	{
		// With IS_TAG_NAME the location joins the tag after a dash, giving a tag like 'App-Mai [
		// ... ]'. Otherwise the tag stays plain and the location leads the message, separated by '
		// - '.
		String logInfo = getFunctionName();
		if (logInfo == null)
		{
			Log.i(tag, msg);
		}
		else
		{
			if(IS_TAG_NAME){
				Log.i(tag + "-" + logInfo, msg);
			}else{
				Log.i(tag, logInfo + " - " + msg);
			}
		}
	}

	@Override
	public void d(String msg)
	{
		String logInfo = getFunctionName();
		if (logInfo == null)
		{
			Log.d(tag, msg);
		}
		else
		{
			if(IS_TAG_NAME){
				Log.d(tag + "-" + logInfo, msg);
			}else{
				Log.d(tag, logInfo + " - " + msg);
			}
		}
	}

	@Override
	public void v(String msg)
	{
		String logInfo = getFunctionName();
		if (logInfo == null)
		{
			Log.v(tag, msg);
		}
		else
		{
			if(IS_TAG_NAME){
				Log.v(tag + "-" + logInfo, msg);
			}else{
				Log.v(tag, logInfo + " - " + msg);
			}
		}
	}

	@Override
	public void w(String msg)
	{
		String logInfo = getFunctionName();
		if (logInfo == null)
		{
			Log.w(tag, msg);
		}
		else
		{
			if(IS_TAG_NAME){
				Log.w(tag + "-" + logInfo, msg);
			}else{
				Log.w(tag, logInfo + " - " + msg);
			}
		}
	}

	@Override
	public void e(String msg)
	{
		String logInfo = getFunctionName();
		if (logInfo == null)
		{
			Log.e(tag, msg);
		}
		else
		{
			if(IS_TAG_NAME){
				Log.e(tag + "-" + logInfo, msg);
			}else{
				Log.e(tag, logInfo + " - " + msg);
			}
		}
	}

	@Override
	public void i(Exception exception)
	{
		Log.i(tag, "error", exception);
	}

	@Override
	public void i(String msg, Throwable e)
	{
		// The message becomes '{Thread:<name>}[<full class name><location>:] msg' plus a newline,
		// and Log appends the throwable's trace. IS_TAG_NAME plays no part here.
		String logInfo = getFunctionName();
		Log.i(tag, "{Thread:" + Thread.currentThread().getName() + "}" + "["
				+ mClassName + logInfo + ":] " + msg + "\n", e);

	}

	@Override
	public void e(Exception e)
	{
		Log.e(tag, "error", e);
	}

	@Override
	public void e(String msg, Throwable e)
	{
		String logInfo = getFunctionName();
		Log.e(tag, "{Thread:" + Thread.currentThread().getName() + "}" + "["
				+ mClassName + logInfo + ":] " + msg + "\n", e);
	}
}
