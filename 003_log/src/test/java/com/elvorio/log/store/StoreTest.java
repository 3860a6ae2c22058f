/*
 * Checks the two log event stores. FileStore keeps events in a file across reopening and counts
 * them, and it empties the file when retrieving with truncation. It also refuses writes after
 * close, and it refuses and releases files it cannot read. MemoryStore keeps at most its limit,
 * dropping the oldest, and one test reads a FileStore while another thread appends to it.
 */
package com.elvorio.log.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.elvorio.log.LogContext;
import com.elvorio.log.LogEvent;
import com.elvorio.log.LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

        // Reopening finds the two events written before close.
        store = FileStore.getStore(file);
        assertEquals(2, store.size());
        store.store(log.info("third"));
        // retrieveAll(true) returns everything and truncates, so the size drops to 0 and a plain
        // retrieveAll finds nothing.
        assertEquals(List.of("first", "second", "third"), messages(store.retrieveAll(true)));
        assertEquals(0, store.size());
        assertTrue(store.retrieveAll().isEmpty());
        // A second getStore on the same file writes into that file, and the first store is
        // expected to count the new event.
        FileStore.getStore(file).store(log.info("fourth"));
        assertEquals(1, store.size());
        store.close();
        // After close, storing a batch returns false.
        assertFalse(store.store(List.of(log.info("fifth"))));
    }

    @Test
    public void memoryStoreKeepsAtMostItsLimitDroppingTheOldest() {
        MemoryStore store = new MemoryStore(2);
        // With a limit of 2, storing three events drops "first".
        store.store(List.of(log.info("first"), log.info("second"), log.info("third")));
        Collection<LogEvent> read = store.retrieveAll();
        store.store(log.info("fourth"));
        // The collection read earlier is expected to stay unchanged after "fourth" is stored, so
        // it is a snapshot rather than a live view.
        assertEquals(List.of("second", "third"), messages(read));
        // Lowering the limit to 1 keeps only the newest event, "fourth".
        store.setLimit(1);
        assertEquals(List.of("fourth"), messages(store.retrieveAll(true)));
        assertEquals(0, store.size());
    }

    @Test
    public void fileStoreReadsWhileAnotherThreadStores() throws Exception {
        FileStore store = FileStore.getStore(folder.newFile());
        store.store(log.info("0"));
        Thread writer = new Thread(() -> {
            // 199 more events after "0" make 200 in all, which the final count checks.
            for (int i = 1; i < 200; i++) {
                store.store(log.info(String.valueOf(i)));
            }
        });
        writer.start();
        // Reads run in a loop for as long as the writer runs, so reads and writes overlap.
        while (writer.isAlive()) {
            store.retrieveAll();
        }
        assertEquals(200, store.retrieveAll().size());
    }

    /**
     * A LogEvent subclass whose class name the next test rewrites in the file bytes.
     */
    static class Kept extends LogEvent {
        Kept() {
            super("kept");
        }
    }

    @Test
    public void fileStoreRefusesAndReleasesAFileThatHoldsAnEventOfAnUnknownClassOrNoEvent() throws Exception {
        File file = folder.newFile();
        FileStore store = FileStore.getStore(file);
        store.store(new Kept());
        store.store(log.info("after"));
        store.close();
        // the file names a class that is not on the class path
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // ISO-8859-1 maps bytes to chars one to one, and the two names are the same length, so
        // only the class name in the stream changes.
        Files.write(file.toPath(), text.replace("$Kept", "$Lost").getBytes(StandardCharsets.ISO_8859_1));

        assertThrows(IOException.class, () -> FileStore.getStore(file));

        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // A stream holding only an int and no event object, which getStore also refuses.
            out.writeInt(1);
        }
        assertThrows(IOException.class, () -> FileStore.getStore(file));
        // An empty file is accepted as a new store.
        Files.write(file.toPath(), new byte[0]);
        FileStore.getStore(file).close(); // the refused file was left unlocked
    }
}
