/*
 * Nests an order line record, TdOrderItem, inside TdOrder, which sits inside TdOrderBean; the two
 * outer classes declare no members and only enclose it. Both nested classes are inner
 * (non-static), so a TdOrderItem can only be created through a TdOrder instance, and a TdOrder
 * only through a TdOrderBean, as in bean.new TdOrder() and then order.new TdOrderItem(). Most item
 * fields are read-only. orderId, createTime, industry, specialTechnology, name, price, num and
 * typeName have setters, and approveStatus can be set but not read here.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;

/**
 * Implements Serializable because a serialized inner TdOrderItem carries a hidden reference to its
 * enclosing objects, and Java serialization fails if any of them is not serializable.
 */
public class TdOrderBean implements Serializable {

    /**
     * Has no members of its own; it exists as the enclosing instance every TdOrderItem needs.
     */
    public class TdOrder implements Serializable {

        public class TdOrderItem implements Serializable {

            private long orderId;
            private int approveStatus;
            private long createTime;
            private String industry;
            private String specialTechnology;
            private String name;
            /**
             * Boxed Double, so getPrice returns null until a price is assigned, and unboxing that
             * null into a double throws NullPointerException.
             */
            private Double price;
            private int num;
            private String typeName;
            private long addressId;
            private String approveHistory;
            private String cardSize;
            private String codeDesc;
            private String companyName;
            private int designType;
            private String itemDesc;
            private String mainImg;
            /**
             * Boxed Short, likewise null until assigned, unlike the primitive int and long fields,
             * which start at 0.
             */
            private Short orderType;
            private int settledState;
            private long typeId;
            private String zImg;

            public long getOrderId() {
                return orderId;
            }

            public void setOrderId(long orderId) {
                this.orderId = orderId;
            }

            /**
             * The only accessor for approveStatus; no getter for it exists in this class.
             */
            public void setApproveStatus(int approveStatus) {
                this.approveStatus = approveStatus;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getIndustry() {
                return industry;
            }

            public void setIndustry(String industry) {
                this.industry = industry;
            }

            public String getSpecialTechnology() {
                return specialTechnology;
            }

            public void setSpecialTechnology(String specialTechnology) {
                this.specialTechnology = specialTechnology;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Double getPrice() {
                return price;
            }

            public void setPrice(Double price) {
                this.price = price;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public long getAddressId() {
                return addressId;
            }

            public String getApproveHistory() {
                return approveHistory;
            }

            public String getCardSize() {
                return cardSize;
            }

            public String getCodeDesc() {
                return codeDesc;
            }

            public String getCompanyName() {
                return companyName;
            }

            public int getDesignType() {
                return designType;
            }

            public String getItemDesc() {
                return itemDesc;
            }

            public String getMainImg() {
                return mainImg;
            }

            public Short getOrderType() {
                return orderType;
            }

            public int getSettledState() {
                return settledState;
            }

            public long getTypeId() {
                return typeId;
            }

            public String getzImg() {
                return zImg;
            }
        }
    }
}
