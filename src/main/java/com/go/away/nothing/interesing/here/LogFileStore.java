/*
 * Reads and deletes a log kept as a queue file on disk. The queue file is opened lazily on the
 * first read and stays open until closeFile or discardLog is called. Each read walks every element
 * and appends it to one byte array, which getLogBytes trims to the bytes read and getLogAsString
 * decodes as UTF-8. A missing file, or one that fails to open, yields null instead of an
 * exception.
 */
package com.go.away.nothing.interesing.here;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

class LogFileStore implements LogStore {
    private final File file;
    private final int capacity;
    /**
     * Null until first opened and again after closeFile; if opening fails, the next read tries
     * again.
     */
    private QueueFile queueFile;
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    LogFileStore(File file, int capacity) {
        this.file = file;
        this.capacity = capacity;
    }

    private LogContent readLog() {
        if (!this.file.exists()) {
            return null;
        } else {
            this.openFile();
            if (this.queueFile == null) {
                return null;
            } else {
                // A one-element array lets the anonymous reader advance the running offset, since
                // captured locals cannot be reassigned.
                final int[] length = new int[]{0};
                final byte[] bytes = new byte[this.queueFile.usedBytes()];

                try {
                    this.queueFile.forEach(new QueueFile.ElementReader() {
                        @Override
                        public void read(InputStream stream, int len) throws IOException {
                            try {
                                // Each element is written at the current offset, and the offset
                                // then moves past it. For example, elements of 3 and 5 bytes land
                                // at offsets 0 and 3, leaving a length of 8.
                                stream.read(bytes, length[0], len);
                                int[] matesLength = length;
                                matesLength[0] += len;
                            } finally {
                                stream.close();
                            }

                        }
                    });
                } catch (IOException io) {
                    Logger.getLogger().e("A problem occurred while reading the Crashlytics log file.", io);
                }

                return new LogContent(bytes, length[0]);
            }
        }
    }

    private void openFile() {
        if (this.queueFile == null) {
            try {
                this.queueFile = new QueueFile(this.file);
            } catch (IOException io) {
                Logger.getLogger().e("Could not open log file: " + this.file, io);
            }
        }

    }

    public void closeFile() {
        Utils.closeOrLog(this.queueFile, "There was a problem closing the Crashlytics log file.");
        // Cleared so the next read opens the file again.
        this.queueFile = null;
    }

    public String getLogAsString() {
        byte[] bytes = this.getLogBytes();
        return bytes != null ? new String(bytes, UTF8_CHARSET) : null;
    }

    public byte[] getLogBytes() {
        LogContent content = this.readLog();
        if (content == null) {
            return null;
        } else {
            int len = content.length;
            // Copies only the filled prefix of the buffer, dropping any unused tail.
            byte[] bytes = new byte[len];
            System.arraycopy(content.bytes, 0, bytes, 0, len);
            return bytes;
        }
    }

    public void discardLog() {
        this.closeFile();
        // The file is closed first so its handle is released before the delete.
        this.file.delete();
    }

    private class LogContent {
        public final byte[] bytes;
        public final int length;

        LogContent(byte[] bytes, int length) {
            this.bytes = bytes;
            this.length = length;
        }
    }
}
