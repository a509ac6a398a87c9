/*
 * Serializable record for one option row, holding an id, a price, a display name, a use flag and a
 * class id. The field names match the snake_case keys in the sample above, so a mapper that goes
 * by field names fills them directly.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;

public class Gongyi implements Serializable {


    /**
     * id : 2
     * technology_price : 2.3
     * technology_name : 过塑
     * is_use : 0
     * class_id : 4
     */
    private int id;
    /**
     * Stored as float, so a price such as 2.3 is held only approximately.
     */
    private float technology_price;
    private String technology_name;
    /**
     * Kept as a String even though the sample shows the flag as the bare value 0.
     */
    private String is_use;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getTechnology_price() {
        return technology_price;
    }

    public void setTechnology_price(float technology_price) {
        this.technology_price = technology_price;
    }

    public String getTechnology_name() {
        return technology_name;
    }

    public void setTechnology_name(String technology_name) {
        this.technology_name = technology_name;
    }

    public String getIs_use() {
        return is_use;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    /**
     * Declared after its accessors; field order has no effect on how they work.
     */
    private int class_id;


}
