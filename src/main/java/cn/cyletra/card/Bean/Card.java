/*
 * A mutable record for one product: a long id plus name, image path, type, industry and length as
 * strings, each with a getter and a setter.
 */
package cn.cyletra.card.Bean;

public class Card {

    /**
     * This is a primitive long, so an id that was never set reads as 0 rather than null.
     */
    private long productId;
    private String name;
    private String imagePath;
    private String type;
    private String industry;
    /**
     * The length is kept as a String, not a number, so any unit or format in it is passed through
     * unchanged.
     */
    private String length;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }
}
