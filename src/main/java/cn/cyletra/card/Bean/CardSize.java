/*
 * Serializable pair of a numeric size id and its text description, exposed through plain getters
 * and setters.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;

public class CardSize implements Serializable {
    private int sizeId;
    private String sizeInfo;

    public int getSizeId() {
        return sizeId;
    }

    public void setSizeId(int sizeId) {
        this.sizeId = sizeId;
    }

    public String getSizeInfo() {
        return sizeInfo;
    }

    public void setSizeInfo(String sizeInfo) {
        this.sizeInfo = sizeInfo;
    }
}
