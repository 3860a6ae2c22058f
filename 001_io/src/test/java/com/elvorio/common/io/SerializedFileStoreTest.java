package com.elvorio.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SerializedFileStoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void storesAppendsAfterReopeningAndClears() throws Exception {
        File file = folder.newFile();
        SerializedFileStore store = new SerializedFileStore(file);
        store.store("a");
        store.store("b");
        store.close();

        store = new SerializedFileStore(file);
        store.store("c");
        assertEquals(List.of("a", "b", "c"), store.retrieveAll());

        store.clear();
        store.store("d");
        assertEquals(List.of("d"), store.retrieveAll());
    }

    @Test
    public void refusesAnUnserializableObjectAndTheFileStaysReadable() throws Exception {
        File file = folder.newFile();
        SerializedFileStore store = new SerializedFileStore(file);
        assertFalse(store.store(new Object()));
        assertEquals(List.of(), store.retrieveAll());

        store.store("a");
        store.close();
        store = new SerializedFileStore(file);
        store.store("b");
        assertFalse(store.store(new Object()));
        store.store("c");
        assertEquals(List.of("a", "b", "c"), store.retrieveAll());
    }

    @Test(expected = IOException.class)
    public void refusesAFileThatHoldsNoSerializedObjects() throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), "plain text");
        new SerializedFileStore(file);
    }
}
