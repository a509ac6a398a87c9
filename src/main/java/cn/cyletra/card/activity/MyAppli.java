/*
 * Application object that starts the app's libraries and holds state shared across screens.
 * onCreate stores itself in the static mInstance and initializes PreferenceManager before reading
 * the user id from it. It then sets up xUtils, registers the JPush client with that user id as
 * alias, and starts the Meiqia SDK; until onCreate has run, getInstance and getmInstance return
 * null. The other fields are plain holders that screens set and read through the getters and
 * setters: payment and origin flags, a trade number, several order beans, a cart count, and
 * address and source strings. As an uncaught-exception handler, it writes the device build fields
 * and the stack trace to a log file under the app's root path.
 */
package cn.cyletra.card.activity;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.Bean.TdOrderBean;
import cn.cyletra.card.utils.AAPath;
import cn.cyletra.card.utils.PreferenceManager;

import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Set;

import org.xutils.x;

public class MyAppli extends Application implements Thread.UncaughtExceptionHandler {
    /**
     * Assigned in onCreate; getInstance and getmInstance both return it, and setmInstance can
     * replace it.
     */
    private static MyAppli mInstance;


    private boolean fromXZ=false;
    private boolean isPay=false;

    public boolean isPay() {
        return isPay;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    private String tradeNo;

    public boolean isFromXZ() {
        return fromXZ;
    }

    public void setFromXZ(boolean fromXZ) {
        this.fromXZ = fromXZ;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // init has to come before getInstance, since the instance is used right away for the push
        // alias.
        PreferenceManager.init();
        PreferenceManager instance = PreferenceManager.getInstance();
        x.Ext.init(this);
        x.Ext.setDebug(true); // 输出debug日志
        //极光推送的初始化
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // resumePush re-enables message delivery in case push was stopped earlier on this device.
        JPushInterface.resumePush(getApplicationContext());

        // Ties this device's push registration to the stored user id; the result callback ignores
        // the outcome.
        JPushInterface.setAlias(this, instance.getUserId(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
        initMeiqiaSDK();
    }

    public static MyAppli getInstance() {
        return mInstance;
    }



    /**
     * 美洽SDK
     */
    private void initMeiqiaSDK() {
        //调试模式开启
        MQManager.setDebugMode(true);

        //初始化
        String meiqiaKey = "YOUR_MEIQIA_APP_KEY";
        // The init result is ignored in both the success and the failure callback.
        MQConfig.init(this, meiqiaKey, new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * 美洽SDK自定义配置
     */
    private void customMeiqiaSDK() {
        MQConfig.ui.titleGravity = MQConfig.ui.MQTitleGravity.LEFT;
    }

    private boolean isFromMe=false;
    public boolean isFromMe() {
        return isFromMe;
    }

    public void setFromMe(boolean fromMe) {
        isFromMe = fromMe;
    }

    private String solutionId;

    public String getSolutionId() {
        return solutionId;
    }

    public void setSolutionId(String solutionId) {
        this.solutionId =solutionId;
    }

    private String toGetAddress;

    public synchronized String getToGetAddress() {
        return toGetAddress;
    }

    public void setToGetAddress(String toGetAddress) {
        this.toGetAddress = toGetAddress;
    }

    private String orderSrouce;

    public synchronized String getOrderSrouce() {
        return orderSrouce;
    }

    public synchronized void setOrderSrouce(String orderSrouce) {
        this.orderSrouce = orderSrouce;
    }

    private TdOrderBean.TdOrder.TdOrderItem mOrderItem;
    private OrdersBean.DataEntity.RowsEntity mOrder;
    private OrdersBean.DataEntity.RowsEntity mJieSuanOrder;
    private OrdersBean.DataEntity.RowsEntity payOrder;
    private int shopCartNum;

    public TdOrderBean.TdOrder.TdOrderItem getmOrderItem() {
        return mOrderItem;
    }

    public synchronized void setmOrderItem(TdOrderBean.TdOrder.TdOrderItem mOrderItem) {
        this.mOrderItem = mOrderItem;
    }

    public OrdersBean.DataEntity.RowsEntity getmJieSuanOrder() {
        return mJieSuanOrder;
    }

    public synchronized void setmJieSuanOrder(OrdersBean.DataEntity.RowsEntity mJieSuanOrder) {
        this.mJieSuanOrder = mJieSuanOrder;
    }

    public OrdersBean.DataEntity.RowsEntity getmOrder() {
        return mOrder;
    }

    public OrdersBean.DataEntity.RowsEntity getPayOrder() {
        return payOrder;
    }

    public synchronized void setPayOrder(OrdersBean.DataEntity.RowsEntity payOrder) {
        this.payOrder = payOrder;
    }

    public synchronized void setmOrder(OrdersBean.DataEntity.RowsEntity mOrder) {
        this.mOrder = mOrder;
    }

    public int getShopCartNum() {
        return shopCartNum;
    }

    public void setShopCartNum(int shopCartNum) {
        this.shopCartNum = shopCartNum;
    }

    public static MyAppli getmInstance() {
        return mInstance;
    }

    public static void setmInstance(MyAppli mInstance) {
        MyAppli.mInstance = mInstance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        /** 存放设备信息和崩溃日志，写入 error_log_12.log */
        String path = AAPath.getRootPath();
        // Every crash uses the same file name, and FileOutputStream opens it without append, so
        // each crash overwrites the previous log.
        File file = new File(path + File.separator + "error_log_12.log");

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);

            PrintStream printStream = new PrintStream(fileOutputStream);

            // Lists the public fields of android.os.Build by reflection; get(null) reads them
            // because they are static.
            Class<?> clazz = Class.forName("android.os.Build");
            Field[] fields = clazz.getFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                Object fieldValue = field.get(null);
                printStream.println(fieldName + " : " + fieldValue);
            }
            printStream.println("===========华丽丽的分隔线==================");

            // The stack trace goes after the separator line, following the device fields.
            ex.printStackTrace(printStream);
            printStream.flush();
            printStream.close();

        } catch (Exception e) {
            // Any failure while writing the log, such as a path that cannot be written, is only
            // printed to standard error.
            e.printStackTrace();
        }
    }
}
