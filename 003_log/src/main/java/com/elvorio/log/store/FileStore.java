package com.elvorio.log.store;

import com.elvorio.log.LogContext;
import com.elvorio.log.LogEvent;
import com.elvorio.log.LogManager;
import com.elvorio.log.LogStore;
import com.elvorio.log.TempLogStore;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides a simple Object file on disk.  Implemented using RandomAccessFile.
 */
public class FileStore implements LogStore, TempLogStore {

    private final File file;
    private FileChannel channel;
    private FileLock lock;
    private AppendableObjectOutputStream aoo;
    private LogContext logger;
    private int numEvents;
    /**
     * One store per File key; File equality compares path names, so two different paths to one
     * file give two stores.
     */
    private static final Map<File, FileStore> fileMap = Collections.synchronizedMap(new HashMap<File, FileStore>());

    /* Private constructor. Only FileStores for each unique File may be instantiated.  Use getStore method. */
    private FileStore(File logFile) throws IOException {
        this.file = logFile;
        /* Initialize file on disk. */
        if (!file.exists()) {
            try {
                file.createNewFile();
                numEvents = 0;
            } catch (IOException ex) {
                throw new IOException("Unable to create log file!");
            }
        } else if (!file.canWrite() || !file.canRead()) {
            throw new IOException("Can not read/write file!");
        }

        logger = LogManager.getContext("FileStore: " + file.getName());
        logger.info("Starting FileStore: " + logFile.getName());

        /* Open the file and lock it; reading and writing share this channel and its position. */


        channel = new RandomAccessFile(file, "rws").getChannel();
        lock = channel.lock();
        // Besides counting, this leaves the channel positioned at the end of the file, where
        // store() appends.
        numEvents = retrieveAll().size();
    }

    /**
     * Get a FileStore associated with the specified File.
     * @param store File to associate a Logging Store with.
     * @return FileStore associated with file.
     * @throws IOException if there is a problem accessing the file referenced.
     */
    public static FileStore getStore(File store) throws IOException {
        synchronized (fileMap) {
            if (!fileMap.containsKey(store)) {
                fileMap.put(store, new FileStore(store));
            }
        }
        return fileMap.get(store);
    }

    public boolean store(LogEvent e) {
        synchronized (channel) {
            // Only the first event in an empty file writes a stream header; every later one goes
            // through the header-less stream, so the file reads back as a single stream.
            if (numEvents == 0) {
                try {
                    //Using Channel to write in order to maintain current file position
                    ObjectOutputStream oo = new ObjectOutputStream(Channels.newOutputStream(channel));
                    oo.writeObject(e);
                    oo.flush();
                } catch (IOException ex) {
                    return false;
                }
            } else {
                try {

                    aoo = getAoo();
                    aoo.appendObject(e);
                } catch (IOException ex) {
                    return false;
                }
            }
            // Counted only after a successful write.
            numEvents++;
            return true;
        }
    }

    public boolean store(Collection<LogEvent> events) {
        boolean stored = true;
        for (LogEvent e : events) {
            // The non-short-circuit &= still tries every event after a failure and reports false
            // if any failed.
            stored &= store(e);
        }
        return stored;
    }

    private AppendableObjectOutputStream getAoo() throws IOException {
        if (aoo == null) {
            aoo = new AppendableObjectOutputStream(Channels.newOutputStream(channel));
        }
        return aoo;
    }

    public void close() {

        logger.info("Closing FileStore " + file.getName());

        try {
            if (aoo != null) {
                try {
                    aoo.flush();
                } catch (IOException ex) {
                    assert false : "IOException while closing AOO.";
                }
                aoo = null;
            }
            lock.release();
            channel.close();
        } catch (IOException ex) {
            logger.severe("Problem while closing FileStore (" + file.getName() + "): " + ex.getMessage());
        }
        // After closing, getStore builds a new instance for this file instead of returning this
        // one.
        fileMap.remove(file);
    }

    /* Removes all events from file. */
    public void clear() {
        try {
            close();
            file.delete();
            // Reset so the next write starts a new stream with a header.
            numEvents = 0;
            channel = new RandomAccessFile(file, "rwd").getChannel();
            lock = channel.lock();
            // Re-registers this same instance, so getStore keeps returning it.
            fileMap.put(file, this);

        } catch (IOException ex) {
            logger.severe("Unable to restablish logfile connection in FileStore " + file.getName());
        }
    }

    public Collection<LogEvent> retrieveAll() throws IOException {
        synchronized (channel) {

            List<LogEvent> objects = new ArrayList<LogEvent>();

            //Get the end position of the file before loading all of the objects. 
            long endPosition = channel.size();

            ObjectInputStream oi = null;
            try {
                channel.position(0);
                Object o;
                oi = new ObjectInputStream(Channels.newInputStream(channel));
                try {
                    // A stored null ends the read early, and anything written after it is not
                    // returned.
                    while ((o = oi.readObject()) != null) {
                        objects.add((LogEvent) o);
                    }
                } catch (ClassNotFoundException ex) {
                    //Reading stops at an object of an unknown class: refused, as a partial list would lose the events behind it.
                    throw new IOException("Specified file holds an object of an unknown class.", ex);
                } catch (EOFException ex) {
                    /* We've reached the end of file, reset channel position. */
                    channel.position(endPosition);
                }
            } catch (EOFException ex) {
                // Thrown if the file does not contain a stream header yet
            } catch (StreamCorruptedException ex) {
                // A corrupt file closes this store and removes it from the map.
                close();
                throw new IOException("Specified file is corrupt or does not contain serialized Java Objects.");
            } catch (IOException ex) {
                close();
                throw ex;
            }

            return objects;

        }
    }

    public Collection<LogEvent> retrieveAll(boolean truncate) throws IOException {
        Collection<LogEvent> events = null;
        if (truncate) {
            // The monitor of the channel in use is held from the read through the clear.
            synchronized (channel) {
                events = retrieveAll();
                clear();
            }
        } else {
            events = retrieveAll();
        }
        return events;
    }
    
    public long size() {
        // Counted since the store opened, not re-read from disk.
        return numEvents;
    }

    /*
     * Custom Object output stream to handle the lack of a header when an additional object is written
     * to an existing file. Warning: Must only be used to append objects as a Regular object stream will
     * corrupt the file.
     */
    private class AppendableObjectOutputStream extends ObjectOutputStream {

        public AppendableObjectOutputStream(OutputStream out) throws IOException {
            super(out);
        }

        @Override
        public void writeStreamHeader() throws IOException {
            // Called from the ObjectOutputStream constructor; writing no header here is what
            // allows appending to an existing stream.
            reset();
        }

        public void appendObject(Object o) throws IOException {
            writeObject(o);
            flush();
        }
    }
}
