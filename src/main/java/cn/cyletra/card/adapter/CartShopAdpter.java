/*
 * Shows cart goods as RecyclerView rows, each with a checkbox, the unit price, an editable
 * quantity and a line total, and hands user actions to listeners that the host sets. A map keyed
 * by position holds the checkbox states; the constructor sets it to false for every index, and
 * getFlag/setFlag let the host read or replace it. Tapping the quantity opens a dialog in getNum
 * that checks the input, writes the new quantity into the bean, redraws all rows and then calls
 * CountListener. Increase and decrease taps only pass the quantity TextView to the host, and a row
 * tap opens CardInfoActivity.
 */
package cn.cyletra.card.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdCartBean;
import cn.cyletra.card.R;
import cn.cyletra.card.activity.CardInfoActivity;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.Xutils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class CartShopAdpter extends RecyclerView.Adapter<CartShopAdpter.CartShopItemView> {
    private Context context;
    private List<TdCartBean.TdCart.TdGoods> data;
    /**
     * Checkbox state per adapter position, read with auto-unboxing in onBindViewHolder. It must
     * hold an entry for every position being bound, or that unboxing throws NullPointerException;
     * this matters when data grows after construction or setFlag supplies a shorter map.
     */
    private HashMap<Integer, Boolean> flag = new HashMap<>();
    /**
     * The listener fields are public and may stay null; every call site checks for null before
     * calling them.
     */
    public SelectCheckBox selectCheckBox;
    public CountListener countListener;
    public IncreaseListener mIncreaseListener;
    public DecreaseListener mDecreaseListener;

    public CartShopAdpter(Context context, List<TdCartBean.TdCart.TdGoods> data) {
        this.context = context;
        this.data = data;
        // Every position starts unchecked; the map is sized only once, here, from the list's size
        // at construction.
        for (int i = 0; i < data.size(); i++) {
            flag.put(i, false);
        }
    }

    /**
     * Called only after the dialog accepts a quantity of at least 1, with the bean already
     * updated.
     */
    public interface CountListener {
        void count(TdCartBean.TdCart.TdGoods tdGoods);
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    // 选择
    public interface SelectCheckBox {
        /**
         * Receives the bind-time position, the new checked state and the bean. The adapter does
         * not write this state into flag, so the host must update the map if a checked box is to
         * stay checked when its row is rebound.
         */
        void select(int postion, boolean isChecked, TdCartBean.TdCart.TdGoods tdGoods);
    }

    public void setSelectCheckBox(SelectCheckBox selectCheckBox) {
        this.selectCheckBox = selectCheckBox;
    }

    public interface IncreaseListener {
        /**
         * The quantity TextView is passed so the host can change the shown count directly; the
         * adapter itself changes neither the bean nor the view.
         */
        void increase(int posiotn, TextView showCountTV, TdCartBean.TdCart.TdGoods tdGoods);
    }

    public void setmIncreaseListener(IncreaseListener increaseListener) {
        this.mIncreaseListener = increaseListener;
    }

    public interface DecreaseListener {
        void decrease(int posiotn, TextView showCountTV, TdCartBean.TdCart.TdGoods tdGoods);
    }

    public void setmDecreaseListener(DecreaseListener decreaseListener) {
        this.mDecreaseListener = decreaseListener;
    }

    /**
     * Returns the live map rather than a copy, so the caller's edits take effect at the next bind.
     */
    public HashMap<Integer, Boolean> getFlag() {
        return flag;
    }

    /**
     * Replaces the state map outright; the new map must cover every position that will be bound.
     */
    public void setFlag(HashMap<Integer, Boolean> flags) {
        this.flag = flags;
    }

    @Override
    public CartShopItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_shop_item, parent, false);
        CartShopItemView shopItemView = new CartShopItemView(view);
        return shopItemView;
    }

    @Override
    public void onBindViewHolder(final CartShopItemView holder, final int position) {
        final TdCartBean.TdCart.TdGoods tdGoods = data.get(position);
        // An empty image path falls back to the bundled placeholder; otherwise the path is
        // appended to the image base URL.
        if (TextUtils.isEmpty(tdGoods.getMainImg())) {
            holder.imgIV.setImageResource(R.mipmap.cart_item_pic);
        } else {
            Xutils.setImageByPath(context, holder.imgIV, Constant.Url.BaseImg_URL + tdGoods.getMainImg());
        }
        holder.nameTV.setText(tdGoods.getName());
        holder.typeTV.setText(tdGoods.getTypeName());
        // The unit price is shown unformatted, while the line total below always has two decimals.
        holder.priceTV.setText("￥" + tdGoods.getPrice());
        Integer num = tdGoods.getNum();
        holder.countACT.setText(String.valueOf(num));
        DecimalFormat df = new DecimalFormat("#0.00");
        // num is an Integer unboxed here, so a bean with a null quantity throws. For example,
        // price 12.5 with num 3 gives 37.5, which "#0.00" shows as "37.50"; a total of 0.5 shows
        // as "0.50".
        double totalPrice = tdGoods.getPrice() * num;
        String formatNum = df.format(totalPrice);
        holder.totalCountTV.setText("￥" + formatNum);

        // The old listener is removed before the stored state is restored, so recycling a holder
        // does not fire the previous row's listener with its stale position and bean.
        holder.selecetCB.setOnCheckedChangeListener(null);
        holder.selecetCB.setChecked(flag.get(position));

        holder.countACT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNum(tdGoods);
            }
        });
        // 跳转到卡信息的页面
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("name", tdGoods.getName());
                intent.putExtra("productId", tdGoods.getProductId());
                intent.putExtra("type", "bb");
                intent.setClass(context, CardInfoActivity.class);
                context.startActivity(intent);
            }
        });

        // Attached only after setChecked, so only user toggles reach selectCheckBox.
        holder.selecetCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean select) {
                if (null != selectCheckBox) {
                    selectCheckBox.select(position, select, tdGoods);
                }
            }
        });
        holder.decreaseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDecreaseListener) {
                    // position is captured when the row is bound, so it stays valid only until
                    // items move without a rebind.
                    mDecreaseListener.decrease(position, holder.countACT, tdGoods);
                }
            }
        });

        holder.increaseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mIncreaseListener) {
                    mIncreaseListener.increase(position, holder.countACT, tdGoods);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class CartShopItemView extends RecyclerView.ViewHolder {

        private CheckBox selecetCB;
        private ImageView imgIV;
        private TextView nameTV, priceTV, typeTV;
        private TextView decreaseTV, increaseTV;
        private TextView countACT;
        private TextView totalCountTV;    // 一个商品的总价


        public CartShopItemView(View itemView) {
            super(itemView);
            selecetCB = (CheckBox) itemView.findViewById(R.id.cart_select_cb);
            imgIV = (ImageView) itemView.findViewById(R.id.cart_shop_img);
            nameTV = (TextView) itemView.findViewById(R.id.cart_name_tv);
            typeTV = (TextView) itemView.findViewById(R.id.cart_type_tv);
            priceTV = (TextView) itemView.findViewById(R.id.cart_price_tv);
            countACT = (TextView) itemView.findViewById(R.id.shop_count);
            decreaseTV = (TextView) itemView.findViewById(R.id.decreae_tv);
            increaseTV = (TextView) itemView.findViewById(R.id.plus_tv);
            totalCountTV = (TextView) itemView.findViewById(R.id.one_total_price_tv);
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; only the cancel and confirm buttons
     * close it. The custom layout is set on the window after show(), so it replaces the default
     * alert content.
     */
    private void getNum(final TdCartBean.TdCart.TdGoods tdGoods) {
        LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.shop_cart_num_item, null);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(ll);
        final EditText writeNum = (EditText) ll.findViewById(R.id.write_num_et);
        TextView cancelTV = (TextView) ll.findViewById(R.id.cancel_connect22_tv);
        TextView confrimTV = (TextView) ll.findViewById(R.id.confrim_connect22_tv);
        // 让对话框里的EditText能弹出输入法
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        confrimTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input and text that is not an int, such as "abc" or a value beyond int
                // range, show the same prompt and leave the dialog open. A count below 1, such as
                // "0" or "-2", shows its own prompt. Input "5" sets the quantity to 5, redraws the
                // rows, closes the dialog, hides the keyboard and calls countListener. The toasts
                // cast context to Activity, so the adapter must be built with an Activity.
                String num = writeNum.getText().toString();
                if (TextUtils.isEmpty(num)) {
                    AAToast.toastShow((Activity) context, "请填写数量");
                } else {
                    int count;
                    try {
                        count = Integer.valueOf(num);
                    } catch (NumberFormatException e) {
                        AAToast.toastShow((Activity) context, "请填写数量");
                        return;
                    }
                    if (count < 1) {
                        AAToast.toastShow((Activity) context, "数量不能小于1");
                    } else {
                        tdGoods.setNum(count);
                        // Rebinds every row, which recomputes this item's line total from the new
                        // quantity.
                        notifyDataSetChanged();
                        dialog.dismiss();
                        hideSoftKeyboard();
                        if (null != countListener) {
                            countListener.count(tdGoods);
                        }
                    }
                }
            }
        });
    }

    // 隐藏键盘
    protected void hideSoftKeyboard() {
        // 得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state rather than forcing it hidden, so it hides
        // the keyboard only while it is showing, as it is after the user typed the quantity.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
