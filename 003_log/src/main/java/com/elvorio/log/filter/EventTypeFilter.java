package com.elvorio.log.filter;

import com.elvorio.log.LogEvent;
import com.elvorio.log.LogFilter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Only allows certain types of events to be logged based on the class type of the event.
 * Throws a FilterException if no event types are specified in the constructor.
 * 
 */
public class EventTypeFilter implements LogFilter
{
	private Set<Class> permissibleTypes;
	
	/**
	 * Create a new event type filter.
	 * @param types The permissible types to be logged.
	 * @throws FilterException If no event types are specified.
	 */
	public EventTypeFilter(Class... types) throws FilterException
	{
		// An empty type list would reject every event, so construction fails instead.
		if(types.length == 0)
		{
			throw new FilterException(context, 102);
		}
		permissibleTypes = new HashSet<Class>(Arrays.asList(types));
	}
	
	/**
	 * Compares the class type of the passed event and the specified event types from the constructor.
	 * 
	 * @param e The event to check.
	 * @return If the event is of proper type.
	 */
	@Override
	public boolean filter(LogEvent e)
	{
		for(Class c : permissibleTypes)
		{
			// This is an exact class match, not instanceof: listing LogEvent.class lets no
			// AuditEvent through.
			if(e.getClass().equals(c))
			{
				return true;
			}
		}
		return false;
	}

}
