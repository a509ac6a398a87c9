/*
 * One message with a title, content, creation date and type, all read-only strings. It is
 * Serializable, and because the date stays as text, any parsing or date ordering is left to the
 * caller.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;

public class Message implements Serializable {

    private String title;
    private String content;
    private String createDate;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getType() {
        return type;
    }
}
