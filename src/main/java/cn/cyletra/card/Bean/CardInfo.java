/*
 * An envelope that carries a status code and a single Product as its payload, both read-only.
 */
package cn.cyletra.card.Bean;

public class CardInfo {

    private int code;
    private Product data;

    public int getCode() {
        return code;
    }

    public Product getData() {
        return data;
    }
}
