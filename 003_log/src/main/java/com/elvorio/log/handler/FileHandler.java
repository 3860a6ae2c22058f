package com.elvorio.log.handler;

import com.elvorio.log.LogEvent;
import com.elvorio.log.LogHandler;
import com.elvorio.log.store.FileStore;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

/**
 * A file handler that writes to a file through a {@link FileStore}.
 *
 */
public class FileHandler extends LogHandler
{
	/**
	 * Create a new file handler that writes to the passed file.
	 * 
	 * @param file The file to write to.
	 * @throws IOException If something goes wrong with the {@link FileStore}.
	 */
	public FileHandler(File file) throws IOException
	{
		store = FileStore.getStore(file);
	}
	/**
	 * Creates a new file handler that writes to the passed filename.
	 * 
	 * @param fileName The file to write to.
	 * @throws IOException If something goes wrong with the {@link FileStore}.
	 */

	public FileHandler(String fileName) throws IOException
	{
		this(new File(fileName));
	}

	@Override
	public boolean handle(LogEvent event)
	{
		// Events rejected by the filter count as handled and return true; otherwise the result is
		// what the store reports.
		return !filter(event) || store.store(event);
	}

	@Override
	public boolean handle(Collection<LogEvent> events)
	{
		boolean handled = true;
		for (LogEvent e : events)
		{
			// The non-short-circuit &= keeps handling the remaining events after a failure. The
			// result is false if any event failed.
			handled &= handle(e);
		}
		return handled;
	}

	@Override
	public void flush()
	{
		// flush() closes the store rather than only flushing it.
		store.close();
	}

	private FileStore store;
}
