/*
 * Collects the app's fixed strings in three nested holders. Url builds every endpoint from SERVER,
 * which is read from the card.server system property once, when Constant is first initialized, and
 * falls back to a local default otherwise; changing the property later has no effect. IntentName
 * holds extra keys, two int values and four String arrays whose entries are reached by index, so
 * inserting or reordering an entry shifts every later index. AppKey holds two plain strings.
 */
package cn.cyletra.card.constant;

/**
 * 常量: 接口地址, Intent 传值的键和值, 第三方 key
 */
public class Constant {

    /**
     * 服务器地址, 由系统属性 card.server 设置, 默认指向本机
     */
    public static final String SERVER = System.getProperty("card.server", "http://127.0.0.1:8090");

    /**
     * 接口地址. BASE_URL 不带结尾的 "/", 图片地址 BaseImg_URL 直接拼接相对路径
     */
    public static class Url {
        /**
         * SERVER is not a compile-time constant, so these fields are computed at class
         * initialization rather than inlined into callers, and all of them follow the SERVER value
         * read at that moment.
         */
        public static final String BASE_URL = SERVER + "/api";
        /**
         * Ends with a slash, so a relative image path is appended without one: "a.png" becomes
         * SERVER + "/img/a.png", while a path starting with "/" would give a double slash.
         */
        public static final String BaseImg_URL = SERVER + "/img/";

        // 登录注册
        public static final String Login_URL = BASE_URL + "/login";
        /**
         * Every endpoint here and below is BASE_URL plus a path that starts with "/", for example
         * Regedit_URL is SERVER + "/api/regedit".
         */
        public static final String Regedit_URL = BASE_URL + "/regedit";
        public static final String Forget_URL = BASE_URL + "/forget";
        public static final String GetCode_URL = BASE_URL + "/getCode";
        public static final String ValidCode_URL = BASE_URL + "/validCode";
        public static final String ApplyAgent_URL = BASE_URL + "/applyAgent";

        // 首页 商品 模板
        public static final String logoList_URL = BASE_URL + "/logoList";
        /**
         * Renaming a field does not change the request path; only the string literal does, for
         * example hotProductList_URL always ends in "/hotProductList".
         */
        public static final String hotRecommendProductList_URL = BASE_URL + "/hotRecommendProductList";
        public static final String hotProductList_URL = BASE_URL + "/hotProductList";
        public static final String hotTemplateList_URL = BASE_URL + "/hotTemplateList";
        public static final String hotKeywords_URL = BASE_URL + "/hotKeywords";
        public static final String hotSearch_URL = BASE_URL + "/hotSearch";
        public static final String productList_URL = BASE_URL + "/productList";
        public static final String productInfo_URL = BASE_URL + "/productInfo";
        public static final String collectProduct_URL = BASE_URL + "/collectProduct";
        public static final String typeList_URL = BASE_URL + "/typeList";
        public static final String templateTypeList_URL = BASE_URL + "/templateTypeList";
        public static final String templateList_URL = BASE_URL + "/templateList";
        public static final String selectedTemplateList_URL = BASE_URL + "/selectedTemplateList";
        public static final String cardSizeList_URL = BASE_URL + "/cardSizeList";
        public static final String getTechnologyPriceList_URL = BASE_URL + "/getTechnologyPriceList";
        public static final String lastActivityList_URL = BASE_URL + "/lastActivityList";
        public static final String activityItemList_URL = BASE_URL + "/activityItemList";
        public static final String messageList_URL = BASE_URL + "/messageList";

        // 设计 上传
        public static final String uploadCardInfo_URL = BASE_URL + "/uploadCardInfo";
        public static final String modifyUploadCardInfo_URL = BASE_URL + "/modifyUploadCardInfo";
        public static final String confirmGoods_URL = BASE_URL + "/confirmGoods";
        public static final String modifyConfirmGoods_URL = BASE_URL + "/modifyConfirmGoods";
        public static final String applyCard_URL = BASE_URL + "/applyCard";
        /**
         * Upper-case names such as this one are built the same way, BASE_URL plus a camel-case
         * path segment.
         */
        public static final String COMMIT_CARD_INFO = BASE_URL + "/commitCardInfo";
        public static final String CUSTOM_DEGSIIN = BASE_URL + "/customDesign";

        // 方案库
        public static final String solutionList_URL = BASE_URL + "/solutionList";
        public static final String hotSolutionList_URL = BASE_URL + "/hotSolutionList";
        public static final String solutionInfo_URL = BASE_URL + "/solutionInfo";
        public static final String addOrUpdate_URL = BASE_URL + "/addOrUpdate";
        public static final String createPayOrder_URL = BASE_URL + "/createPayOrder";
        public static final String integralExportSolution_URL = BASE_URL + "/integralExportSolution";
        public static final String payExportSolution_URL = BASE_URL + "/payExportSolution";
        public static final String MINE_SOLUTION_UP = BASE_URL + "/mineSolutionUp";
        public static final String MINE_SOLUTION_DOWN = BASE_URL + "/mineSolutionDown";

