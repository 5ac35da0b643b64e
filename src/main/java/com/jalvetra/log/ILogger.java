/*
 * Declares five log levels for messages, with info and error also taking exceptions.
 */
package com.jalvetra.log;

/**
 * Logger handed out by UnsLoggerHelper.
 */
public interface ILogger
{
	void i(String msg);

	void d(String msg);

	void v(String msg);

	void w(String msg);

	void e(String msg);

	void i(Exception exception);

	void i(String msg, Throwable e);

	void e(Exception e);

	void e(String msg, Throwable e);
}
