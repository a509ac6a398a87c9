/*
 * An envelope with a status code and a list of Message entries, both read-only and 0 or null until
 * filled.
 */
package cn.cyletra.card.Bean;

import java.util.List;

public class MessageList {

    private int code;
    private List<Message> data;

    public int getCode() {
        return code;
    }

    public List<Message> getData() {
        return data;
    }
}
