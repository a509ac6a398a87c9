// Stand-in for Google app indexing (not served by any registry). There is no index service here,
// so start and end record nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndex {

    /** Token for GoogleApiClient.Builder.addApi. */
    public static final Object API = new Object();

    public static final Indexer AppIndexApi = new Indexer();

    public static class Indexer {

        public void start(GoogleApiClient client, Action action) {
        }

        public void end(GoogleApiClient client, Action action) {
        }
    }
}
