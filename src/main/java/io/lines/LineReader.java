package io.lines;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Objects;

/**
 * Reads lines terminated by '\n' from a byte stream; a '\r' directly before the
 * '\n' is dropped. Only {@link SupportedCharsets#UTF_8} is accepted as charset.
 */
public class LineReader implements Closeable {

	/** Data between {@link #pos} and {@link #end} is valid data. */
	public int pos;

	/**
	 * The index behind the end of the valid data. Set to {@code -1} while the
	 * buffer is refilled.
	 */
	public int end;

	public final InputStream source;
	public final Charset charset;

	/** If set to {@code null} the stream is closed. */
	public byte[] buf;

	public LineReader(InputStream source, Charset charset) {
		// A null charset throws immediately. Any charset other than UTF_8 is rejected at
		// construction.
		Objects.requireNonNull(charset);
		if (!charset.equals(SupportedCharsets.UTF_8))
			throw new IllegalArgumentException("Unsupported encoding");
		this.source = source;
		this.charset = charset;
		// Lines longer than the 8192-byte buffer are collected across refills in a
		// LineOutputStream.
		buf = new byte[8192];
	}

	/**
	 * Either loads at least one byte or throws EOFException. pos and end change only after a
	 * successful read.
	 */
	public final void fillBuffer() throws IOException {
		int n = source.read(buf, 0, buf.length);
		if (n == -1)
			throw new EOFException();

		pos = 0;
		end = n;
	}

	/**
	 * Reads a line of text terminated by a line feed ('\n'). A carriage return
	 * ('\r') right before the line feed is not part of the returned line.
	 *
	 * @throws EOFException if the stream ends before a line feed is found.
	 */
	public String readLine() throws IOException {
		// Locking on source keeps readLine and close from interleaving, so concurrent callers each
		// get whole lines.
		synchronized (source) {
			if (buf == null)
				throw new IOException("LineReader is closed");

			if (pos >= end)
				fillBuffer(); // May throw EOFException (we want that!)

			for (int i = pos; i != end; ++i) {
				if (buf[i] == '\n') { // The line has ended
					// The i != pos check keeps a '\r' from the previous line from being taken.
					// Example: "ab\r\n" at pos 0 gives i=3, eolLocation=2, returns "ab" and sets
					// pos to 4.
					int eolLocation = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
					String s = new String(buf, pos, eolLocation - pos, charset.name());
					pos = i + 1;
					return s;
				}
			}

			// Starts with room for the leftover bytes plus 80.
			LineOutputStream out = new LineOutputStream(end - pos + 80); // Just a guess for initial size
			while (true) {
				out.write(buf, pos, end - pos);
				// If fillBuffer throws, end stays -1, so the next readLine sees pos >= end and
				// refills.
				end = -1;
				fillBuffer(); // Throws EOFException if the last line was not correctly terminated (we want that!)
				for (int i = pos; i != end; ++i) {
					if (buf[i] == '\n') { // This time around, we should find the newline
						// A '\r' that ended the previous fill stays in out and is dropped by
						// toString.
						if (i != pos)
							out.write(buf, pos, i - pos);
						pos = i + 1;
						return out.toString();
					}
				}
			}
		}
	}

	/**
	 * Closes the stream.
	 */
	@Override
	public void close() throws IOException {
		// A second close does nothing. With buf set to null, a later readLine throws.
		synchronized (source) {
			if (buf == null)
				return;

			buf = null;
			source.close();
		}
	}

	// Collects the parts of a line that spans several buffer fills; toString()
	// drops a trailing '\r'.
	private class LineOutputStream extends ByteArrayOutputStream {
		public LineOutputStream(int size) {
			super(size);
		}

		@Override
		public String toString() {
			// Drop a trailing '\r'
			int count;
			// Handles a line whose '\r' was the last byte of one fill while its '\n' started the
			// next.
			if (this.count > 0 && buf[this.count - 1] == '\r')
				count = this.count - 1;
			else
				count = this.count;

			try {
				return new String(buf, 0, count, charset.name());
			} catch (UnsupportedEncodingException ex) {
				// Should never happen
				throw new AssertionError(ex);
			}
		}
	}
}
