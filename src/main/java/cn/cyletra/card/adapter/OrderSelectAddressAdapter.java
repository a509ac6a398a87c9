/*
 * Lists saved addresses so the user can pick one; there is no footer, so the item count equals the
 * list size. Each row shows the name and mobile, then the joined address parts, with a highlighted
 * default prefix when the address is marked default. A tap passes the row's address to
 * SelectAddress.select.
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyletra.card.Bean.AddressBean;
import cn.cyletra.card.R;

import java.util.List;

/**
 * 地址选择适配器
 */

public class OrderSelectAddressAdapter extends RecyclerView.Adapter<OrderSelectAddressAdapter.SelectViewHoder> {
    public void setSelectAddress(SelectAddress selectAddress) {
        this.selectAddress = selectAddress;
    }

    /**
     * Public as well as settable; taps are ignored while it is null.
     */
    public SelectAddress selectAddress;
    private Context context;
    private List<AddressBean.TdAddress> data;
    public OrderSelectAddressAdapter(Context context,List<AddressBean.TdAddress> data) {
        this.context = context;
        this.data = data;
    }
    @Override
    public SelectViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.address_select_item,parent,false);
        return new SelectViewHoder(view);
    }
    @Override
    public void onBindViewHolder(SelectViewHoder holder, final int position) {
        AddressBean.TdAddress tdAddress = data.get(position);
        // Name and mobile are separated by three spaces.
        holder.namePhone.setText(tdAddress.getRealname() + "   " + tdAddress.getMobile());
        Short isDefault = tdAddress.getIsDefault();
        // The parts are joined in province, city, town, street order with no separator.
        String detail = tdAddress.getProvince() + tdAddress.getCity() + tdAddress.getTown() + tdAddress.getStreet();
        // isDefault is a Short that is unboxed here, so it must not be null; only the value 1 adds
        // the prefix.
        if (isDefault == 1){
            SpannableString sp = new SpannableString("默认地址" + detail);
            // The orange background covers characters 0 to 2, the first two characters of the
            // prefix, and the span is inclusive at both ends.
            sp.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.orange)),0,2,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.detailAddress.setText(sp);
        }else{
            holder.detailAddress.setText(detail);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAddress != null){
                    // The position is captured at bind time, and the address is looked up again
                    // from the list when tapped.
                    selectAddress.select(data.get(position));
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    public class SelectViewHoder extends RecyclerView.ViewHolder {
        private TextView namePhone;
        private TextView detailAddress;
        public SelectViewHoder(View itemView) {
            super(itemView);
            namePhone = (TextView)itemView.findViewById(R.id.select_address_tv);
            detailAddress = (TextView)itemView.findViewById(R.id.select_detail_address_tv);
        }
    }
    public interface SelectAddress{
        void select(AddressBean.TdAddress tdAddress);
    }
}
