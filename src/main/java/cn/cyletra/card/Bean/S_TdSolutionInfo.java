/*
 * An envelope that pairs a status code with a single TdSolution payload, both read-only.
 */
package cn.cyletra.card.Bean;

public class S_TdSolutionInfo {

    private int code;
    private TdSolution data;

    public int getCode() {
        return code;
    }

    public TdSolution getData() {
        return data;
    }
}
