// Stand-in for Google Play services (not served by any registry). There are no Play services on
// this host, so connect and disconnect reach nothing.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public void connect() {
    }

    public void disconnect() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        /** api: a token such as AppIndex.API; nothing is loaded for it here. */
        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
