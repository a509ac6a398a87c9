/*
 * Carries a page of solutions: code and msg describe the result, data.rows holds the TdSolution
 * entries, and pager holds paging details as a PagerGuider.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;
import java.util.List;

public class TdSolutionList implements Serializable {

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
     * Static nested class, so it can be created and serialized without a TdSolutionList instance.
     */
    public static class Mdata implements Serializable {

        private List<TdSolution> rows;

        public List<TdSolution> getRows() {
            return rows;
        }
    }
}
