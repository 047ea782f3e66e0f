package de.brarilin.awards.controls.web;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class extends the regular BufferedInputStream and adds the possibility to cancel waiting
 * threads.
 */
public class CancelableBufferedInputStream extends BufferedInputStream {

    public CancelableBufferedInputStream(InputStream in) {
        super(in);
    }

    // Closes the stream and reports end of stream if the reading thread was interrupted
    public synchronized int read(byte[] rbuffer, int byteOffset, int byteCount) throws IOException
    {
        int len = -1;
        // Thread.interrupted() also clears the interrupt flag, so the caller only sees the -1 and
        // not the interruption itself. The stream is closed before returning.
        if(Thread.interrupted()) {
            close();
        }
        else {
           len = super.read(rbuffer, byteOffset, byteCount);
        }
        return len;
    }
}
