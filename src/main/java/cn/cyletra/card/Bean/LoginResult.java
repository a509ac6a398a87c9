/*
 * Holds the result of a login: a status code, a message and a TdUser with the account's profile,
 * contact, agent, points and bank-card fields. Both the envelope and TdUser implement
 * Serializable, so a whole result can go through Java serialization. Because TdUser is a
 * non-static inner class, serializing it also writes its enclosing LoginResult. Most fields are
 * read-only. Setters exist only for mobile, realname, the id card and the bank id, name, image and
 * number, so callers can update just those in place.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;

public class LoginResult implements Serializable {

    private int code;
    private String msg;
    private TdUser data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public TdUser getData() {
        return data;
    }

    /**
     * This is an inner class, so each instance holds a reference to the LoginResult it belongs to
     * and cannot be created without one.
     */
    public class TdUser implements Serializable {

        /**
         * The primitive ids and counts (userId, agentId, bankId, type, integral, bindState) read
         * as 0 when they were never set, so this class cannot tell 0 apart from a missing value.
         */
        private long userId;
        /**
         * mobile and phone are separate fields with their own getters; only mobile can be changed
         * here.
         */
        private String mobile;
        private String phone;
        private String nickname;
        private int type;
        private String trade;
        private String ownInvitCode;
        private String companyName;
        private String snImg;
        private String signature;
        private String email;
        private String agentName;
        private long agentId;
        private String gender;
        private String qq;
        private String weixin;
        private String realname;
        private int integral;
        private String bankImg;
        private String bankName;
        private String bankNo;
        /**
         * rebate is a double, so arithmetic on it follows binary floating point; for example, 0.1
         * + 0.2 gives 0.30000000000000004.
         */
        private double rebate;
        private int bindState;
        private long bankId;
        private String idcard;

        public long getUserId() {
            return userId;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPhone() {
            return phone;
        }

        public String getNickname() {
            return nickname;
        }

        public int getType() {
            return type;
        }

        public String getTrade() {
            return trade;
        }

        public String getOwnInvitCode() {
            return ownInvitCode;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getSnImg() {
            return snImg;
        }

        public String getSignature() {
            return signature;
        }

        public String getEmail() {
            return email;
        }

        public String getAgentName() {
            return agentName;
        }

        public long getAgentId() {
            return agentId;
        }

        public String getGender() {
            return gender;
        }

        public String getQq() {
            return qq;
        }

        public String getWeixin() {
            return weixin;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public int getIntegral() {
            return integral;
        }

        public String getBankImg() {
            return bankImg;
        }

        public void setBankImg(String bankImg) {
            this.bankImg = bankImg;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankNo() {
            return bankNo;
        }

        public void setBankNo(String bankNo) {
            this.bankNo = bankNo;
        }

        public double getRebate() {
            return rebate;
        }

        public int getBindState() {
            return bindState;
        }

        public long getBankId() {
            return bankId;
        }

        public void setBankId(long bankId) {
            this.bankId = bankId;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }
    }
}
