/*
 * A paged list of activity products: a status code, a message, an Mdata wrapper of TdActivityProd
 * rows, and a PagerGuider.
 */
package cn.cyletra.card.Bean;

import java.util.List;

public class TdActivityProduct {

    private int code;
    private String msg;
    private Mdata data;
    private PagerGuider pager;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Mdata getData() {
        return data;
    }

    public PagerGuider getPager() {
        return pager;
    }

    /**
     * This static nested wrapper holds the list itself, so rows are read as getData().getRows(),
     * and either step can be null if that field was never filled.
     */
    public static class Mdata {

        private List<TdActivityProd> rows;

        public List<TdActivityProd> getRows() {
            return rows;
        }
    }
}
