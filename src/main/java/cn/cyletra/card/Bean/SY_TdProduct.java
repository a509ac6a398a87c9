/*
 * An envelope of a status code and an Mdata wrapper whose rows are TdOrderItem entries. The
 * wrapper is static nested and, like the outer fields, read-only.
 */
package cn.cyletra.card.Bean;

import java.util.List;

public class SY_TdProduct {

    private int code;
    private Mdata data;

    public int getCode() {
        return code;
    }

    public Mdata getData() {
        return data;
    }

    public static class Mdata {

        private List<TdOrderItem> rows;

        public List<TdOrderItem> getRows() {
            return rows;
        }
    }
}
