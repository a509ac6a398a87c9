/*
 * Groups fixed strings and numbers shared across the app. SHARE_TEMP_TAG names the preferences
 * file that AASharedPre opens, and several of the other strings are keys read from or written to
 * that file. getSysMsgNew builds keys from a role and a type.
 */
package cn.cyletra.card.utils;

public class AAConstants {
    /**
     * Every AASharedPre method uses this as the preferences file name, so renaming it hides all
     * values already saved.
     */
    public static final String SHARE_TEMP_TAG = "SHARE_TEMP_TAG";

    public static final String UserId = "UserId";
    public static final String LoginResult = "LoginResult";
    public static final String LoginName = "LoginName";
    public static final String SL_Shop_Entity = "SL_Shop_Entity";
    public static final String SL_UserInfo_Entity = "SL_UserInfo_Entity";
    public static final String Main_Item = "Main_Item";
    public static final String RefreshBankCard = "RefreshBankCard";

    public static final String is_receive_msg = "is_receive_msg";//收不收卖所消息
    public static final String RegistrationId = "RegistrationId";//注册推送的id
    public static final String Im_Logined = "Im_Logined";//企信是否登录
    public static final String shop_auth_state = "shop_auth_state";

    public static final String iden_name_map = "iden_name_map";
    public static final String history_strs = "history_strs";
    public static final String goods_history_strs = "goods_history_strs";    //商品历史记录
    public static final String order_history_strs = "order_history_strs";    //订单历史记录
    public static final String seller_order_history_strs = "seller_order_history_strs";    //商家订单历史记录
    public static final String my_goods_count = "my_goods_count";
    public static final String refresh_time_gwc = "refresh_time_gwc";
    public static final String push_id_setting = "push_id_setting";
    /**
     * This is user-facing message text, not a preference key; it says chat initialisation failed.
     */
    public static final String alert_Lt = "聊天初始化失败";
    public static final int sdkAppId = 1400012678;
    public static final String current_path_view = "current_path_view";
    public static final String current_path_img = "current_path_img";

    public static final String accountType = "6596";

    /**
     * Plain concatenation, so ("a", "b") gives "sys_msg_new_a_b"; a null argument shows up as the
     * text "null".
     */
    public static String getSysMsgNew(String myrole, String mytype) {
        return "sys_msg_new_" + myrole + "_" + mytype;
    }
}
