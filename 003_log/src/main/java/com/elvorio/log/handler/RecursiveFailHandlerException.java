package com.elvorio.log.handler;

import com.elvorio.log.LogContext;
import com.elvorio.log.LoggingException;

/**
 * Signals that a fail handler itself failed to handle the passed Log Events.
 * 
 * 
 */
public class RecursiveFailHandlerException extends LoggingException
{
	/**
	 * The context and code pass unchanged to LoggingException.
	 */
	public RecursiveFailHandlerException(LogContext context, int code)
	{
		super(context, code);
	}
}
