// Stand-in for ShareSDK (not served by any registry). No client (WeChat, QQ...) is installed on
// this host: isClientValid() is false and share() reports onError to the listener.
package cn.sharesdk.framework;

public class Platform {

    /** Action given to the listener for a share. */
    private static final int ACTION_SHARE = 0;

    private final String mName;
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public boolean isClientValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        if (mListener != null) {
            mListener.onError(this, ACTION_SHARE, new IllegalStateException(mName + " client is not installed"));
        }
    }

    /** What to share. */
    public static class ShareParams {
        private String text;
        private String title;
        private String imageUrl;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
