/*
 * Prints each event that passes the inherited filter to standard output as one toString() line;
 * both handle methods return true whether or not anything was printed.
 */
package com.elvorio.log.handler;

import com.elvorio.log.LogEvent;
import com.elvorio.log.LogHandler;

import java.util.Collection;

/**
 * Displays LogEvents
 * to the console using System.out.println(LogEvent.toString()).
 * 
 */
public class StandardOutHandler extends LogHandler
{

	@Override
	public boolean handle(LogEvent event)
	{
		if(filter(event)){
			System.out.println(event.toString());
		}
		return true;
	}
	
	@Override
	public boolean handle(Collection<LogEvent> events) {
		for (LogEvent e : events) {
			handle(e);
		}
		return true;
	}
	
	/**
	 * Does nothing.
	 */
	@Override
	public void flush()
	{
		
	}
}
