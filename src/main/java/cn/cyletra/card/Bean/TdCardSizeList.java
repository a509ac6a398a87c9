/*
 * An envelope of a status code and a list of CardSize entries, both read-only.
 */
package cn.cyletra.card.Bean;

import java.util.List;

public class TdCardSizeList {

    private int code;
    private List<CardSize> data;

    public int getCode() {
        return code;
    }

    public List<CardSize> getData() {
        return data;
    }
}
