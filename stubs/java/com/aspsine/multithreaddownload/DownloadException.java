// Stand-in for the MultiThreadDownload library's DownloadException (library not available).
package com.aspsine.multithreaddownload;

/** Why a download failed: a bad reply, a network error or a file that could not be written. */
public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
