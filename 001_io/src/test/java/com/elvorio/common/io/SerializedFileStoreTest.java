/*
 * Exercises SerializedFileStore on files in a JUnit temporary folder. Objects stored through one
 * instance, closed and reopened must come back in order together with later appends, and clear()
 * must empty the file. Refused objects must leave the file readable. The constructor must throw
 * IOException when the existing file holds no serialized objects or names a class that cannot be
 * loaded.
 */
package com.elvorio.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SerializedFileStoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void storesAppendsAfterReopeningAndClears() throws Exception {
        // newFile creates an empty file, so the first store starts with no earlier content.
        File file = folder.newFile();
        SerializedFileStore store = new SerializedFileStore(file);
        store.store("a");
        // A null entry is expected to survive the round trip as null and keep its place between
        // "a" and "b".
        store.store(null);
        store.store("b");
        store.close();

        // Reopening the same file after close must append, so retrieveAll returns the three
        // earlier entries followed by "c".
        store = new SerializedFileStore(file);
        store.store("c");
        assertEquals(Arrays.asList("a", null, "b", "c"), store.retrieveAll());

        // After clear, only entries stored later are expected back.
        store.clear();
        store.store("d");
        assertEquals(List.of("d"), store.retrieveAll());
    }

    @Test
    public void refusesAnUnserializableObjectAndTheFileStaysReadable() throws Exception {
        File file = folder.newFile();
        SerializedFileStore store = new SerializedFileStore(file);
        // store returns false for an object that does not implement Serializable, and nothing is
        // added to the file.
        assertFalse(store.store(new Object()));
        assertEquals(List.of(), store.retrieveAll());

        store.store("a");
        store.close();
        store = new SerializedFileStore(file);
        store.store("b");
        // A refused object between appends after reopening must not spoil the stream: "a", "b" and
        // "c" are all still read back.
        assertFalse(store.store(new Object()));
        store.store("c");
        assertEquals(List.of("a", "b", "c"), store.retrieveAll());
    }

    @Test(expected = IOException.class)
    public void refusesAFileThatHoldsNoSerializedObjects() throws Exception {
        File file = folder.newFile();
        // Plain text is not a serialization stream, so the constructor's read of the existing
        // content fails.
        Files.writeString(file.toPath(), "plain text");
        new SerializedFileStore(file);
    }

    /**
     * A serializable nested class whose name the next test rewrites in the file bytes.
     */
    static class Kept implements Serializable {
    }

    @Test
    public void refusesAFileThatHoldsAnObjectOfAnUnknownClass() throws Exception {
        File file = folder.newFile();
        SerializedFileStore store = new SerializedFileStore(file);
        store.store(new Kept());
        store.store("a");
        store.close();
        // the file names a class that is not on the class path
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // ISO-8859-1 maps each byte to one char and back, and "$Kept" and "$Lost" have the same
        // length, so only the class name in the stream changes; reopening then fails to load that
        // class.
        Files.write(file.toPath(), text.replace("$Kept", "$Lost").getBytes(StandardCharsets.ISO_8859_1));

        assertThrows(IOException.class, () -> new SerializedFileStore(file));
    }
}
