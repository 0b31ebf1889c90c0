// Stand-in for Google Play services' Api (sign-in/indexing service not available): a plain stand-in.
package com.google.android.gms.common.api;

/** Names a service that a {@link GoogleApiClient} is built with. */
public class Api {
}
