/*
 * Shows a user's addresses in a RecyclerView, giving the address whose id matches the one passed
 * at construction a separate layout and holder. Each holder fills name, phone and a joined
 * address, then wires delete, edit and whole-row clicks to listeners the owner sets separately; an
 * unset listener makes its click do nothing. Only the ordinary row also wires the default-address
 * control, so that callback can fire only from rows other than the matching address. Clicks report
 * the item itself, or its position as captured at binding.
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyletra.card.Bean.AddressBean;
import cn.cyletra.card.R;

import java.util.ArrayList;

public class MineAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private ArrayList<AddressBean.TdAddress> list;
    private DefaultAddressListener mDefaultAddressListener;
    private DeleteListener mDeleteListener;
    private EditorListener mEditorListener;
    /**
     * Id of the address drawn with the special layout; set only in the constructor.
     */
    private long addressId;
    /**
     * View type codes: 0 for the row matching addressId, 1 for the rest.
     */
    private  int[] LAYOUT_TYPE = {0,1};
 /**
  * Row-click callback typed with OrderSelectAddressAdapter's SelectAddress interface, not the one
  * declared at the bottom of this class; both holders call it with the tapped address.
  */
 public OrderSelectAddressAdapter.SelectAddress selectAddress;
    public MineAddressAdapter(Context context, ArrayList<AddressBean.TdAddress> list, long adderssId) {
        this.context = context;
        this.list = list;
        this.addressId = adderssId;
    }

    @Override
    public int getItemViewType(int position) {
        AddressBean.TdAddress addressList = list.get(position);
        // Example: with addressId 12, the row whose getAddressId() is 12 gets type 0 and every
        // other row type 1.
        return addressList.getAddressId() == addressId ? LAYOUT_TYPE[0] : LAYOUT_TYPE[1];
    }

    public void setSelectAddress(OrderSelectAddressAdapter.SelectAddress selectAddress) {
        this.selectAddress = selectAddress;
    }

    public void setmDefaulatAddressListener(DefaultAddressListener mDefaultAddressListener) {
        this.mDefaultAddressListener = mDefaultAddressListener;
    }

    public void setmEditorListener(EditorListener mEditorListener) {
        this.mEditorListener = mEditorListener;
    }

    public void setmDeleteListener(DeleteListener mDeleteListener) {
        this.mDeleteListener = mDeleteListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 maps to AddressView with mine_address_item; every other code, i.e. 0, to
        // DefaultAddressView with mine_address_itm0.
        if (viewType == LAYOUT_TYPE[1]) {
            View view = LayoutInflater.from(context).inflate(R.layout.mine_address_item, parent, false);
            holder = new AddressView(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.mine_address_itm0, parent, false);
            holder = new DefaultAddressView(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AddressBean.TdAddress tdAddress = list.get(position);
        // The two instanceof checks are independent, but the holder classes are unrelated, so
        // exactly one of them binds each row.
        if (holder instanceof AddressView) {
            ((AddressView) holder).blindView(tdAddress, position);
        }
        if (holder instanceof DefaultAddressView) {
            ((DefaultAddressView) holder).blindView0(tdAddress, position);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class AddressView extends RecyclerView.ViewHolder {
        private TextView nameTV, mobileTV, addressTV, deleteTV, editorTV,selectCB;


        public AddressView(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.adress_name_tv);
            mobileTV = (TextView) itemView.findViewById(R.id.address_phone_tv);
            addressTV = (TextView) itemView.findViewById(R.id.mine_address_tv);
            deleteTV = (TextView) itemView.findViewById(R.id.address_delete);
            editorTV = (TextView) itemView.findViewById(R.id.address_editor);
            selectCB = (TextView) itemView.findViewById(R.id.is_select_cb);
        }

        public void blindView(final AddressBean.TdAddress tdAddress, final int position) {
            nameTV.setText(tdAddress.getRealname());
            mobileTV.setText(tdAddress.getMobile());
            // Province, city, town and street are joined in that order with no separator.
            addressTV.setText(tdAddress.getProvince() + tdAddress.getCity() + tdAddress.getTown() + tdAddress.getStreet());
            // Listeners are read at click time, so one set after binding still takes effect; the
            // id and position are those of the bound item.
            deleteTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDeleteListener != null) {
                        mDeleteListener.delete(tdAddress.getAddressId(), position);
                    }
                }
            });
            editorTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mEditorListener != null) {
                        mEditorListener.editor(tdAddress);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(selectAddress != null){
                        selectAddress.select(tdAddress);
                    }
                }
            });
            // Only this holder wires the default control, passing the bound position to the
            // default-address listener.
            selectCB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDefaultAddressListener != null) {
                        mDefaultAddressListener.selectDefaultAddress(position);
                    }
                }
            });
        }

    }

    public class DefaultAddressView extends RecyclerView.ViewHolder {
        private TextView nameTV, mobileTV, addressTV, deleteTV, editorTV,selectCB;

        public DefaultAddressView(View view) {
            super(view);
            nameTV = (TextView) view.findViewById(R.id.adress_name0_tv);
            mobileTV = (TextView) view.findViewById(R.id.address_phone0_tv);
            addressTV = (TextView) view.findViewById(R.id.mine_address0_tv);
            deleteTV = (TextView) view.findViewById(R.id.address_delete0);
            editorTV = (TextView) view.findViewById(R.id.address_editor0);
            // Looks up through itemView, which the super constructor set to this same view, so it
            // matches the other lookups.
            selectCB = (TextView) itemView.findViewById(R.id.is_select_cb0);
        }

        public void blindView0(final AddressBean.TdAddress tdAddress, final int position) {
            nameTV.setText(tdAddress.getRealname());
            mobileTV.setText(tdAddress.getMobile());
            addressTV.setText(tdAddress.getProvince() + tdAddress.getCity() + tdAddress.getTown() + tdAddress.getStreet());
            deleteTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDeleteListener != null) {
                        mDeleteListener.delete(tdAddress.getAddressId(), position);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(selectAddress != null){
                        selectAddress.select(tdAddress);
                    }
                }
            });

            // No click handler is set on selectCB here, so the default control does nothing on the
            // matching row.
            editorTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mEditorListener != null) {
                        mEditorListener.editor(tdAddress);
                    }
                }
            });
        }
    }


    /**
     * Callback for the default control; receives the adapter position captured at bind time.
     */
    public interface DefaultAddressListener {
        void selectDefaultAddress(int position);
    }

    /**
     * Called with the bound address's id and its position at bind time.
     */
    public interface DeleteListener {
        void delete(long id, int position);
    }

    public interface EditorListener {
        void editor(AddressBean.TdAddress tdAddress);
    }

    public interface SelectAddress {
        void select(AddressBean.TdAddress tdAddress);
    }
}
