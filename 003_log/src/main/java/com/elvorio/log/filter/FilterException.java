package com.elvorio.log.filter;

import com.elvorio.log.LogContext;
import com.elvorio.log.LoggingException;

/**
 * An exception that occurs with a filter.
 * 
 */
public class FilterException extends LoggingException
{
	/**
	 * Package-private, so only classes in this package can create it.
	 */
	FilterException(LogContext context, int code)
	{
		super(context, code);
	}
}
