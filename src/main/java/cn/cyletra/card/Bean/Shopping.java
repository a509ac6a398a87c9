/*
 * Serializable result of an order submission, holding the shipping id from the reply's data object
 * and the status code.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;

public class Shopping implements Serializable {

    /**
     * data : {"shipping_id":3}
     * msg : 订单提交成功
     * code : 1
     */

    private long shippingId;
    /**
     * The code is kept as a String, while the sample reply above shows it as the number 1.
     */
    private String code;

    public long getShippingId() {
        return shippingId;
    }

    public void setShippingId(long shippingId) {
        this.shippingId = shippingId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
