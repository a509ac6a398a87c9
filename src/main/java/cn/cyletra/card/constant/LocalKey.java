/*
 * Groups the string keys used for logged-in user data, price, hall paging, goods details, purchase
 * classes, supply goods and seller fields. Fields of an interface are implicitly public static
 * final, so each key is a compile-time constant that is copied into the code that reads it.
 * Several constants share one value, so any lookup keyed by them treats them as a single entry.
 */
package cn.cyletra.card.constant;

/**
 * 类描述：本地用户
 */

public interface LocalKey {

    /**
     * Same value as Login_Uid and Goods_userId, so all three name one entry.
     */
    String Login_userId = "userId";

    /**
     * Same value as Login_Urole.
     */
    String Login_userRole = "userRole";

    String Login_authState = "authState";

    String Login_userAvatar = "userAvatar";

    String Login_availablePredeposit = "availablePredeposit";

    String Login_storeId = "storeId";

    String Login_storeName = "storeName";

    String Login_storeType = "storeType";

    String Login_storeAddress = "storeAddress";

    /**
     * Duplicate of Login_userId's value; both keys read and write the same entry.
     */
    String Login_Uid = "userId";

    String Login_Uphone = "phone";

    String Login_Urole = "userRole";

    String Login_isSetPayPwd = "isSetPayPwd";

    String Login_timIdentifier = "timIdentifier";

    String timSignature = "timSignature";

    String Login_isCertification = "isCertification";

   String Shop_car_goods_num="shopCarGoodsNum";

    String aliAccount="aliAccount";

    String wxAccount="wxAccount";

    String aliBind = "aliBind";

    String wxBind = "wxBind";

    /**
     * Also the value of Supply_Goods_price.
     */
    String Price_price = "price";

    String Price_per = "per";

    String Hall_total = "total";

    String Hall_results = "results";

    String Hall_page = "page";

    String Hall_pageSize = "pageSize";

    /**
     * Hall_start and Hall_end pair with page and pageSize as paging fields.
     */
    String Hall_start = "start";

    String Hall_end = "end";

    String Hall_pageTotal = "pageTotal";
     //商品详情
    String Goods_classId = "classId";

    String Goods_brandName = "brandName";

    String Goods_classPath = "classPath";

    String Goods_haveGift = "haveGift";

    String Goods_isOwnShop = "isOwnShop";

    String Goods_goodsId = "goodsId";

    String Goods_goodsName = "goodsName";

    String Goods_goodsPrice = "goodsPrice";

    String Goods_goodsPlace = "goodsPlace";

    String Goods_goodsImage = "goodsImage";

    String Goods_userId = "userId";

    String Goods_storeName = "storeName";

    /**
     * Uses an underscore, so it is a different key from Goods_goodsspec ("goodsSpec") despite the
     * near-identical name.
     */
    String Goods_goodsSpec = "goods_spec";

    String Goods_goodsStorage = "goodsStorage";

    String Goods_goodsUnit = "goodsUnit";

    String Goods_priceType = "priceType";

    String Goods_timIdentifier = "timIdentifier";

    String Goods_goodsVat = "goodsVat";

    String Goods_goodsFreight = "goodsFreight";

    String Goods_goodsState = "goodsState";

    String Goods_goodsGrade = "goodsGrade";

    String Goods_goodsCommend = "goodsCommend";

    /**
     * Differs from Goods_goodsSpec only by case in the name and by the missing underscore in the
     * value.
     */
    String Goods_goodsspec = "goodsSpec";

    String Goods_goodsDesc = "goodsDesc";

    String Goods_storeId = "storeId";

    /**
     * "name" is shared with base_class_name and Supply_Goods_name.
     */
    String Goods_class_name="name";

    String Goods_class_id="classId";

    String Goods_class_parent="parent";

    String Goods_evaluationCount = "evaluationCount";

    String Goods_evaluationGoodStar = "evaluationGoodStar";

    String Goods_goodsPromotionType = "goodsPromotionType";

    String Goods_goodsCollect = "goodsCollect";

    String Goods_goodsClick = "goodsClick";

    String Goods_goodsSalenum = "goodsSalenum";

    String Goods_storeDes = "storeDes";

    String Goods_attr1 = "attr1";

    //求购分类
    String base_class_name = "name";

    String base_class_id = "classId";

    String base_class_description = "description";

    //农产品
    String Supply_Goods_id = "id";

    String Supply_Goods_name = "name";

    String Supply_Goods_gc_id = "gc_id";

    String Supply_Goods_gc_name = "gc_name";

    String Supply_Goods_place = "place";

    String Supply_Goods_vender = "vender";

    String Supply_Goods_breed = "breed";

    String Supply_Goods_user_id = "user_id";

    String Supply_Goods_area_info = "area_info";

    String Supply_Goods_publish_time = "publish_time";

    String Supply_Goods_price = "price";

    String Supply_Goods_unit = "unit";

    String Supply_Goods_storage = "storage";

    String Supply_Goods_sort = "sort";

    String Supply_Goods_top = "top";

    String Supply_Goods_state = "state";

    String Supply_Goods_create_time = "create_time";

    //卖家
    String Supply_seller_name = "seller_name";

    String Supply_store_type = "store_type";

    String Supply_store_mobile = "store_mobile";

    String Supply_store_name = "store_name";
}
