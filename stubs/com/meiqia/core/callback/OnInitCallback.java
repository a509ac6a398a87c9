// Stand-in for the Meiqia customer service SDK (not served by any registry): the answer of MQConfig.init.
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
