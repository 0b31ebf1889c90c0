// Stand-in for the MultiThreadDownload library's DownloadConfiguration (library not available).
package com.aspsine.multithreaddownload;

/**
 * Settings for {@link DownloadManager}: how many downloads run at once, and how many threads a
 * file may use. This stand-in fetches each file on one connection, so threadNum is only kept.
 */
public class DownloadConfiguration {
    int maxThreadNum = 1;
    int threadNum = 1;

    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }
}
