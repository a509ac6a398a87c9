/*
 * A generic envelope that pairs an int status code and a message with a payload of any type T; all
 * three are read-only here and default to 0 or null.
 */
package cn.cyletra.card.Bean;

public class ApiResult<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
