/*
 * A search result whose TdOrderItem rows sit directly beside the code and message, with no data
 * wrapper. It is Serializable and read-only.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;
import java.util.List;

public class SearchPro implements Serializable {

    private int code;
    private String msg;
    private List<TdOrderItem> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TdOrderItem> getRows() {
        return rows;
    }
}
