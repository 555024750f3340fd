package platform.storage;

import engine.core.Platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A named store holding one record, kept as the file "rms/<name>" in the app's private storage.
 * Changes are written on close.
 */
public final class RecordStorage {
    private final File file;
    private byte[] data;
    private boolean changed;

    private RecordStorage(File file, byte[] data) {
        this.file = file;
        this.data = data;
    }

    /** Opens the store, creating it empty; null when storage can't be read. */
    public static RecordStorage open(String name) {
        File dir = new File(Platform.context.getFilesDir(), "rms");
        File file = new File(dir, name);
        if (!file.exists()) {
            return dir.isDirectory() || dir.mkdirs() ? new RecordStorage(file, null) : null;
        }
        try {
            byte[] b = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int n = 0;
                while (n < b.length) {
                    n += in.read(b, n, b.length - n);
                }
            } finally {
                in.close();
            }
            return new RecordStorage(file, b);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int recordCount() {
        return data == null ? 0 : 1;
    }

    public byte[] readData() {
        return data;
    }

    public void addRecord(byte[] record) {
        setRecord(record, record.length);
    }

    /** Replaces the record by the first len bytes of record. */
    public void setRecord(byte[] record, int len) {
        data = new byte[len];
        System.arraycopy(record, 0, data, 0, len);
        changed = true;
    }

    public void close() {
        if (!changed) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            changed = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
