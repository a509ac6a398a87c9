/*
 * Holds a status code, a message and a list of TdAddress records. Each record has a recipient
 * name, mobile, province, city, town, street and a default flag. Nothing in this class sets the
 * envelope fields, so they read as 0 or null unless written from outside by reflection. TdAddress
 * has setters for its text fields, so callers can edit a record in place.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;
import java.util.List;

public class AddressBean {

    private int code;
    private String msg;
    private List<TdAddress> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TdAddress> getData() {
        return data;
    }

    /**
     * This is a non-static inner class, so each instance carries a reference to an enclosing
     * AddressBean and can only be created through one. OrdersBean also uses it as the address of
     * an order row.
     */
    public class TdAddress implements Serializable {

        private long addressId;
        private String realname;
        private String mobile;
        private String province;
        private String city;
        private String town;
        private String street;
        /**
         * This is a boxed Short, so an absent value reads as null rather than 0, and callers that
         * unbox it must check for null first.
         */
        private Short isDefault;

        public long getAddressId() {
            return addressId;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public Short getIsDefault() {
            return isDefault;
        }
    }
}
