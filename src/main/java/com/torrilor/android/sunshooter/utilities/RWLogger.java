/*
 * Writes warnings, errors and exceptions to the Android log under a tag that names the calling
 * file, method and line. The info, debug and tracing methods have empty bodies. getInstance
 * creates the single instance lazily. Each logging method builds its tag through getLogTag, which
 * reads a fixed stack depth, so getLogTag must be called directly from one of these logging
 * methods.
 */
package com.torrilor.android.sunshooter.utilities;

import android.util.Log;

/**
 * The <code>RWLogger</code> wraps the Android logging framework. Errors,
 * warnings and exceptions are sent to the Android log; the debug, info and
 * tracing methods do nothing.
 */
public class RWLogger
{
	private static RWLogger 	loggerInstance;
	/**
	 * Bit mask of categories. RELEASE combines 32, 16 and 8 into 56.
	 */
	private static final int 	level = RWLogger.RELEASE;
	private static String 		tagPrefix = "SunShooterActivity";
	
	/**
	 * Each category is a single bit so that masks can be combined with OR. DEV_MODE and VERBOSE
	 * both set all six bits, which gives 63.
	 */
	public static final int NONE 			= 0;
	public static final int METHOD_TRACING	= 1;
	public static final int DEBUG			= 1 << 1;
	public static final int INFO			= 1 << 2;
	public static final int WARNING			= 1 << 3;
	public static final int ERROR 			= 1 << 4;
	public static final int EXCEPTION 		= 1 << 5;
	public static final int NO_TRACING		= EXCEPTION | ERROR | WARNING | INFO | DEBUG;	// Full logging except for method tracing
	public static final int RELEASE 		= 	EXCEPTION | ERROR | WARNING;
	public static final int DEV_MODE 		= 	EXCEPTION | ERROR | WARNING | METHOD_TRACING | INFO | DEBUG;	// Full logging
	public static final int VERBOSE 		= 	EXCEPTION | ERROR | WARNING | METHOD_TRACING | INFO | DEBUG;
	
	private RWLogger()
	{
	}

	public static RWLogger getInstance()
	{
		if (loggerInstance == null)
		{
			loggerInstance = new RWLogger();
		}
		
		return loggerInstance;
	}

	public void error(String s, String msg)
	{
			String tag = getLogTag();
			
			// When the first argument is non-null, it is appended to the generated tag after " :
			// ".
			if (s != null)
			{
				tag = tag + " : " + s;
			}

			if (msg != null)
			{
				Log.e(tag, msg);
			}
			else
			{
				// For a null message, the text names the caller of error instead, taken from frame
				// 1 of a new stack trace.
				Log.e(tag, "NUll Message from:" + new Exception().getStackTrace()[1].toString());
			}
	}
	
	public void warning(String s, String msg)
	{
			String tag = getLogTag();
			
			if (s != null)
			{
				tag = tag + " : " + s;
			}

			if (msg != null)
			{
				Log.w(tag, msg);
			}
			else
			{
				Log.w(tag, "NUll Message from:" + new Exception().getStackTrace()[1].toString());
			}
	}
	
	public void info(String s, String msg)
	{
	}
	
	public void debug(String s, String msg)
	{
	}
	
	public void exception(String s, Exception e)
	{
			String tag = getLogTag();
			
			if (s != null)
			{
				tag = tag + " : " + s;
			}
			
			// A null exception writes nothing. Otherwise the text is the exception's string form,
			// then one stack frame per line, then blank lines.
			if (e != null)
			{
				StackTraceElement[] traceElements = e.getStackTrace();			
		    	StringBuilder exp_sb = new StringBuilder();
		    	
		    	exp_sb.append(e).append("\n");
		    	
		    	for (StackTraceElement elem : traceElements)
		    	{
		    		exp_sb.append(elem.toString()).append("\n");
		    	}
		    	
		    	exp_sb.append("\n\n");
	    	
	    		Log.e(tag, exp_sb.toString());
			}
	}
	
	public void method_entry_trace()
	{
	}
	
	public void method_entry_trace(String s)
	{
	}
	
	public void method_caller_trace()
	{
	}
	
	public void method_exit_trace()
	{
	}
	
	public void stack_trace()
	{
	}
	
	public void debug_entry_trace()
	{
	}
	
	public static String getLogTag()
	{
	    // Build logging prefix string from being called from the calling method, not this method...
		Exception e = new Exception();
	    // Frame 0 is getLogTag itself and frame 1 is the logging method, so frame 2 is the code
	    // that called the logger. Calling getLogTag from elsewhere shifts which frame is named.
	    return tagPrefix + " " + e.getStackTrace()[2].getFileName() + ": " + e.getStackTrace()[2].getMethodName() + ": Line "  + e.getStackTrace()[2].getLineNumber();
	}
}
