/*
 * Keeps events in a bounded first-in-first-out queue: each store appends at the tail, then trims
 * the oldest from the head until the count is within the limit. Reads return a shallow clone taken
 * under the list's lock, and a truncating read clears under that same lock, so no event lands
 * between copy and clear. Equality rests on a random per-instance ID plus the limit.
 */
package com.elvorio.log.store;

import com.elvorio.log.LogEvent;
import com.elvorio.log.LogStore;
import com.elvorio.log.TempLogStore;

import java.util.Collection;
import java.util.LinkedList;
import java.util.UUID;

/**
 * In-memory storage of events.  MemoryStore functions as a simple Queue with a size limit.
 */
public final class MemoryStore implements LogStore, TempLogStore {
    // Unique store ID.
    private final String storeId = UUID.randomUUID().toString();
    // Initial size limit of the store
    private int limit = 1000;
    private final LinkedList<LogEvent> events;

    {
        events = new LinkedList<LogEvent>();
    }

    /**
     * Creates a store with the default limit.
     */
    public MemoryStore() {
    }

    public MemoryStore(int limit) {
        this.limit = limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
        // Lowering the limit drops the oldest surplus at once.
        trimQueue();
    }

    public boolean store(LogEvent event) {
        synchronized (events) {
            events.offerLast(event);
        }
        trimQueue();
        return true;
    }

    public boolean store(Collection<LogEvent> events) {
        for (LogEvent e : events) {
            store(e);
        }
        // Always reports success, since the queue accepts every event and only discards old ones.
        return true;
    }

    public Collection<LogEvent> retrieveAll(boolean truncate) {
        if (truncate) {
            synchronized (events) {
                Collection<LogEvent> copy = (Collection<LogEvent>) events.clone();
                // clear takes the same monitor again, which Java allows because this thread
                // already holds it.
                clear();
                return copy;
            }
        } else {
            synchronized (events) {
                return (Collection<LogEvent>) events.clone();
            }
        }
    }

    public Collection<LogEvent> retrieveAll() {
        return retrieveAll(false);
    }

    public void clear() {
        synchronized (events) {
            events.clear();
        }
    }

    public void close() {
        clear();
    }

    public long size() {
        return events.size();
    }

    private void trimQueue() {
        synchronized (events) {
            int size = events.size();
            if (size > limit) {
                // The surplus is fixed before popping: with a limit of 3 and 5 events, the two
                // oldest are removed.
                for (int i = 0; i < size - limit; i++) {
                    events.pop();
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MemoryStore) {
            MemoryStore compare = (MemoryStore) o;
            // IDs are random UUIDs, so in practice an instance matches only itself.
            if (compare.storeId.contentEquals(storeId)) {
                if (compare.limit == limit) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 29 * hash + (this.storeId != null ? this.storeId.hashCode() : 0);
        hash = 29 * hash + this.limit;
        return hash;
    }
}
