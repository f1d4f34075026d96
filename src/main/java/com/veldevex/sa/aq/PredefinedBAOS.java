package com.veldevex.sa.aq;

import java.io.ByteArrayOutputStream;

/**
 * A subclass of the ByteArrayOutputStream with a buffer size given on the
 * constructor; toByteArray returns the internal buffer directly when it is
 * exactly full.
 *
 */
public class PredefinedBAOS extends ByteArrayOutputStream {


	public PredefinedBAOS(int size) {
		super(size);
	}


	@Override
	public byte[] toByteArray() {			
        // When exactly full, hands out the internal buffer without copying, so caller and stream
        // share it.
        return count == buf.length ? buf : super.toByteArray();
	}

}
