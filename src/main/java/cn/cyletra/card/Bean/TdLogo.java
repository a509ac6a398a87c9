/*
 * One banner entry with type, url, path and title strings, all read-only; Banner lists these
 * entries. url and path are separate fields, and this class has no rule about which one a caller
 * should use.
 */
package cn.cyletra.card.Bean;

public class TdLogo {

    private String type;
    private String url;
    private String path;
    private String title;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
}
