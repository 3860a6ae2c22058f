package com.elvorio.log.filter;

import com.elvorio.log.LogEvent;
import com.elvorio.log.LogFilter;

import java.util.LinkedList;

/**
 * Allows customization of filter chains. Uses the chain of responsibility pattern and all
 * filters must be passed before an event will be logged.
 * 
 */
public class CompositeFilter implements LogFilter
{
	/**
	 * Default constructor. Creates a new, empty, filter chain.
	 */
	public CompositeFilter()
	{
		filterChain = new LinkedList<>();
	}
	
	/**
	 * Adds a filter to the end of the filter chain.
	 * 
	 * @param filter The filter to add.
	 */
	public void addFilter(LogFilter filter)
	{
		filterChain.addLast(filter);
	}
	
	/**
	 * Adds a filter at the specified index in the filter chain.
	 * 
	 * @param index The index to add the filter at.
	 * @param filter The filter to add.
	 */
	public void addFilter(int index, LogFilter filter)
	{
		// The index must be between 0 and the chain size; LinkedList.add throws
		// IndexOutOfBoundsException otherwise.
		filterChain.add(index, filter);
	}
	
	/**
	 * Removes a filter from the filter chain.
	 * 
	 * @param filterNum The index the filter is located at.
	 * @return If the filter was removed. 
	 */
	public boolean removeFilter(int filterNum)
	{
		// Out-of-range indexes return false instead of throwing, unlike addFilter(int, LogFilter).
		if(filterNum >= 0 && filterChain.size() > filterNum)
		{
			filterChain.remove(filterNum);
			return true;
		}
		return false;
	}

	@Override
	public boolean filter(LogEvent e)
	{
		// Filters run in chain order and stop at the first rejection, so later filters never see
		// that event. An empty chain passes everything.
		for(LogFilter f : filterChain)
		{
			if(!f.filter(e))
			{
				return false;
			}
		}
		return true;
	}
	
	private LinkedList<LogFilter> filterChain;

}
