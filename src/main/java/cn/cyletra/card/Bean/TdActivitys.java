/*
 * An envelope with a status code and an Mdata wrapper whose rows are TdActivity entries. Unlike
 * TdActivityProduct, it keeps no message and no pager.
 */
package cn.cyletra.card.Bean;

import java.util.List;

public class TdActivitys {

    private int code;
    private Mdata data;

    public int getCode() {
        return code;
    }

    public Mdata getData() {
        return data;
    }

    public static class Mdata {

        private List<TdActivity> rows;

        public List<TdActivity> getRows() {
            return rows;
        }
    }
}
