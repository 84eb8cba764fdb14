/*
 * Wraps the body of each response whose request URL has a registered listener, so that reading the
 * body counts bytes and turns them into a percent. Listeners live in one static concurrent map
 * keyed by the normalized URL and shared by all instances. addListener has to run before the
 * response reaches intercept, because the map is checked once per response. Each percent is
 * computed on the thread reading the body and posted to the main looper, where the listener is
 * looked up again.
 */
package com.bradatra.bradatra.common.image.progress;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Reports the download progress of the responses whose URL has a listener. Progress is a percent
 * (0 to 100) delivered on the main thread, each value once; a response of unknown length reports
 * nothing.
 */
public class ProgressInterceptor implements Interceptor {

    /**
     * Keyed by key(url), so a lookup with request.url().toString() finds it. It is concurrent
     * because bodies are read off the main thread while listeners are added and removed elsewhere.
     */
    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public ProgressInterceptor() {
    }

    /**
     * Listens to the download of url until removeListener(url).
     */
    public static void addListener(String url, ProgressListener listener) {
        if (url == null || listener == null) {
            return;
        }
        LISTENERS.put(key(url), listener);
    }

    public static void removeListener(String url) {
        if (url == null) {
            return;
        }
        LISTENERS.remove(key(url));
    }

    /**
     * The URL as OkHttp writes it, so a listener's URL matches the request's.
     */
    private static String key(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        return httpUrl != null ? httpUrl.toString() : url;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // HttpUrl.toString gives the same canonical form that key() stored at registration.
        String url = request.url().toString();
        ResponseBody body = response.body();
        // Without a listener the response passes through untouched and nothing is counted.
        if (body == null || !LISTENERS.containsKey(url)) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(url, body)).build();
    }

    private static void dispatch(final String url, final int progress) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The listener is looked up at delivery rather than captured, so removeListener
                // before the runnable runs drops the callback.
                ProgressListener listener = LISTENERS.get(url);
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * Counts the bytes read from the wrapped body.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final String mUrl;
        private final ResponseBody mBody;
        private BufferedSource mSource;

        ProgressResponseBody(String url, ResponseBody body) {
            mUrl = url;
            mBody = body;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The source is wrapped once and the same buffered source is returned each time, so
            // the byte count carries across repeated source() calls.
            if (mSource == null) {
                mSource = Okio.buffer(new CountingSource(mBody.source()));
            }
            return mSource;
        }

        private class CountingSource extends ForwardingSource {
            private long mRead;
            private int mLastProgress = -1;

            CountingSource(Source delegate) {
                super(delegate);
            }

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // contentLength is -1 when the length is unknown, so the total <= 0 check skips
                // counting.
                long total = contentLength();
                if (total <= 0) {
                    return read;
                }
                // -1 marks end of stream, so the count jumps to the total and 100 is reached even
                // if the counted bytes fell short.
                if (read == -1) {
                    mRead = total;
                } else {
                    mRead += read;
                }
                // For example, with a total of 2000, reads of 512 and 700 give 1212 * 100 / 2000 =
                // 60 by integer division. min caps the value at 100 if more bytes arrive than
                // declared.
                int progress = (int) Math.min(100, mRead * 100 / total);
                // Only a changed percent is posted, so each value is posted at most once per body.
                if (progress != mLastProgress) {
                    mLastProgress = progress;
                    dispatch(mUrl, progress);
                }
                return read;
            }
        }
    }
}
