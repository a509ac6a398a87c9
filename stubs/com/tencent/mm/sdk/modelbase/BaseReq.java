// Stand-in for the old WeChat SDK (not served by any registry): a request sent with IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
