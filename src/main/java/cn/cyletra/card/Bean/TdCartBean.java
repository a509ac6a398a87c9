/*
 * Nests a goods record two levels deep: TdCartBean holds the inner class TdCart, which holds the
 * inner class TdGoods with a product id, name, main image, type name, quantity and price. Neither
 * outer class declares any field or method. Both inner classes are non-static, so a TdGoods can
 * only be made from a TdCart, which in turn needs a TdCartBean.
 */
package cn.cyletra.card.Bean;

public class TdCartBean {

    public class TdCart {

        public class TdGoods {

            /**
             * productId and num are boxed, so they read as null when unset, and unboxing either
             * one in a long or int expression then throws NullPointerException.
             */
            private Long productId;
            private String name;
            private String mainImg;
            private String typeName;
            private Integer num;
            /**
             * price is a primitive double, so with price 9.5 and num 3 a line sum comes to 28.5,
             * but only after num has been checked for null.
             */
            private double price;

            public Long getProductId() {
                return productId;
            }

            public void setProductId(Long productId) {
                this.productId = productId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMainImg() {
                return mainImg;
            }

            public void setMainImg(String mainImg) {
                this.mainImg = mainImg;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public Integer getNum() {
                return num;
            }

            public void setNum(Integer num) {
                this.num = num;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }
        }
    }
}
