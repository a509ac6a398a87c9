/*
 * Holds a list of rows, each a HotWordBean carrying one keywords string; both levels are
 * read-only.
 */
package cn.cyletra.card.Bean;

import java.util.List;

public class HotWord {

    private List<HotWordBean> rows;

    public List<HotWordBean> getRows() {
        return rows;
    }

    /**
     * This class is static nested, so rows can exist without an enclosing HotWord instance.
     */
    public static class HotWordBean {

        private String keywords;

        public String getKeywords() {
            return keywords;
        }
    }
}
