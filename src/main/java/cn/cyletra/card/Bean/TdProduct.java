/*
 * Wraps a product list result as an int code plus a data object whose rows list holds Product
 * entries; data and rows stay null until assigned.
 */
package cn.cyletra.card.Bean;

import java.util.List;

public class TdProduct {

    private int code;
    private TdProductBean data;

    public int getCode() {
        return code;
    }

    public TdProductBean getData() {
        return data;
    }

    public static class TdProductBean {

        private List<Product> rows;

        public List<Product> getRows() {
            return rows;
        }
    }
}
