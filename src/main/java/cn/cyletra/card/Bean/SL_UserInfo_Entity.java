/*
 * Plain holder of user profile values, all kept as public String fields with no accessors or
 * checks.
 */
package cn.cyletra.card.Bean;

public class SL_UserInfo_Entity {

    public String userId;
    public String userAvatar;
    public String availablePredeposit;//余额
    public String isSetPayPwd;
    public String timIdentifier;
    public String timSignature;
    public String phone;
    public String isCertification;
}
