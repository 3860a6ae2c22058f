package com.elvorio.common.io;

import java.io.File;
import java.util.Date;

/**
 * Stores a few objects, reopens the file, appends to it and prints what it reads back.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        File file = File.createTempFile("example-objects", ".ser");
        file.deleteOnExit();

        SerializedFileStore store = new SerializedFileStore(file);
        store.store("first entry");
        store.store(42);
        store.close();

        // Reopening the same file appends after the two entries already in it instead of replacing
        // them.
        store = new SerializedFileStore(file);
        store.store(new Date());
        // store returns false for an object that is not Serializable, and the file stays readable.
        System.out.println("Stored an Object that is not Serializable: " + store.store(new Object()));
        store.store("last entry");

        for (Object o : store.retrieveAll()) {
            System.out.println(o.getClass().getSimpleName() + ": " + o);
        }
    }
}
