/*
 * Stores the app's per-user settings and profile fields in one Android SharedPreferences file,
 * reached through a single instance held in a static field. Either init() or init(userName) must
 * run before getInstance(), which throws NullPointerException until one has. Each setter puts one
 * value through the shared static editor and commits it at once, and each getter reads the same
 * key straight from the static preferences with a fixed default. Because the preferences and the
 * editor are static, a later init() switches every holder of an earlier instance, and the static
 * clear(), over to the newly named file.
 */
package cn.cyletra.card.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cyletra.card.activity.MyAppli;

/**
 * SharedPreferences 管理类
 */
public class PreferenceManager {
    /**
     * Preference file name that init() uses when no user name is given.
     */
    public static final String TEMP = "CardLineTribe";
    /**
     * Set only by the init overloads; getInstance() returns whatever the most recent init call
     * built.
     */
    private static PreferenceManager mPreferenceManager;
    /**
     * Static, so every instance and clear() read from the file chosen by the most recent
     * constructor call.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * One editor shared by all setters; each put is followed by its own commit(), so no write
     * waits for a later call.
     */
    private static SharedPreferences.Editor editor;

    private PreferenceManager(String userName) {
        // MODE_PRIVATE limits the file to this app; the name picks the file, so each distinct user
        // name gets its own store.
        mSharedPreferences = MyAppli.getInstance().getSharedPreferences(userName, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
        editor.apply();
    }

    public static synchronized void init() {
        mPreferenceManager = new PreferenceManager(TEMP);
    }

    /**
     * Replaces the current instance; values written under the previous name stay in that file but
     * are no longer reached through this class.
     */
    public static synchronized void init(String userName) {
        mPreferenceManager = new PreferenceManager(userName);
    }

    public static synchronized PreferenceManager getInstance() {
        // Throws rather than return null, so an init overload must have run first.
        if (mPreferenceManager == null)
            throw new NullPointerException("PreferenceManager not init !!!");
        return mPreferenceManager;
    }

    /**
     * Reads the "setPwd" key written by setPayPwd(boolean); it is a different entry from the one
     * setPayPwdState writes, so the two flags can hold different values.
     */
    public boolean getPayPwd() {
        return mSharedPreferences.getBoolean(EditorKey.key_setPayPwd, false);
    }
    /**
     * 设置支付密码状态
     *
     * @param bo
     */
    public void setPayPwdState(boolean bo) {
        // Writes "is_set_pay_pwd", read back by getPayPwdState(); commit() saves synchronously on
        // the calling thread before returning.
        editor.putBoolean(EditorKey.is_set_pay_pwd, bo);
        editor.commit();
    }

    /**
     * 获取支付密码状态
     *
     * @return
     */
    public boolean getPayPwdState() {
        // Returns false until setPayPwdState has been called.
        return mSharedPreferences.getBoolean(EditorKey.is_set_pay_pwd, false);
    }

    /**
     * 获取默认收获地址ID
     *
     * @return
     */
    public long getDefaultAddressId() {
        // Returns 0 when no default address has been saved.
        return mSharedPreferences.getLong(EditorKey.defaultAddress, 0);
    }

    /**
     * 设置默认收货地址ID
     *
     * @param addressId
     */
    public void setDefalutAddressId(long addressId) {
        editor.putLong(EditorKey.defaultAddress, addressId);
        editor.commit();
    }

    /**
     * 获取头像
     *
     * @return
     */
    public String getUImg() {
        // Reads the "signature" key, not the "avatar" key used by getCurrentUserAvatar(), so these
        // two image values are stored apart.
        return mSharedPreferences.getString(EditorKey.key_signature, "");
    }

    /**
     * 设置头像
     */
    public void setUImg(String userImg) {
        editor.putString(EditorKey.key_signature, userImg);
        editor.commit();
    }

    public void setNoPer(float noPer) {
        editor.putFloat("noPer", noPer);
        editor.commit();
    }

    public float getNoPer() {
        // Defaults to 1 when nothing has been stored.
        return mSharedPreferences.getFloat("noPer", 1);
    }

    public void setAgent(String dai_li_ren) {
        editor.putString(EditorKey.dai_li_ren, dai_li_ren);
        editor.commit();
    }

    public String getAgent() {
        // Returns null, not an empty string, when unset; the other getters here that pass null as
        // the default behave the same way.
        return mSharedPreferences.getString(EditorKey.dai_li_ren, null);
    }

    public void setEmail(String eamil) {
        // Uses the "eamil" key, a separate entry from the "email" key behind setUserEmail and
        // getUserEmail.
        editor.putString(EditorKey.mine_email, eamil);
        editor.commit();
    }

    public String getEmail() {
        return mSharedPreferences.getString(EditorKey.mine_email, null);
    }

    /**
     * 固话
     */
    public void setGuHua(String guhua) {
        editor.putString(EditorKey.gu_hua, guhua);
        editor.commit();
    }

    public String getGuHua() {
        return mSharedPreferences.getString(EditorKey.gu_hua, null);
    }

    public void setBnakName(String name) {
        editor.putString(EditorKey.bank_name, name);
        editor.commit();
    }

    public String getBnakName() {
        return mSharedPreferences.getString(EditorKey.bank_name, null);
    }

    public void setBnakImg(String img) {
        editor.putString(EditorKey.bank_img, img);
        editor.commit();
    }

    public String getBnakImg() {
        return mSharedPreferences.getString(EditorKey.bank_img, null);
    }

    public void setCardNum(String num) {
        editor.putString(EditorKey.bank_num, num);
        editor.commit();
    }

    public String getCardNum() {
        return mSharedPreferences.getString(EditorKey.bank_num, null);
    }

    public void setBlindCard(int state) {
        editor.putInt(EditorKey.is_blind, state);
        editor.commit();
    }

    public int isBilndCard() {
        // Returns 0 when no state was stored; otherwise whatever int setBlindCard last received.
        return mSharedPreferences.getInt(EditorKey.is_blind, 0);
    }

    public void setRedate(String bate) {
        // Paired with getRebate(); both use the "rebateNum" key.
        editor.putString(EditorKey.rebate_num, bate);
        editor.commit();
    }

    public String getRebate() {
        return mSharedPreferences.getString(EditorKey.rebate_num, null);
    }

    public void setIntegral(int integral) {
        editor.putInt(EditorKey.key_integral, integral);
        editor.commit();
    }

    public int getIntegral() {
        return mSharedPreferences.getInt(EditorKey.key_integral, 0);
    }


    //邀请码
    public void setinvitCode(String code) {
        editor.putString(EditorKey.key_invitCode, code);
        editor.commit();
    }

    public String getinvitCode() {
        // Empty-string default, unlike the null default of getAgent() and similar getters.
        return mSharedPreferences.getString(EditorKey.key_invitCode, "");
    }

    //email
    public void setUserEmail(String email) {
        editor.putString(EditorKey.key_email, email);
        editor.commit();
    }

    public String getUserEmail() {
        return mSharedPreferences.getString(EditorKey.key_email, "");
    }

    //微信
    public void setUserWeixin(String qq) {
        editor.putString(EditorKey.key_weixin, qq);
        editor.commit();
    }

    public String getUserWeixin() {
        return mSharedPreferences.getString(EditorKey.key_weixin, "");
    }

    //QQ
    public void setUserqq(String qq) {
        editor.putString(EditorKey.key_qq, qq);
        editor.commit();
    }

    public String getUserqq() {
        return mSharedPreferences.getString(EditorKey.key_qq, "");
    }

    /**
     * 代理人id
     */
    public void setUserAgentId(String agentId) {
        editor.putString(EditorKey.key_agentId, agentId);
        editor.commit();
    }

    public String getUserAgentId() {
        return mSharedPreferences.getString(EditorKey.key_agentId, "");
    }

    /**
     * 用户类型
     */
    public void setUserType(int type) {
        editor.putInt(EditorKey.key_type, type);
        editor.commit();
    }

    /**
     * Returns 0 when no type was stored.
     */
    public int getUserType() {
        return mSharedPreferences.getInt(EditorKey.key_type, 0);
    }

    /**
     * 设置用户性别
     */
    public void setUserGender(String gender) {
        editor.putString(EditorKey.key_gender, gender);
        editor.commit();
    }

    public String getUserGender() {
        return mSharedPreferences.getString(EditorKey.key_gender, "");
    }

    /**
     * 公司名称
     */
    public void setCompanyName(String companyName) {
        editor.putString(EditorKey.key_companyName, companyName);
        editor.commit();
    }

    public String getCompanyName() {
        return mSharedPreferences.getString(EditorKey.key_companyName, "");
    }

    /**
     * 用户行业
     */
    public void setUserTrade(String trade) {
        editor.putString(EditorKey.key_trade, trade);
        editor.commit();
    }

    public String getUserTrade() {
        return mSharedPreferences.getString(EditorKey.key_trade, "");
    }

    public void setPayPwd(boolean setPwd) {
        // Pairs with getPayPwd(), not with getPayPwdState().
        editor.putBoolean(EditorKey.key_setPayPwd, setPwd);
        editor.commit();
    }

    public void setIsLogn(boolean isLogin) {
        editor.putBoolean(EditorKey.key_isLogin, isLogin);
        editor.commit();
    }

    public boolean getIsLogn() {
        return mSharedPreferences.getBoolean(EditorKey.key_isLogin, false);
    }

    /**
     * 真实姓名
     */
    public void setUserRealname(String realname) {
        editor.putString(EditorKey.key_realname, realname);
        editor.commit();
    }

    public String getUserRealname() {
        return mSharedPreferences.getString(EditorKey.key_realname, "");
    }

    public void setUserPhone(String phone) {
        // Key "phone" is read by getUserPhone(); setUserMobile writes the separate "mobile" key.
        editor.putString(EditorKey.key_phone, phone);
        editor.commit();
    }

    public void setUserMobile(String phone) {
        editor.putString(EditorKey.key_mobile, phone);
        editor.commit();
    }

    public String getUserMobile() {
        return mSharedPreferences.getString(EditorKey.key_mobile, "");
    }

    /**
     * Set current user's id
     */
    public void setUserId(String userid) {
        // Stores a String under "userId", the same key setCurrentUserId stores an int under, so
        // whichever ran last decides both the stored value and its type.
        editor.putString(EditorKey.key_userid, userid);
        editor.commit();
    }

    public String getUserPhone() {
        return mSharedPreferences.getString(EditorKey.key_phone, "");
    }

    /**
     * Set current user's id
     */
    public void setCurrentUserId(int userid) {
        editor.putInt(EditorKey.key_userid, userid);
        editor.commit();
    }

    /**
     * Get current user's id
     */
    public String getUserId() {
        // Reads "userId" as a String with an empty default; pairs with setUserId(String).
        return mSharedPreferences.getString(EditorKey.key_userid, "");
    }

    /**
     * Get current user's id
     */
    public int getCurrentUserId() {
        // Reads "userId" as an int with default 0; pairs with setCurrentUserId(int).
        return mSharedPreferences.getInt(EditorKey.key_userid, 0);
    }

    /**
     * Set current user's nickname
     */
    public void setNickName(String nickname) {
        editor.putString(EditorKey.key_nickname, nickname);
        editor.commit();
    }

    /**
     * Set current user's nickname
     */
    public void setCurrentUserName(String nickname) {
        // Writes the same key as setNickName, so the two setters overwrite each other.
        editor.putString(EditorKey.key_nickname, nickname);
        editor.commit();
    }

    /**
     * Get current user's nickname
     */
    public String getCurrentUserNickname() {
        return mSharedPreferences.getString(EditorKey.key_nickname, null);
    }

    /**
     * Set current user's avatar
     */
    public void setCurrentUserAvatar(String avatar) {
        editor.putString(EditorKey.key_avatar, avatar);
        editor.commit();
    }

    /**
     * Get current user's avatar
     */
    public String getCurrentUserAvatar() {
        return mSharedPreferences.getString(EditorKey.key_avatar, null);
    }

    /**
     * Clear all {@link PreferenceManager} data.
     */
    public static void clear() {
        // Checks the editor so a call before any init does nothing; otherwise it empties the whole
        // file last opened, including the raw-string keys, not only the keys listed in EditorKey.
        if (editor != null) {
            editor.clear();
            editor.commit();
        }
    }

    public void setUserzImg(String zImg) {
        // The "zImg", "fImg", "snImg" and "noPer" keys are plain literals outside EditorKey, so
        // edits to EditorKey do not affect them.
        editor.putString("zImg", zImg);
        editor.commit();
    }

    public String getUserzImg() {
        return mSharedPreferences.getString("zImg", "");
    }

    public void setUserfImg(String fImg) {
        editor.putString("fImg", fImg);
        editor.commit();
    }

    public String getUserfImg() {
        return mSharedPreferences.getString("fImg", "");
    }

    public void setUsersnImg(String snImg) {
        editor.putString("snImg", snImg);
        editor.commit();
    }

    public String getUsersnImg() {
        return mSharedPreferences.getString("snImg", "");
    }

    /**
     * Predefined editor key.
     */
    private interface EditorKey {

        /**
         * Each value is the name a setting is stored under; changing one leaves earlier data under
         * the old name, where no getter finds it.
         */
        String key_nickname = "nickname";
        String key_avatar = "avatar";
        String key_mobile = "mobile";
        String key_phone = "phone";
        String key_userid = "userId";
        String key_isLogin = "islogin";
        String key_realname = "realname";
        String key_companyName = "companyName";
        String key_gender = "gender";
        String key_trade = "trade";
        String key_type = "type";
        String key_setPayPwd = "setPwd";
        String key_invitCode = "invitCode";
        String key_email = "email";
        String key_weixin = "weixin";
        String key_qq = "qq";
        String key_agentId = "agentId";
        //是否设置支付密码
        String is_set_pay_pwd = "is_set_pay_pwd";
        //头像
        String key_signature = "signature";
        //代理人
        String dai_li_ren = "dailiren";
        //默认收货地址
        String defaultAddress = "DefaultAddress";
        //邮箱
        String mine_email = "eamil";
        //固话
        String gu_hua = "guhua";
        //银行
        String bank_name = "bankname";
        //银行图片
        String bank_img = "bankimg";
        //银行卡号
        String bank_num = "banknum";
        //绑定银行卡
        String is_blind = "bilindbank";
        //返点的值
        String rebate_num = "rebateNum";
        /*积分*/
        String key_integral = "integral";
    }
}
