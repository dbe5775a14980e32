/*
 * Extension point with a no-op writeTo. Callers supply the output stream, and subclasses override
 * writeTo to fill it.
 */
package com.talbenix.biologystudy.network;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request body written straight to a stream. This base body is empty; subclasses add content or
 * wrap the stream.
 */
public class StreamableBody {

    public void writeTo(OutputStream out) throws IOException {
    }
}
