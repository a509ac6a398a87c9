/*
 * RecyclerView adapter for cart items whose view holder looks up a checkbox, an image and several
 * text views in each item layout by resource id.
 */
package cn.cyletra.card.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;

public class CartShopAdpter extends RecyclerView.Adapter<CartShopAdpter.CartShopItemView>{

	@Override
	public CartShopItemView onCreateViewHolder(ViewGroup viewGroup, int position) {
		return null;
	}

	@Override
	public void onBindViewHolder(CartShopItemView cartShopItemView, int position) {

	}

	@Override
	public int getItemCount() {
		return 0;
	}
	
  /**
   * Looks up the child views once per inflated item view, so later binding can reuse the stored
   * references instead of searching the layout again.
   */
  class CartShopItemView extends RecyclerView.ViewHolder{
		private CheckBox selecetCB;
		private ImageView imgIV;
		private TextView nameTV;
		private TextView typeTV;
		private TextView priceTV;
		private TextView totalCountTV;
		private TextView yunFeiTV;
		
		
		
		public CartShopItemView(View itemView) {
			super(itemView);
			
			// The casts assume the layout gives each id the matching widget type; a mismatch
			// throws ClassCastException when the holder is built.
			selecetCB = (CheckBox) itemView.findViewById(R.id.cart_select_cb);
			imgIV = (ImageView) itemView.findViewById(R.id.cart_shop_img);
			nameTV = (TextView) itemView.findViewById(R.id.cart_name_tv);
			
			typeTV = (TextView) itemView.findViewById(R.id.cart_type_tv);
			priceTV = (TextView) itemView.findViewById(R.id.cart_price_tv);
			totalCountTV = (TextView) itemView.findViewById(R.id.one_total_price_tv);
		}
		
		
	}

}
