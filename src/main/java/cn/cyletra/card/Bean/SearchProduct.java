/*
 * A search result with Product rows placed directly beside the code and message. Unlike
 * ProductList, it has no Mdata wrapper and no pager, and it is Serializable.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;
import java.util.List;

public class SearchProduct implements Serializable {

    private int code;
    private String msg;
    private List<Product> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Product> getRows() {
        return rows;
    }
}
