/*
 * A list adapter that renders StoreProduct rows with their description and price. It tags each row
 * view with its product so that click handlers can read the product back from the view.
 */
package com.pelmedex.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yuqian.drawoneline.R;

import java.util.List;

final class ProductAdapter extends BaseAdapter {
	private List<StoreProduct> items = null;
	private LayoutInflater inflater;
	
	public ProductAdapter(ADBaseActivity parent, Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	public final void setItems(List<StoreProduct> items) {
		this.items = items;
		
		notifyDataSetChanged();
	}

	public final int getCount() {
		// The count is zero until setItems is first called.
		return items == null ? 0 : items.size();
	}

	/**
	 * Rows are not looked up by position; callers read the product from the row view's tag.
	 */
	public final Object getItem(int index) {
		return null;
	}

	public final long getItemId(int index) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; only a fresh row is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.store_product_item, null);
		}
		
		StoreProduct product = items.get(position);
		TextView descView = convertView.findViewById(R.id.coin_des);
		TextView priceView = convertView.findViewById(R.id.coin_money);
		
		descView.setText(product.description);
		priceView.setText(product.price);
		// StoreItemClickListener reads this tag to find the clicked product.
		convertView.setTag(product);
		
		return convertView;
	}
}
