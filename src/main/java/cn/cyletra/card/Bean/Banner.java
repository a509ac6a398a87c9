/*
 * An envelope of a status code and a list of TdLogo entries, both read-only and 0 or null until
 * filled from outside.
 */
package cn.cyletra.card.Bean;

import java.util.List;

public class Banner {

    private int code;
    private List<TdLogo> data;

    public int getCode() {
        return code;
    }

    public List<TdLogo> getData() {
        return data;
    }
}
