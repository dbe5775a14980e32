/*
 * Extends a streamable request body so that, when a listener is set, every write is counted and
 * reported as a running byte total. writeTo wraps the target stream in CountingOutputStream, which
 * forwards each write and then calls the listener with the bytes written so far plus the offset.
 */
package com.talbenix.biologystudy.network;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressRequestBody extends StreamableBody {

    private ProgressListener listener;
    /**
     * Added to every reported total so progress can start above zero.
     */
    private long offset;

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // With no listener, the body writes directly and nothing is counted.
        if (listener == null) {
            super.writeTo(out);
        } else {
            // A new counting wrapper is made on each call, so the count starts at zero for every
            // writeTo.
            super.writeTo(new CountingOutputStream(out, offset, listener));
        }
    }

    public interface ProgressListener {
        void onProgress(long progress);
    }

    /**
     * Reports the number of bytes written so far, plus the offset, after every write.
     */
    static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long bytesWritten;
        private long offset;

        public CountingOutputStream(OutputStream out, long offset, ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.bytesWritten = 0;
            this.offset = offset;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            // The parameter named offset hides the field, so the field is reached as this.offset
            // here.
            out.write(buffer, offset, length);
            // The listener is called after the underlying write returns, so a failed write reports
            // nothing.
            bytesWritten += length;
            listener.onProgress(bytesWritten + this.offset);
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            bytesWritten++;
            listener.onProgress(bytesWritten + offset);
        }

        @Override
        public void write(byte buffer[]) throws IOException {
            out.write(buffer);
            bytesWritten += buffer.length;
            listener.onProgress(bytesWritten + offset);
        }
    }
}
