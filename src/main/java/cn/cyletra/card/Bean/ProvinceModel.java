/*
 * The top of the province, city and district hierarchy: an id, a name and a list of CityModel
 * entries, each holding DistrictModel entries. All fields are read-only.
 */
package cn.cyletra.card.Bean;

import java.util.List;

public class ProvinceModel {

    private String area_id;
    private String area_name;
    private List<CityModel> city;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public List<CityModel> getCity() {
        return city;
    }
}
