// Stand-in for the MultiThreadDownload library's DownloadListener (library not available).
package com.aspsine.multithreaddownload;

/** The same callbacks as {@link CallBack}, under the other name the app uses. */
public interface DownloadListener extends CallBack {
}
