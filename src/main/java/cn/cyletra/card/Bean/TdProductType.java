/*
 * Pairs a result code and message with a list of top-level Type entries, each carrying its own
 * children.
 */
package cn.cyletra.card.Bean;

import java.util.List;

public class TdProductType {

    private int code;
    private String msg;
    private List<Type> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Type> getData() {
        return data;
    }
}
