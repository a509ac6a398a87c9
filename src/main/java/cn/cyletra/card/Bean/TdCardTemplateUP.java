/*
 * A bare reply of a status code and a message with no payload; both are read-only.
 */
package cn.cyletra.card.Bean;

public class TdCardTemplateUP {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
