package com.elvorio.log;

import java.io.IOException;
import java.util.Collection;

/**
 * A temporary storage implementation of the normal store for LogEvents.
 */
public interface TempLogStore extends LogStore {

	/**
	 * Overload of LogStore.retrieveAll that adds a truncate flag.
	 */
	Collection<LogEvent> retrieveAll(boolean truncate) throws IOException;
	void clear();
}
