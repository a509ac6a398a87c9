/*
 * A paged product list: a status code, a message, an Mdata wrapper whose rows are Product entries,
 * and a PagerGuider. A product is reached as getData().getRows().get(i), and any step can be null
 * if that field was never filled.
 */
package cn.cyletra.card.Bean;

import java.util.List;

public class ProductList {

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

    public static class Mdata {

        private List<Product> rows;

        public List<Product> getRows() {
            return rows;
        }
    }
}
