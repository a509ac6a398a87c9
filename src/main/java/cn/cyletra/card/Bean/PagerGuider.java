/*
 * Read-only paging counts: endNum, totalNum and pageNun, ints that default to 0. It is
 * Serializable and is shared by list replies such as ProductList, OrderPageList and
 * TdCardTemplateData.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;

public class PagerGuider implements Serializable {

    private int endNum;
    private int totalNum;
    private int pageNun;

    public int getEndNum() {
        return endNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getPageNun() {
        return pageNun;
    }
}
