/*
 * An order search result: the code, message and rows sit directly on this class rather than under
 * a data wrapper, and the rows reuse OrdersBean.DataEntity.RowsEntity. It is Serializable, so the
 * whole result can be passed on together with its rows.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;
import java.util.List;

public class SearchOrder implements Serializable {

    private int code;
    private String msg;
    private List<OrdersBean.DataEntity.RowsEntity> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<OrdersBean.DataEntity.RowsEntity> getRows() {
        return rows;
    }
}
