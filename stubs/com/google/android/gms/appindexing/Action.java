// Stand-in for Google app indexing (not served by any registry): a user action on a Thing.
package com.google.android.gms.appindexing;

public class Action {

    private final String mType;
    private Thing mObject;
    private String mActionStatus;

    private Action(String type) {
        mType = type;
    }

    public static class Builder {

        private final Action mAction;

        public Builder(String type) {
            mAction = new Action(type);
        }

        public Builder setObject(Thing object) {
            mAction.mObject = object;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            mAction.mActionStatus = actionStatus;
            return this;
        }

        public Action build() {
            return mAction;
        }
    }
}
