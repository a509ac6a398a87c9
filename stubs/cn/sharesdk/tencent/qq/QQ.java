// Stand-in for ShareSDK (not served by any registry): the name of the QQ platform and its share params.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ {
    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }
}
