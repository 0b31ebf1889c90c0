// Stand-in for Google Play services' App Indexing AppIndex (service not available): a plain stand-in.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api();

    private AppIndex() {
    }
}
