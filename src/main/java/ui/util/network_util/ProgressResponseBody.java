/*
 * Wraps an OkHttp response body so that each read from its source reports progress to a listener,
 * while type and length come straight from the wrapped body; the source is wrapped once and
 * reused.
 */
package ui.util.network_util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import ui.util.CheckNewVersionUtils;

/** A response body that reports the bytes read so far against its length. */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody mResponseBody;
    private final CheckNewVersionUtils.ProgressListener mProgressListener;
    /**
     * Built on the first source() call and returned after that, so every read adds to one running
     * count.
     */
    private BufferedSource mBufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, CheckNewVersionUtils.ProgressListener progressListener) {
        mResponseBody = responseBody;
        mProgressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(new ForwardingSource(mResponseBody.source()) {
                private long mTotalBytesRead;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read returns -1 at end of stream; that value is not added, so the total
                    // stays equal to the bytes received.
                    mTotalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // The last argument is true only on that -1 read; contentLength is -1 when the
                    // server sent no length, so the listener must allow for it.
                    mProgressListener.onProgress(mTotalBytesRead, contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            });
        }
        return mBufferedSource;
    }
}
