/*
 * Holds a single share image URL string with a getter and a setter; it is null until set.
 */
package cn.cyletra.card.Bean;

public class ShareBean {

    private String shareImageUrl;

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }
}
