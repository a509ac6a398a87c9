package cn.cyletra.card.Bean;

import java.util.List;

/**
 * One city in a province, city and district hierarchy: an id, a name and its DistrictModel
 * children. ProvinceModel holds lists of these, and all fields are read-only here.
 */
public class CityModel {

    private String area_id;
    private String area_name;
    private List<DistrictModel> district;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public List<DistrictModel> getDistrict() {
        return district;
    }
}