        // 购物车 订单 支付
        public static final String SHOP_CART_SHOW = BASE_URL + "/shopCartShow";
        public static final String ADD_GOODS_TO_SHOP_CART = BASE_URL + "/addGoodsToShopCart";
        public static final String UPDATE_SHOP_CART = BASE_URL + "/updateShopCart";
        public static final String SHOP_CART_DELETE = BASE_URL + "/shopCartDelete";
        public static final String SETTLED_CART_ORDER = BASE_URL + "/settledCartOrder";
        public static final String ZI_ZHU_SEH_JI_JIE_SUAN = BASE_URL + "/ziZhuSheJiJieSuan";
        public static final String ACCOUNT_GOODS = BASE_URL + "/accountGoods";
        public static final String PAY_ORDER = BASE_URL + "/payOrder";
        public static final String CANCEL_ORDER = BASE_URL + "/cancelOrder";
        public static final String DELETE_ORDER = BASE_URL + "/deleteOrder";
        public static final String SURE_GET_GOODS = BASE_URL + "/sureGetGoods";
        public static final String DOWNlOAD_CONTRACT = BASE_URL + "/downloadContract";
        public static final String GET_PAY_PRAM = BASE_URL + "/getPayParam";
        public static final String WEI_XIN_NOTIFY = BASE_URL + "/weiXinNotify";
        public static final String UNION_PAY_NOTIFY = BASE_URL + "/unionPayNotify";
        public static final String FAVORABLE_CARD = BASE_URL + "/favorableCard";

        // 地址
        public static final String SEE_ADDRESS = BASE_URL + "/seeAddress";
        public static final String ADD_UPDATE_ADDRESS = BASE_URL + "/addUpdateAddress";
        public static final String DELETE_ADDRESS = BASE_URL + "/deleteAddress";
        public static final String SET_DEFAULT_ADDRESS = BASE_URL + "/setDefaultAddress";

        // 我的 钱包 积分
        public static final String MODIFY_MOINE_IFO = BASE_URL + "/modifyMineInfo";
        public static final String MODIFTY_LOGIN_PWD = BASE_URL + "/modifyLoginPwd";
        public static final String MODIFTY_TAKE_CASH_PWD = BASE_URL + "/modifyTakeCashPwd";
        public static final String MODIFTY_TAKE_CASH_LIST = BASE_URL + "/takeCashList";
        public static final String TAKE_CASH = BASE_URL + "/takeCash";
        public static final String BANK_LIST = BASE_URL + "/bankList";
        public static final String MINE_BLIND_BANK = BASE_URL + "/bindBank";
        public static final String MINE_UNBLIND_BANK = BASE_URL + "/unbindBank";
        public static final String JI_FEN = BASE_URL + "/jiFen";
    }

    /**
     * Intent 传值的键和值
     */
    public static class IntentName {
        // 键
        public static final String MY_ACTIVITY = "MY_ACTIVITY";
        /**
         * Each key's value is its own field name, for example ORDER_ITEM is "ORDER_ITEM", so keys
         * differ exactly as their field names do.
         */
        public static final String ORDER_ITEM = "ORDER_ITEM";
        public static final String USER_BEAN = "USER_BEAN";
        public static final String VOUCHER_BEAN = "VOUCHER_BEAN";
        public static final String MY_ADDRESS_TO_MODIFY_EXTRA = "MY_ADDRESS_TO_MODIFY_EXTRA";
        public static final String Mine_BANK_NAME = "Mine_BANK_NAME";
        public static final String MINE_TO_ALLORDER_ACTIVITY = "MINE_TO_ALLORDER_ACTIVITY";
        public static final String Mine_ACCOUNT_TO_DETAIL = "Mine_ACCOUNT_TO_DETAIL";
        public static final String TYPE_ACTIVITY = "TYPE_ACTIVITY";
        public static final String BACK_ACTIVITY_TYPE = "BACK_ACTIVITY_TYPE";
        public static final String ADD_ADDRESS_WITH_NAME_PHONE = "ADD_ADDRESS_WITH_NAME_PHONE";
        public static final String MODIFY_ADDRESS_WITH_NAME_PHONE = "MODIFY_ADDRESS_WITH_NAME_PHONE";
        public static final String PROVINCE_NAME = "PROVINCE_NAME";
        public static final String CITY_NAME = "CITY_NAME";
        public static final String PROVINCE_CITY_TWON_NAME = "PROVINCE_CITY_TWON_NAME";
        // 个人资料 SharedPreferences 文件名
        public static final String Mine_DETAIL_TO_ACCOUNT = "Mine_DETAIL_TO_ACCOUNT";

        // 值
        // 新增地址 10 (省市区界面默认 10), 修改地址 11
        public static final int ADD_ADSRESS = 10;
        public static final int MODIFY_ADSRESS = 11;
        /**
         * These two sit under the values heading but are String keys, again equal to their own
         * field names.
         */
        public static final String CATERGORY_TO_SHOPCART_TWO_EXTRA = "CATERGORY_TO_SHOPCART_TWO_EXTRA";
        public static final String MINEACTIVITY_TO_LOGIN_EXTRA = "MINEACTIVITY_TO_LOGIN_EXTRA";
        // 下单来源: 购物车, 全部订单/订单搜索, 个人订制
        public static final String[] ORDER_SROUCE = {"shopCart", "allOrder", "customOrder"};
        // 去选地址的界面: 订制结算, 订单结算, 我的
        public static final String[] SURE_OREDR_TO_LOGIN_EXTRA = {"customJieSuan", "orderJieSuan", "mine"};
        // 订单页签: 待付款, 待生产, 已发货, 全部
        public static final String[] MINE_TO_ALLORDER_ACTIVITY_EXTAR = {"waitPay", "producting", "waitGet", "all"};
        // 个人资料项: 昵称, 姓名, 手机号, QQ号, 公司名称, 固话, 邮箱, 代理人姓名
        public static final String[] Mine_ACCOUNT_TO_DETAIL_EXTRA = {"nickname", "realname", "phone", "qq",
                "companyName", "guhua", "email", "agentName"};
    }

    /**
     * 第三方 key (占位)
     */
    public static class AppKey {
        /**
         * Plain fixed strings; unlike SERVER, they are not read from system properties.
         */
        public static final String SHARE_SDK_APPKEY = "share_sdk_appkey";
        public static final String WEIXIN_APPID = "weixin_appid";
    }
}
