/*
 * Wraps a single inner record type, TdIntergal, which holds a title, a date string, an integral
 * amount and a flow value, each with a getter and a setter. TdIntergralBean itself has no fields.
 * Because TdIntergal is non-static, an instance can only be created through an enclosing
 * TdIntergralBean.
 */
package cn.cyletra.card.Bean;

public class TdIntergralBean {

    public class TdIntergal {

        private String title;
        private String createDate;
        /**
         * integral and flow are plain ints with no range check, and both default to 0; this class
         * does not define what their values mean.
         */
        private int integral;
        private int flow;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getFlow() {
            return flow;
        }

        public void setFlow(int flow) {
            this.flow = flow;
        }
    }
}
