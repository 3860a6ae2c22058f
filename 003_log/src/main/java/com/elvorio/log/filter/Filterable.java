package com.elvorio.log.filter;

import com.elvorio.log.LogFilter;

/**
 * Filterable components can have {@link LogFilter} added or removed to them.
 * 
 */
public interface Filterable
{
	/**
	 * Adds a filter to the filter chain.
	 * 
	 * @param filter The filter to add.
	 * @return If the filter was added successfully.
	 */
	public boolean addFilter(LogFilter filter);
	
	/**
	 * Removes a filter from the filter chain.
	 * @param filter The filter to remove.
	 * @return If the filter was removed successfully. 
	 */
	public boolean removeFilter(LogFilter filter);
}
