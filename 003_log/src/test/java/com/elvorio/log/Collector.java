/*
 * Test LogHandler that records every event handed to it, singly or in batches, in a public list in
 * arrival order, and can list their messages; flush does nothing.
 */
package com.elvorio.log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Test handler that keeps every event it is handed.
 */
public class Collector extends LogHandler {

	public final List<LogEvent> events = new ArrayList<>();

	@Override
	public boolean handle(LogEvent event) {
		// ArrayList.add returns true, so the handler reports every single event as handled.
		return events.add(event);
	}

	@Override
	public boolean handle(Collection<LogEvent> events) {
		return this.events.addAll(events);
	}

	@Override
	public void flush() {
	}

	public List<String> messages() {
		List<String> messages = new ArrayList<>();
		for (LogEvent e : events) {
			messages.add(e.getMessage());
		}
		return messages;
	}
}
