/*
 * Wraps a voucher list result with a code, a message and a list of TdVoucher entries. Each voucher
 * holds its id, its price, the limitAmount threshold shown with it, and start and end times kept
 * as strings rather than parsed dates.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;
import java.util.List;

public class TdVoucherBean {

    private int code;
    private String msg;
    private List<TdVoucher> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TdVoucher> getData() {
        return data;
    }

    /**
     * Serializable, unlike the outer wrapper, and static, so a single voucher can be serialized on
     * its own without the wrapper or an enclosing instance.
     */
    public static class TdVoucher implements Serializable {

        private double limitAmount;
        private double price;
        private long voucherId;
        private String startTime;
        private String endTime;

        public double getLimitAmount() {
            return limitAmount;
        }

        public double getPrice() {
            return price;
        }

        public long getVoucherId() {
            return voucherId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
