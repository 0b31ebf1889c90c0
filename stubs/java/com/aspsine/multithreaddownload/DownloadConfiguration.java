// Stand-in for the MultiThreadDownload library's DownloadConfiguration (library not available).
package com.aspsine.multithreaddownload;

/** Settings for {@link DownloadManager}: how many downloads run at once. */
public class DownloadConfiguration {
    int maxThreadNum = 1;

    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
    }

    /** This stand-in fetches each file on one connection, so the threads per file are not used. */
    public void setThreadNum(int threadNum) {
    }
}
