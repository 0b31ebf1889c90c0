/*
 * Lists WillShop orders as rows showing the first order detail's name, price and photo, with a
 * cancel and a pay button on each row. Both buttons use the one click listener passed in, and
 * their tags hold the row position so the listener can tell which order was tapped. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.ixrotra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixrotra.R;
import com.ixrotra.bean.WillShop;
import com.ixrotra.utils.VolleyUtils;

import java.util.List;

public class WillShopAdapter extends BaseAdapter{
	private Context context;
	private List<WillShop> list;
	private View.OnClickListener clickListener;

	public WillShopAdapter(Context context, List<WillShop> list, View.OnClickListener clickListener) {
		this.context = context;
		this.list = list;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_will_shop,parent,false);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder==null){
			holder =new ViewHolder();
			holder.mime_myshop_will_img = (ImageView) convertView.findViewById(R.id.mime_myshop_will_img);
			holder.mime_shop_name = (TextView) convertView.findViewById(R.id.mime_shop_name);
			holder.mimie_will_price = (TextView) convertView.findViewById(R.id.mimie_will_price);
			holder.mime_will_pay = (TextView) convertView.findViewById(R.id.mime_will_pay);
			holder.mime_myshop_cancel_pay = (TextView) convertView.findViewById(R.id.mime_myshop_cancel_pay);
			// Listeners are attached only when a holder is first built; later binds of the
			// recycled row just refresh the tags.
			holder.mime_myshop_cancel_pay.setOnClickListener(clickListener);
			holder.mime_myshop_to_pay = (TextView) convertView.findViewById(R.id.mime_myshop_to_pay);
			holder.mime_myshop_to_pay.setOnClickListener(clickListener);
			convertView.setTag(holder);
		}
		// Only element 0 of getOrderDetail() is read, so each order needs at least one detail
		// entry; an empty detail list throws IndexOutOfBoundsException.
		holder.mime_shop_name.setText(list.get(position).getOrderDetail().get(0).getName());
		holder.mimie_will_price.setText("¥"+list.get(position).getOrderDetail().get(0).getPrice());
		// Both price fields get the same text, e.g. a price of 99 shows "¥99" twice.
		holder.mime_will_pay.setText("¥"+list.get(position).getOrderDetail().get(0).getPrice());
		// The position is re-tagged on every bind, since a recycled button would otherwise keep
		// the position of the row it showed before.
		holder.mime_myshop_to_pay.setTag(position);
		holder.mime_myshop_cancel_pay.setTag(position);
		VolleyUtils.getLoader(context).get(list.get(position).getOrderDetail().get(0).getPhoto(),ImageLoader.getImageListener(holder.mime_myshop_will_img,R.mipmap.ic_launcher,R.mipmap.ic_launcher));
		return convertView;

	}
	class ViewHolder{
		ImageView mime_myshop_will_img;
		TextView mime_shop_name;
		TextView mimie_will_price;
		TextView mime_will_pay;
		TextView mime_myshop_cancel_pay;
		TextView mime_myshop_to_pay;
	}
}
