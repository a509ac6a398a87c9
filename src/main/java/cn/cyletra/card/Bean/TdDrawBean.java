/*
 * An envelope of a status code and a list of Draw records, each with a bank name, a cash amount
 * and a creation date string. Draw is static nested and read-only.
 */
package cn.cyletra.card.Bean;

import java.util.List;

public class TdDrawBean {

    private int code;
    private List<Draw> data;

    public int getCode() {
        return code;
    }

    public List<Draw> getData() {
        return data;
    }

    public static class Draw {

        private String bankName;
        /**
         * cashNum is a double, so a total summed over the list follows binary floating point and
         * may pick up small rounding errors.
         */
        private double cashNum;
        private String createDate;

        public String getBankName() {
            return bankName;
        }

        public double getCashNum() {
            return cashNum;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
