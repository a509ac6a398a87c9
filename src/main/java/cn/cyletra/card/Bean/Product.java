/*
 * One product: id, name, main image, price and mPrice, description, the zImg and fImg images, type
 * name, card size and industry. All fields are read-only here, and it implements Serializable so a
 * product can be passed on whole. CardInfo, ProductList and SearchProduct all carry it.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;

public class Product implements Serializable {

    private long productId;
    private String name;
    private String mainImg;
    /**
     * price and mPrice are doubles, so the number of decimals shown depends on how the caller
     * formats them, not on the stored value.
     */
    private double price;
    private double mPrice;
    private String productDesc;
    private String zImg;
    private String fImg;
    private String typeName;
    private String cardSize;
    private String industry;

    public long getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getMainImg() {
        return mainImg;
    }

    public double getPrice() {
        return price;
    }

    public double getmPrice() {
        return mPrice;
    }

    /**
     * The getter is spelled getproductDesc with a lowercase p, and callers must use that exact
     * name.
     */
    public String getproductDesc() {
        return productDesc;
    }

    public String getzImg() {
        return zImg;
    }

    public String getfImg() {
        return fImg;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCardSize() {
        return cardSize;
    }

    public String getIndustry() {
        return industry;
    }
}
