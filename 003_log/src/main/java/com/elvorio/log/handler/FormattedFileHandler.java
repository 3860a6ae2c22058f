package com.elvorio.log.handler;

import com.elvorio.log.EventFormatter;
import com.elvorio.log.Formattable;
import com.elvorio.log.LogContext;
import com.elvorio.log.LogEvent;
import com.elvorio.log.LogHandler;
import com.elvorio.log.LogManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A file handler that writes to a file.
 *
 */
public class FormattedFileHandler extends LogHandler implements Formattable
{
	/**
	 * Create a new FormattedFileHandler that writes to the passed file.
	 * 
	 * @param f The file to write to.
	 * @throws IOException If the file cannot be created, opened or locked.
	 */
	public FormattedFileHandler(File f) throws IOException
	{
		file = f;
		// The context name carries the file name, so the messages below identify which handler's
		// file is affected.
		logger = LogManager.getContext("Starting FormattedFileHandler " + file.getName());
		// Create File if it does not exist
		if (!file.exists())
		{
			file.createNewFile();
		}
		// An unwritable file is only logged here; opening it in "rws" mode below then fails with
		// FileNotFoundException.
		if (!file.canWrite())
		{
			logger.severe("Unable to write to FormattedFileHandlers "
				+ file.getName() + " file store.");
		}
		// Open Random Access File for channel
		try
		{
			// "rws" makes each write reach the storage device synchronously, together with
			// metadata, trading throughput for durability.
			rac = new RandomAccessFile(file, "rws");
			// Writes go through this channel at its position, which is moved to end of file, so
			// existing content is appended to, not overwritten. channel.lock() blocks until no
			// other process holds the file; OverlappingFileLockException means this JVM already
			// holds a lock on it.
			channel = rac.getChannel();
			// Move to EOF
			channel.position(channel.size());
			// Attempt to lock the file
			lock = channel.lock();
			
		} catch (FileNotFoundException ex)
		{
			// the file exists but cannot be opened for writing
			throw ex;
		} catch (IOException | OverlappingFileLockException ex)
		{
			// the file is open but cannot be positioned or locked
			rac.close();
			// The file is closed before rethrowing so that a failed position or lock leaves no
			// open handle.
			throw ex;
		}
	}
	/**
	 * Creates a new FormattedFileHandler that writes to the passed filename.
	 * 
	 * @param fileName The file to write to.
	 * @throws IOException If the file cannot be created, opened or locked.
	 */

	public FormattedFileHandler(String fileName) throws IOException
	{
		this(new File(fileName));
	}

	@Override
	public boolean handle(LogEvent event)
	{
		if (!filter(event))
		{
			return true;
		}
		String string = null;		
		// The first formatter whose canFormat accepts the event wins, so the order of addition
		// sets priority. Without a match, toString() is used.
		for (EventFormatter f : formatters)
		{

			if (f.canFormat(event))
			{
				string = f.format(event) + separator;
				
				break;

			}
		}
		if (string == null)
		{
			string = event.toString() + separator;
		}
		try
		{
			// getBytes() uses the platform default charset.
			channel.write(ByteBuffer.wrap(string.getBytes()));
			return true;
		} catch (IOException ex)
		{
			logger.warning("Unable to convert LogEvent formatted "
				+ "String to byte[]");
			return false;
		}

	}

	@Override
	public boolean handle(Collection<LogEvent> events)
	{
		boolean handled = true;
		for (LogEvent e : events)
		{
			handled &= handle(e);
		}
		return handled;

	}

	@Override
	public void flush()
	{
		try
		{
			// After this, the channel is closed, so a later handle() gets an IOException from
			// write and returns false.
			lock.release();
			channel.close();
		} catch (IOException ex)
		{
			logger.severe("Unable to close FormattedFileHandler "
				+ file.getName() + " channel");
		}

	}

	/**
	 * Adds a formatter that is specific about special formatting
	 * for the type of event passed.
	 * @param formatter the formatter to employ
	 * @return if the formatter was added
	 */
	@Override
	public boolean addFormatter(EventFormatter formatter)
	{
		return formatters.add(formatter);
	}

	@Override
	public boolean removeFormatter(EventFormatter formatter)
	{
		return formatters.remove(formatter);
	}
	
	LogContext logger;
	private final List<EventFormatter> formatters = 
		new ArrayList<>();
	private File file;
	private FileChannel channel;
	private FileLock lock;
	/**
	 * Ends each event with the platform line separator, for example "\r\n" on Windows.
	 */
	private final String separator = System.getProperty("line.separator");
	private RandomAccessFile rac;

}
