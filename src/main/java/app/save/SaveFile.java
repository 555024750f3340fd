/*
 * Saves and loads small typed records by name through platform RecordStorage. A write session
 * starts with beginWrite, which collects values in an in-memory DataOutputStream, and endWrite
 * copies those bytes into the named store. A read session starts with beginRead, which loads the
 * stored bytes into a DataInputStream for the read methods, and ends with closeRead. One shared
 * instance holds the streams of both kinds of session, so sessions must not be interleaved or
 * nested.
 */
package app.save;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import platform.storage.RecordStorage;

public final class SaveFile {
    private static SaveFile instance;
    ByteArrayOutputStream buffer;
    ByteArrayInputStream input;
    DataOutputStream output;
    DataInputStream dataIn;
    String writeName;
    String readName;

    private SaveFile() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares its stream fields.
     */
    public static SaveFile getInstance() {
        if (instance == null) {
            instance = new SaveFile();
        }

        return instance;
    }

    /**
     * Returns true only when the store opens, holds at least one record and readData yields a
     * non-null array. Any exception is printed and yields false.
     */
    public static boolean hasRecord(String name) {
        boolean found = false;
        byte[] data = null;

        try {
            RecordStorage store = RecordStorage.open(name);
            if (store == null || store.recordCount() <= 0) {
                if (store != null) {
                    store.close();
                }
                return found;
            }

            data = store.readData();
            store.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data != null) {
            found = true;
        }

        return found;
    }

    /**
     * Any write failure is swallowed and the value is silently dropped. This includes a call
     * outside a write session, where output is null.
     */
    public final void writeBool(boolean value) {
        try {
            this.output.writeBoolean(value);
        } catch (Exception ignored) {
        }

    }

    public final void beginWrite(String name) {
        this.buffer = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.buffer);
        this.writeName = name;
    }

    /**
     * Returns true only after the bytes reach the store and all session fields are reset. If the
     * store cannot be opened, the buffer and name are kept.
     */
    public final boolean endWrite() {
        boolean written = false;

        try {
            byte[] data = this.buffer.toByteArray();
            RecordStorage store;
            if ((store = RecordStorage.open(this.writeName)) != null) {
                // An empty store gets a first record before it is overwritten.
                if (store.recordCount() <= 0) {
                    byte[] placeholder = new byte[1];
                    store.addRecord(placeholder);
                }

                store.setRecord(data, data.length);
                store.close();
                this.output.close();
                this.buffer.close();
                this.output = null;
                this.buffer = null;
                this.writeName = "";
                written = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return written;
    }

    public final void closeRead() {
        try {
            this.dataIn.close();
            this.input.close();
            this.dataIn = null;
            this.input = null;
            this.readName = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If the store is missing, empty or fails to read, the read fields keep their previous values.
     */
    public final void beginRead(String name) {
        try {
            RecordStorage store;
            if ((store = RecordStorage.open(name)) != null && store.recordCount() > 0) {
                byte[] data = store.readData();
                store.close();
                this.input = new ByteArrayInputStream(data);
                this.dataIn = new DataInputStream(this.input);
                this.readName = name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false when the stream ends early or was never opened, since every exception is
     * swallowed. readInt and readString below do the same with 0 and an empty string, so a record
     * shorter than expected loads with default values.
     */
    public final boolean readBool() {
        boolean value = false;

        try {
            value = this.dataIn.readBoolean();
        } catch (Exception ignored) {
        }

        return value;
    }

    public final int readInt() {
        int value = 0;

        try {
            value = this.dataIn.readInt();
        } catch (Exception ignored) {
        }

        return value;
    }

    public final String readString() {
        String value = "";

        try {
            value = this.dataIn.readUTF();
        } catch (Exception ignored) {
        }

        return value;
    }
}
