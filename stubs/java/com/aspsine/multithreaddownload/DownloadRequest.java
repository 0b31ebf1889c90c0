// Stand-in for the MultiThreadDownload library's DownloadRequest (library not available).
package com.aspsine.multithreaddownload;

import java.io.File;

/** One file to fetch: the URL, the folder to save into and the file name there. */
public class DownloadRequest {
    final CharSequence title;
    final String uri;
    final File folder;

    DownloadRequest(Builder builder) {
        title = builder.title;
        uri = builder.uri;
        folder = builder.folder;
    }

    public static class Builder {
        private CharSequence title;
        private String uri;
        private File folder;

        /** The file name inside the folder. */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            this.folder = folder;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
