package com.elvorio.log.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvorio.log.LogContext;
import com.elvorio.log.LogEvent;
import com.elvorio.log.LogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final LogContext log = LogManager.getContext("Orders", "Stores");

    private static List<String> messages(Collection<LogEvent> events) {
        List<String> messages = new ArrayList<>();
        events.forEach(e -> messages.add(e.getMessage()));
        return messages;
    }

    @Test
    public void fileStoreKeepsEventsAcrossReopeningUntilRetrievedWithTruncation() throws Exception {
        File file = folder.newFile();
        FileStore store = FileStore.getStore(file);
        store.store(List.of(log.info("first"), log.info("second")));
        store.close();

        store = FileStore.getStore(file);
        assertEquals(2, store.size());
        store.store(log.info("third"));
        assertEquals(List.of("first", "second", "third"), messages(store.retrieveAll(true)));
        assertEquals(0, store.size());
        assertTrue(store.retrieveAll().isEmpty());
    }

    @Test
    public void memoryStoreKeepsAtMostItsLimitDroppingTheOldest() {
        MemoryStore store = new MemoryStore(2);
        store.store(List.of(log.info("first"), log.info("second"), log.info("third")));
        assertEquals(List.of("second", "third"), messages(store.retrieveAll()));
        store.setLimit(1);
        assertEquals(List.of("third"), messages(store.retrieveAll(true)));
        assertEquals(0, store.size());
    }
}
