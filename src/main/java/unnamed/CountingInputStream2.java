package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream que conta os bytes já lidos (para indicar o progresso da validação).
 */
public final class CountingInputStream2 extends FilterInputStream {

    private long byteCount = 0;

    public CountingInputStream2(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int result = super.read();
        if (result != -1) {
            count(1);
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int result = super.read(buffer, offset, length);
        if (result != -1) {
            count(result);
        }
        return result;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        count(skipped);
        return skipped;
    }

    private synchronized void count(long n) {
        byteCount += n;
    }

    /**
     * @return o número de bytes lidos até ao momento
     */
    public synchronized long getByteCount() {
        return byteCount;
    }
}
