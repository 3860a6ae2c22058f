/*
 * Base for handlers that write events somewhere. The manager calls handleEvent, which runs the
 * subclass's handle and, if that returns false, passes the same event down a chain of fail
 * handlers. setFailHandler refuses a chain that would loop back to this handler. Subclasses can
 * apply their own filters through filter().
 */
package com.elvorio.log;

import com.elvorio.log.filter.Filterable;
import com.elvorio.log.handler.RecursiveFailHandlerException;

import java.util.ArrayList;
import java.util.Collection;

public abstract class LogHandler implements Filterable {

	protected ArrayList<LogFilter> filters = new ArrayList<>();
	protected LogHandler failHandler;
	protected static LogContext context = LogManager.getContext(LogManager.getApplicationName(), "Handlers");

	@Override
	public boolean addFilter(LogFilter filter) {
		return filters.add(filter);
	}

	@Override
	public boolean removeFilter(LogFilter filter) {
		return filters.remove(filter);
	}

	/**
	 * Sets the fail handler, refusing one whose chain of fail handlers leads back to this handler.
	 * @throws com.elvorio.log.handler.RecursiveFailHandlerException
	 */
	public void setFailHandler(LogHandler failHandle) throws RecursiveFailHandlerException {

		//so we don't check the old fail handle
		LogHandler old = this.failHandler;
		// With this handler's link cleared, a chain that reaches this handler stops here, so the
		// check sees a loop. For example, if B already falls back to A, then A.setFailHandler(B)
		// walks B then A, finds A equal to A, and throws.
		this.failHandler = null;
		//Check to see if this will be recursive
		if (failHandle.checkRecursiveHandler(this)) {
			// Restores the previous fail handler, so a refused call leaves the handler unchanged.
			this.failHandler = old;
			throw new RecursiveFailHandlerException(context, 101);
		}
		this.failHandler = failHandle;
	}

	public void removeFailHandler() {
		this.failHandler = null;
	}

	/**
	 * Follows the chain to its last handler and compares only that one with compare.
	 */
	private boolean checkRecursiveHandler(LogHandler compare) {
		if (failHandler != null) {
			return failHandler.checkRecursiveHandler(compare);
		} else {
			return this.equals(compare);
		}
	}

	void handleEvent(LogEvent event) {
		// Falls through to the fail handler only when handle reports failure; with no fail handler
		// the event is dropped.
		if (!handle(event) && failHandler != null) {
			failHandler.handleEvent(event);
		}
	}

	void handleEvent(Collection<LogEvent> events) {
		if (!handle(events) && failHandler != null) {
			failHandler.handleEvent(events);
		}
	}

	/**
	 * Every filter must accept the event; an empty list accepts all.
	 */
	protected boolean filter(LogEvent e) {
		for (LogFilter f : filters) {
			if (!f.filter(e)) {
				return false;
			}
		}
		return true;
	}

	public abstract boolean handle(LogEvent event);
	public abstract boolean handle(Collection<LogEvent> events);
	public abstract void flush();
}
