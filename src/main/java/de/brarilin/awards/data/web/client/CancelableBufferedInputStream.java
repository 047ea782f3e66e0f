/*
 * Wraps a stream in a buffer and makes an array read end the stream when the reading thread has
 * been interrupted.
 */
package de.brarilin.awards.data.web.client;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Simple cancelable buffered input stream
 *
 */
public class CancelableBufferedInputStream extends BufferedInputStream {

    public CancelableBufferedInputStream(InputStream in) {
        super(in);
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int byteCount) throws IOException {
        // Thread.interrupted also clears the thread's interrupt flag; the stream is closed and the
        // caller sees -1 as end of data.
        if (Thread.interrupted()) {
            close();
            return -1;
        }

        return super.read(buffer, offset, byteCount);
    }
}
