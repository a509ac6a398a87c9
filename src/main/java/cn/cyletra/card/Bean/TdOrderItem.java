/*
 * Holds the display data of one ordered card item: size, industry, name, special technology, type
 * name, three image paths and a unit price. Only getters are provided, so in a new instance every
 * string is null and price is 0.0.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;

public class TdOrderItem implements Serializable {

    private String cardSize;
    private String industry;
    private String mainImg;
    private String name;
    private String specialTechnology;
    private String typeName;
    private String zImg;
    private String fImg;
    private double price;

    public String getCardSize() {
        return cardSize;
    }

    public String getIndustry() {
        return industry;
    }

    public String getMainImg() {
        return mainImg;
    }

    public String getName() {
        return name;
    }

    public String getSpecialTechnology() {
        return specialTechnology;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getzImg() {
        return zImg;
    }

    public String getfImg() {
        return fImg;
    }

    public double getPrice() {
        return price;
    }
}
