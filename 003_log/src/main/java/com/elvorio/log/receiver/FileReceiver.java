/*
 * Reads every event once from the FileStore for a file at construction, then serves them filtered.
 * getAll and iterator build a fresh filtered copy on each call, while hasNext, next and remove all
 * step one shared cursor built from that copy on first use.
 */
package com.elvorio.log.receiver;

import com.elvorio.log.LogContext;
import com.elvorio.log.LogEvent;
import com.elvorio.log.LogFilter;
import com.elvorio.log.LogManager;
import com.elvorio.log.LogReceiver;
import com.elvorio.log.store.FileStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A specialized LogReceiver for use with Events which have been stored in a File.
 */
public class FileReceiver extends LogReceiver {

    LogContext logger = LogManager.getContext("FileReceiver");
    private Iterator<LogEvent> cursor;

    public FileReceiver(File logFile) throws IOException {
        store = FileStore.getStore(logFile);
        events = null;
        try {
            // Loads the whole file now; on failure the error is logged and rethrown, so no
            // receiver is built without its events.
            this.events = store.retrieveAll();
        } catch (IOException ex) {
            logger.severe("Unable to access FileStore. " + ex.getMessage());
            throw ex;
        }

    }

    public FileReceiver(String logFile) throws IOException {
        this(new File(logFile));
    }

    @Override
    public Collection<LogEvent> getAll() {
        // Works on a copy so the loaded events stay intact; an event survives only if every filter
        // accepts it, so two filters that each reject a different event drop both.
        Collection<LogEvent> passed = new ArrayList<>(events);
        for (LogFilter f : filters) {
            passed.removeIf(e -> !f.filter(e));
        }
        return passed;
    }

    public boolean hasNext() {
        return cursor().hasNext();
    }

    public LogEvent next() {
        return cursor().next();
    }

    public void remove() {
        cursor().remove();
    }

    public Iterator<LogEvent> iterator() {
        return getAll().iterator();
    }

    /* Shared iterator so that consecutive calls walk through the events. */
    private Iterator<LogEvent> cursor() {
        // The cursor is built once, so filters changed afterwards do not affect it.
        if (cursor == null) {
            cursor = getAll().iterator();
        }
        return cursor;
    }

}
