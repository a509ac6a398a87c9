/*
 * One product inside an activity: main image, name, price and product id, all read-only.
 * TdActivityProduct lists these as its rows.
 */
package cn.cyletra.card.Bean;

public class TdActivityProd {

    private String mainImg;
    private String name;
    private double price;
    private long productId;

    public String getMainImg() {
        return mainImg;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public long getProductId() {
        return productId;
    }
}
