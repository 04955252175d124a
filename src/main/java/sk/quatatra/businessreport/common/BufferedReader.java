package sk.quatatra.businessreport.common;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads text line by line from a Reader through a character buffer. A line ends at '\n', '\r' or
 * "\r\n", and the terminator is not returned.
 */
public class BufferedReader {

    private Reader in;
    private char[] buffer;
    private int position;
    private int length;
    private boolean skipLineFeed;

    public BufferedReader(Reader in, int size) {
        this.in = in;
        this.buffer = new char[size];
    }

    private boolean fill() throws IOException {
        int n;
        do {
            n = in.read(buffer, 0, buffer.length);
        } while (n == 0);
        position = 0;
        length = n < 0 ? 0 : n;
        return n > 0;
    }

    /**
     * Returns the next line, or null at the end of the stream. Text after the last line end is
     * returned as a line of its own.
     */
    public String readLine() throws IOException {
        StringBuilder line = null;
        while (true) {
            if (position >= length && !fill()) {
                return line == null ? null : line.toString();
            }
            if (skipLineFeed) {
                skipLineFeed = false;
                if (buffer[position] == '\n') {
                    position++;
                    continue;
                }
            }
            int start = position;
            while (position < length) {
                char c = buffer[position];
                if (c == '\n' || c == '\r') {
                    if (line == null) {
                        line = new StringBuilder(position - start);
                    }
                    line.append(buffer, start, position - start);
                    position++;
                    skipLineFeed = c == '\r';
                    return line.toString();
                }
                position++;
            }
            if (line == null) {
                line = new StringBuilder(position - start + 80);
            }
            line.append(buffer, start, position - start);
        }
    }

    public void close() throws IOException {
        in.close();
    }
}
