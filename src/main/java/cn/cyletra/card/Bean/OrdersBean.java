/*
 * Models a paged list of orders: a status code and message, a DataEntity holding RowsEntity
 * orders, and a PagerEntity with paging counts. Each RowsEntity is one order with its amounts,
 * payment ids, state codes, delivery address, a Shopping value and a list of ItemListEntity lines.
 * Each line repeats its order's id and number next to the product, price, quantity and approval
 * fields. The nested classes are static and have setters, so callers can build or edit rows
 * directly, and both row classes are Serializable.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;
import java.util.List;

public class OrdersBean {

    /**
     * The top-level fields have getters only, while DataEntity and PagerEntity below also have
     * setters.
     */
    private int code;
    private String msg;
    private DataEntity data;
    private PagerEntity pager;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public PagerEntity getPager() {
        return pager;
    }

    /**
     * This class is static nested, so it can be created without an OrdersBean. setRows stores the
     * given list itself, so later changes to that list show through getRows.
     */
    public static class DataEntity {

        private List<RowsEntity> rows;

        public List<RowsEntity> getRows() {
            return rows;
        }

        public void setRows(List<RowsEntity> rows) {
            this.rows = rows;
        }

        /**
         * One order. The class is static nested and Serializable, and SearchOrder reuses it as its
         * row type. Java serialization requires every non-null field, including address, shopping
         * and each item in itemList, to be serializable for a whole row to serialize.
         */
        public static class RowsEntity implements Serializable {

            /**
             * The numeric orderId and the string orderSn are both kept, and ItemListEntity repeats
             * the same pair, so a line can be matched to its order by either one.
             */
            private long orderId;
            private String orderSn;
            private int orderType;
            private String voucherDesc;
            /**
             * voucherPrice, goodsAmount, orderAmount and payAmount are doubles that this class
             * does not tie to one another; each is stored as set. Sums of them follow binary
             * floating point; for example, 1.1 + 2.2 gives 3.3000000000000003.
             */
            private double voucherPrice;
            /**
             * createTime is a String here but a long in ItemListEntity, so the two cannot be
             * compared without converting one of them.
             */
            private String createTime;
            private double goodsAmount;
            private double orderAmount;
            /**
             * paySn and payTradeNo are two separate payment identifiers, both kept as strings.
             */
            private String paySn;
            private String payTradeNo;
            private double payAmount;
            /**
             * orderState, settledState and itemState are plain ints that read as 0 when unset.
             * This class gives them no meaning and no range check, so any int is accepted.
             */
            private int orderState;
            private int settledState;
            private int itemState;
            private String buyerName;
            /**
             * address holds a full AddressBean.TdAddress, and addressId stores an id separately.
             * The class keeps no link between the two, so setting one leaves the other as it was.
             */
            private AddressBean.TdAddress address;
            private Shopping shopping;
            /**
             * itemList is null until it is set, and setItemList stores the given list itself
             * rather than a copy.
             */
            private List<ItemListEntity> itemList;
            /**
             * designType and addressId have getters but no setters in this class, so they are
             * filled only from outside it, for example by reflection.
             */
            private int designType;
            private long addressId;

            public long getOrderId() {
                return orderId;
            }

            public void setOrderId(long orderId) {
                this.orderId = orderId;
            }

            public String getOrderSn() {
                return orderSn;
            }

            public void setOrderSn(String orderSn) {
                this.orderSn = orderSn;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            public String getVoucherDesc() {
                return voucherDesc;
            }

            public void setVoucherDesc(String voucherDesc) {
                this.voucherDesc = voucherDesc;
            }

            public double getVoucherPrice() {
                return voucherPrice;
            }

            public void setVoucherPrice(double voucherPrice) {
                this.voucherPrice = voucherPrice;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public double getGoodsAmount() {
                return goodsAmount;
            }

            public void setGoodsAmount(double goodsAmount) {
                this.goodsAmount = goodsAmount;
            }

            public double getOrderAmount() {
                return orderAmount;
            }

            public void setOrderAmount(double orderAmount) {
                this.orderAmount = orderAmount;
            }

            public String getPaySn() {
                return paySn;
            }

            public void setPaySn(String paySn) {
                this.paySn = paySn;
            }

            public void setPayTradeNo(String payTradeNo) {
                this.payTradeNo = payTradeNo;
            }

            public void setPayAmount(double payAmount) {
                this.payAmount = payAmount;
            }

            public int getOrderState() {
                return orderState;
            }

            public void setOrderState(int orderState) {
                this.orderState = orderState;
            }

            public int getSettledState() {
                return settledState;
            }

            public void setSettledState(int settledState) {
                this.settledState = settledState;
            }

            public int getItemState() {
                return itemState;
            }

            public void setItemState(int itemState) {
                this.itemState = itemState;
            }

            public void setBuyerName(String buyerName) {
                this.buyerName = buyerName;
            }

            public AddressBean.TdAddress getAddress() {
                return address;
            }

            public void setAddress(AddressBean.TdAddress address) {
                this.address = address;
            }

            public Shopping getShopping() {
                return shopping;
            }

            public void setShopping(Shopping shopping) {
                this.shopping = shopping;
            }

            public List<ItemListEntity> getItemList() {
                return itemList;
            }

            public void setItemList(List<ItemListEntity> itemList) {
                this.itemList = itemList;
            }

            public int getDesignType() {
                return designType;
            }

            public long getAddressId() {
                return addressId;
            }

            /**
             * One order line. The class is static nested and Serializable, so a line can be
             * created and passed on without its order.
             */
            public static class ItemListEntity implements Serializable {

                private long orderId;
                private String orderSn;
                private String name;
                private String typeName;
                private String companyName;
                private String mainImg;
                private double price;
                private double mPrice;
                /**
                 * num is the quantity as a primitive int that defaults to 0. A line total is not
                 * stored here: with price 12.5 and num 4, the caller computes 50.0.
                 */
                private int num;
                /**
                 * approveStatus is an int code and approveHistory is free text; this class checks
                 * neither one.
                 */
                private int approveStatus;
                private String approveHistory;
                /**
                 * orderType, orderState and settledState repeat the same-named RowsEntity fields.
                 * The copies are independent, so changing the order does not change its lines.
                 */
                private int orderType;
                private int orderState;
                private int settledState;
                private int status;
                /**
                 * This createTime is a long and reads as 0 when it was never set.
                 */
                private long createTime;
                private String industry;
                private String specialTechnology;
                private long productId;

                public long getOrderId() {
                    return orderId;
                }

                public void setOrderId(long orderId) {
                    this.orderId = orderId;
                }

                public void setOrderSn(String orderSn) {
                    this.orderSn = orderSn;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getTypeName() {
                    return typeName;
                }

                public void setTypeName(String typeName) {
                    this.typeName = typeName;
                }

                public void setCompanyName(String companyName) {
                    this.companyName = companyName;
                }

                public String getMainImg() {
                    return mainImg;
                }

                public void setMainImg(String mainImg) {
                    this.mainImg = mainImg;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public void setmPrice(double mPrice) {
                    this.mPrice = mPrice;
                }

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public int getApproveStatus() {
                    return approveStatus;
                }

                public void setApproveStatus(int approveStatus) {
                    this.approveStatus = approveStatus;
                }

                public void setApproveHistory(String approveHistory) {
                    this.approveHistory = approveHistory;
                }

                public int getOrderType() {
                    return orderType;
                }

                public void setOrderType(int orderType) {
                    this.orderType = orderType;
                }

                public void setOrderState(int orderState) {
                    this.orderState = orderState;
                }

                public void setSettledState(int settledState) {
                    this.settledState = settledState;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public long getCreateTime() {
                    return createTime;
                }

                public String getIndustry() {
                    return industry;
                }

                public String getSpecialTechnology() {
                    return specialTechnology;
                }

                public long getProductId() {
                    return productId;
                }
            }
        }
    }

    /**
     * Paging counts for the order list: endNum and totalNum are ints that default to 0 and have
     * setters. PagerGuider holds the same two fields plus pageNun and is used by other lists.
     */
    public static class PagerEntity {

        private int endNum;
        private int totalNum;

        public int getEndNum() {
            return endNum;
        }

        public void setEndNum(int endNum) {
            this.endNum = endNum;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }
}
