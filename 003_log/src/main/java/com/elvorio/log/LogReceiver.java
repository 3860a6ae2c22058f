/*
 * Abstract source that walks stored events as an Iterator and holds filters and a LogStore;
 * subclasses supply iteration and getAll.
 */
package com.elvorio.log;

import com.elvorio.log.filter.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class LogReceiver implements Iterator<LogEvent>, Filterable {

	protected Collection<LogEvent> events;
	protected ArrayList<LogFilter> filters = new ArrayList<>();
	protected LogStore store;

	@Override
	public boolean addFilter(LogFilter filter) {
		return filters.add(filter);
	}

	@Override
	public boolean removeFilter(LogFilter filter) {
		return filters.remove(filter);
	}

	public abstract Collection<LogEvent> getAll();
}
