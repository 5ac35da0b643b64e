package com.jalvetra.log;

import java.util.HashMap;
import java.util.Map;

/**
 * Global settings for UnsLogger; they are read when UnsLogger is first loaded, so change them
 * before asking for any logger.
 */
public class UnsLoggerHelper
{
	public static String APPNAME = "";
	/** 日志标签是否作为 名字 打印 true： E/<name>  false: E/<tag> <name>*/
	public static boolean TAG_HAS_NAME = true;
	/** 是否保存到文件中 */
	public static boolean SAVE_TO_FILE = false;
	/** 默认日志名称 */
	public static String DEFAULT_TAG = "tag";
	
	/**
	 * Plain HashMap with no locking; getlogger returns one shared logger per name but is not meant
	 * to be called from several threads at once.
	 */
	private static Map<String, UnsLogger> loggers = new HashMap<String, UnsLogger>();

	/**
	 * 获取默认日志对象
	 * @return
	 */
	public static ILogger getDefaultLogger()
	{
		return getlogger(DEFAULT_TAG);
	}
	/**
	 * 根据名称获取日志对象
	 * @param name
	 * @return
	 */
	public static ILogger getlogger(String name)
	{
		UnsLogger logger = loggers.get(name);
		if(logger == null){
			//创建
			logger = new UnsLogger(name);
			//保存
			loggers.put(name, logger);
		}
		return logger;
	}
}
