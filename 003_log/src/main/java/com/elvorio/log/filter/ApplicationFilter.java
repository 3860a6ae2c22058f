package com.elvorio.log.filter;

import com.elvorio.log.LogEvent;
import com.elvorio.log.LogFilter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Allows only events from specified applications to be logged.
 * Throws a FilterException error if no applications are specified
 * in the constructor.
 * 
 */
public class ApplicationFilter implements LogFilter
{
	private Set<String> applicationNames;
	/**
	 * An application filter that only allows events from certain applications.
	 * 
	 * @param applicationNames The applications that are allowed to pass through the filter.
	 * @throws FilterException If no application names are specified.
	 */
	public ApplicationFilter(String... applicationNames) throws FilterException
	{
		// A filter with no names would reject every event, so an empty list is refused at
		// construction.
		if(applicationNames.length == 0)
		{
			throw new FilterException(context, 103);
		}
		// Duplicates collapse in the set. Matching uses String.equals, so names are
		// case-sensitive, and a null application matches only if null was passed here.
		this.applicationNames = new HashSet<>(Arrays.asList(applicationNames));
	}
	/**
	 * Compares the LogEvent.getApplication to the application names specified in the constructor.
	 * 
	 * @param e The LogEvent to filter.
	 * @return If the event should pass the filter.
	 */
	@Override
	public boolean filter(LogEvent e)
	{
		if(applicationNames.contains(e.getApplication()))
		{
			return true;
		}
		return false;
	}

}
