package com.elvorio.common.io;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * Use this to store serialized Java Objects to a file. Note that if you attempt
 * to store Objects that are not Serializable the Object will not be stored and
 * <code>store()</code> will return false. This class will always append to a
 * file, thus if file contains serialized Java Objects they will remain in the
 * file.
 *
 *
 */
public class SerializedFileStore {

    private File file;

    private int numObjects;
    private AppendableObjectOutputStream aoo;

    /**
     * Create an object to read/write from/to the given filename.
     *
     * @param fileName
     * @throws java.io.IOException
     */
    public SerializedFileStore(String fileName) throws IOException {
        this(new File(fileName));
    }

    /**
     * Create an object to read/write from/to the given file.
     *
     * @param f
     * @throws java.io.IOException
     */
    public SerializedFileStore(File f) throws IOException {

        file = f;

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ex) {
                throw new IOException("Unable to create log file!");
            }
        } else {
            if (!file.canWrite() || !file.canRead()) {
                throw new IOException("Can not read/write file!");
            }

            try {
                // Counting by reading the whole file sets numObjects, so a non-empty file is
                // appended to rather than overwritten.
                List<Object> objects = this.retrieveAll();
                numObjects = objects.size();
            } catch (EOFException ex) {
                // do nothing. a file with zero bytes causes EOFException
                numObjects = 0;
            } catch (StreamCorruptedException ex) {
                throw new IOException("Specified file is corrupt or does not contain serialized Java Objects.");
            }
        }
    }

    /**
     * Store a Serializable Object in the file.
     *
     * @param o
     * @return
     */
    public boolean store(Object o) {

        // serialize aside first: a failed writeObject leaves its exception in the file's stream
        try {
            new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(o);
        } catch (IOException ex) {
            return false;
        }

        // need to create the OOS before appending - b/c header has already been
        // written in this file...
        // should be long-open stream
        if (numObjects == 0) {

            // This opens without append, truncating the file and writing a fresh header, so the
            // first object always starts a readable stream.
            try (FileOutputStream fo = new FileOutputStream(file); ObjectOutputStream oo = new ObjectOutputStream(fo)) {
                oo.writeObject(o);
                oo.flush();
            } catch (IOException ex) {
                // Object is not Serializable
                return false;
            }

        } else {

            try {
                // The append stream stays open across stores until close(), so later objects cost
                // no reopen and no new header.
                aoo = getAoo();
                aoo.appendObject(o);
            } catch (IOException ex) {
                return false;
            }
        }

        // Counted only after a successful write; this count alone decides whether the next store
        // writes a header or appends.
        numObjects++;

        return true;
    }

    /**
     * Get the Appendable Object Output Stream.
     *
     * @return
     * @throws IOException
     */
    private AppendableObjectOutputStream getAoo() throws IOException {
        if (aoo == null) {
            aoo = new AppendableObjectOutputStream(file);
        }
        return aoo;
    }

    /**
     * Close this log <b>without</b> clearing its contents. Any object stored
     * after close will be appended to the end of the file.
     */
    public void close() {

        if (aoo != null) {
            try {
                aoo.flush();
                aoo.close();
            } catch (IOException ex) {
                assert false : "IOException while closing AOO.";
            }
            aoo = null;
        }
    }

    /**
     * Clear the file.
     */
    public void clear() {
        // The append stream must be closed first, or it would keep writing to the deleted file.
        this.close();
        file.delete();
        // A zero count makes the next store recreate the file with a header.
        numObjects = 0;
    }

    /**
     * Retrieve all Objects from the file.
     *
     * @return
     * @throws java.io.IOException
     */
    public List<Object> retrieveAll() throws IOException {

        // Flushes any buffered appends before reading; the next store opens a new append stream
        // after a reset marker.
        this.close();

        List<Object> objects = new ArrayList<>();

        ObjectInputStream oi = null;
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
            oi = new ObjectInputStream(fs);

            try {
                // a stored null is an object too: only the end of the file ends reading
                while (true) {
                    objects.add(oi.readObject());
                }
            } catch (ClassNotFoundException ex) {
                // an object of an unknown class: a partial list would lose the objects behind it
                throw new IOException("Specified file holds an object of an unknown class.", ex);
            } catch (EOFException ex) {
                // in this case read to end of file
            }
        } catch (EOFException ex) {
            // file is zero length
        } catch (StreamCorruptedException ex) {
            throw new IOException("Specified file is corrupt or does not contain serialized Java Objects.");
        } finally {
            // Closing the object stream also closes the file stream, so fs is cleared to skip a
            // second close.
            if (oi != null) {
                oi.close();
                fs = null;
            }
            if (fs != null) {
                fs.close();
            }
        }

        return objects;
    }

    /**
     * This class overrides the writeStreamHeader() method of the
     * ObjectOutputStream to enable appending objects to an existing file
     */
    private class AppendableObjectOutputStream extends ObjectOutputStream {

        public AppendableObjectOutputStream(File f) throws IOException {
            super(new FileOutputStream(f, true));
        }

        public AppendableObjectOutputStream(String fileName) throws IOException {
            this(new File(fileName));
        }

        /**
         * Writes a reset marker in place of the magic/version header, so appended objects read as
         * part of the one stream begun by the first store; the reader also forgets earlier
         * back-references there.
         */
        @Override
        public void writeStreamHeader() throws IOException {
            reset();
        }

        public void appendObject(Object o) throws IOException {
            this.writeObject(o);
        }
    }
}
