// Stand-in for the MultiThreadDownload library's DownloadManager (library not available).
package com.aspsine.multithreaddownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Fetches each request's URL into folder/title on a pool of background threads and reports
 * through the CallBack on the main thread. A new download under a tag that is still running
 * cancels the old one.
 */
public class DownloadManager {
    private static DownloadManager instance;

    private final Map<String, Task> tasks = new HashMap<String, Task>();
    private ExecutorService executor;

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Sets up the pool on the first call; later calls keep it. */
    public synchronized void init(Context context, DownloadConfiguration config) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(1, config.maxThreadNum), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "download");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    public synchronized void download(DownloadRequest request, String tag, CallBack callBack) {
        Task old = tasks.get(tag);
        if (old != null) {
            old.canceled = true;
        }
        Task task = new Task(request, tag, callBack);
        tasks.put(tag, task);
        executor.execute(task);
    }

    /** Stops every download; after this a task reports only onDownloadCanceled. */
    public synchronized void cancelAll() {
        for (Task task : tasks.values()) {
            task.canceled = true;
        }
        tasks.clear();
    }

    private synchronized void finished(Task task) {
        if (tasks.get(task.tag) == task) {
            tasks.remove(task.tag);
        }
    }

    private class Task implements Runnable {
        private static final int STARTED = 0, CONNECTING = 1, CONNECTED = 2, PROGRESS = 3,
                COMPLETED = 4, CANCELED = 5, FAILED = 6;

        final DownloadRequest request;
        final String tag;
        final CallBack callBack;
        volatile boolean canceled;

        Task(DownloadRequest request, String tag, CallBack callBack) {
            this.request = request;
            this.tag = tag;
            this.callBack = callBack;
        }

        @Override
        public void run() {
            try {
                if (!canceled) {
                    report(STARTED, 0, 0, false, null);
                    report(CONNECTING, 0, 0, false, null);
                    fetch();
                }
                report(canceled ? CANCELED : COMPLETED, 0, 0, false, null);
            } catch (DownloadException e) {
                report(canceled ? CANCELED : FAILED, 0, 0, false, e);
            } finally {
                finished(this);
            }
        }

        /**
         * Writes the reply body to a part file of its own, renamed to folder/title when complete,
         * so a failed or canceled download leaves no file and never touches a newer one's.
         */
        private void fetch() throws DownloadException {
            File file = new File(request.folder, request.title.toString());
            File part = null;
            HttpURLConnection conn = null;
            try {
                // This stub fetches each file from byte zero with one plain GET on one connection
                // and keeps no progress between runs. The library itself splits a file into byte
                // ranges over several threads when the server supports ranges.
                conn = (HttpURLConnection) new URL(request.uri).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new DownloadException("HTTP " + code + " for " + request.uri);
                }
                long total = conn.getContentLength();
                report(CONNECTED, 0, total, "bytes".equals(conn.getHeaderField("Accept-Ranges")), null);
                if (!request.folder.isDirectory() && !request.folder.mkdirs()) {
                    throw new DownloadException("cannot create " + request.folder);
                }
                part = File.createTempFile("." + file.getName() + "-", ".part", request.folder);
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    long finished = 0;
                    int percent = -1;
                    int n;
                    while (!canceled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        finished += n;
                        int now = total > 0 ? (int) (finished * 100 / total) : 0;
                        if (now != percent) {
                            percent = now;
                            report(PROGRESS, finished, total, false, null);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (!canceled) {
                    file.delete();
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot write " + file);
                    }
                }
            } catch (IOException e) {
                throw new DownloadException(e.toString(), e);
            } finally {
                if (part != null) {
                    part.delete();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void report(final int what, final long finished, final long total,
                            final boolean rangeSupport, final DownloadException error) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (canceled && what != CANCELED) {
                        return;
                    }
                    switch (what) {
                        case STARTED:
                            callBack.onStarted();
                            break;
                        case CONNECTING:
                            callBack.onConnecting();
                            break;
                        case CONNECTED:
                            callBack.onConnected(total, rangeSupport);
                            break;
                        case PROGRESS:
                            callBack.onProgress(finished, total, total > 0 ? (int) (finished * 100 / total) : 0);
                            break;
                        case COMPLETED:
                            callBack.onCompleted();
                            break;
                        case CANCELED:
                            callBack.onDownloadCanceled();
                            break;
                        default:
                            callBack.onFailed(error);
                    }
                }
            });
        }
    }
}
