/*
 * Holds a result code and a list of solution categories, declared as ArrayList rather than List,
 * so any list assigned must be an ArrayList.
 */
package cn.cyletra.card.Bean;

import java.util.ArrayList;

public class TdSolutionType {

    private int code;
    private ArrayList<TdSolutionTypeBean> data;

    public int getCode() {
        return code;
    }

    public ArrayList<TdSolutionTypeBean> getData() {
        return data;
    }
}
