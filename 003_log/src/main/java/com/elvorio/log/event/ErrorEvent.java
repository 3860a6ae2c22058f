package com.elvorio.log.event;

import com.elvorio.log.LogEvent;

import javax.persistence.Entity;

/**
 * An event that records an error by its error code.
 */
@Entity
public class ErrorEvent extends LogEvent
{
	protected ErrorEvent()
	{
		
	}
	
	public ErrorEvent(int code, String logMessage)
	{
		super(logMessage);
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}

	/**
	 * Prepends the error code in brackets to the standard toString().
	 * 
	 * @return [code] [LogEvent.toString]
	 */
	@Override
	public String toString()
	{
		return "[" + code + "] " + super.toString();
	}
	
	private int code;
}
