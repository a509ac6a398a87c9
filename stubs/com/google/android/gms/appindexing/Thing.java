// Stand-in for Google app indexing (not served by any registry): the page an Action is about.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    private String mName;
    private Uri mUrl;

    public static class Builder {

        private final Thing mThing = new Thing();

        public Builder setName(String name) {
            mThing.mName = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            mThing.mUrl = url;
            return this;
        }

        public Thing build() {
            return mThing;
        }
    }
}
