package com.elvorio.log;

import java.io.IOException;
import java.util.Collection;

/**
 * A LogStore provides storage of a log stream. This stream needs to be stored in a way such that it can be
 * retrieved.
 */
public interface LogStore {

	boolean store(LogEvent e) throws IOException;

	boolean store(Collection<LogEvent> e) throws IOException;

	Collection<LogEvent> retrieveAll() throws IOException;

	void close();

	/**
	 * Returns long, so a count above the int range can be reported.
	 */
	long size();
}
