// Stand-in for the Meiqia customer service SDK (not served by any registry): only the debug switch
// the app sets. There is no chat service here, so it changes nothing.
package com.meiqia.core;

public class MQManager {

    public static void setDebugMode(boolean debug) {
    }
}
