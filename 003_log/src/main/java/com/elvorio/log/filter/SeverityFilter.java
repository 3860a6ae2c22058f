package com.elvorio.log.filter;

import com.elvorio.log.LogEvent;
import com.elvorio.log.LogFilter;
import com.elvorio.log.event.LogSeverity;
import com.elvorio.log.event.RatedEvent;

/**
 * Filter that only allows events with a certain severity level to be logged.
 * The proper way to call this class is ** new SeverityFilter(LogSeverity.FINE) **
 * Can only be used with {@link RatedEvent} objects; events without a severity
 * will always be filtered out.
 * 
 */
public class SeverityFilter implements LogFilter
{
	
	/**
	 * Creates a new severity filter.
	 * @param minSeverity The minimum severity to filter.
	 */
	public SeverityFilter(LogSeverity minSeverity)
	{
		this.minSeverity = minSeverity;
	}

	@Override
	public boolean filter(LogEvent e)
	{
		if(e instanceof RatedEvent)
		{
			// Inclusive comparison by declaration order. With minimum FINE, the levels FINE,
			// WARNING and SEVERE pass, and CONFIG through FINER do not. A null severity throws.
			if(((RatedEvent)e).getSeverity().compareTo(minSeverity) >= 0)
			{
				return true;
			}
		}
		return false;
	}
	
	private LogSeverity minSeverity;

}
