/*
 * The leaf of the province, city and district hierarchy: a district id and name, set once by the
 * constructor and only read afterwards.
 */
package cn.cyletra.card.Bean;

public class DistrictModel {

    private String area_id;
    private String area_name;

    /**
     * No no-argument constructor is declared, so code must pass both values to build one.
     */
    public DistrictModel(String area_id, String area_name) {
        this.area_id = area_id;
        this.area_name = area_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }
}
