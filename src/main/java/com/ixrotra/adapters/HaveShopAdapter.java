/*
 * Binds a list of purchased items to rows that show a name, an expiry date, a price, a tappable
 * "add price" view and a photo loaded through Volley. Rows are recycled through a ViewHolder
 * stored in each row view's tag. The shared click listener is attached once when a holder is made,
 * and each bind only updates the tag with the current position, so the listener can tell rows
 * apart. Each holder also keeps its pending photo request so that a reused row can cancel the old
 * one before asking for the new image.
 */
package com.ixrotra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.ixrotra.R;
import com.ixrotra.bean.HaveShoped;
import com.ixrotra.utils.MyLog;
import com.ixrotra.utils.TimeUtils;
import com.ixrotra.utils.VolleyUtils;

import java.text.DecimalFormat;
import java.util.List;

public class HaveShopAdapter extends BaseAdapter {

    private List<HaveShoped> list;
    private Context context;
    private RequestQueue requestQueue;
    private View.OnClickListener onClickListener;

    public HaveShopAdapter(Context context, List<HaveShoped> list, View.OnClickListener onclick) {

        this.context = context;
        this.list = list;
        requestQueue = VolleyUtils.getQueue(context.getApplicationContext());
        onClickListener = onclick;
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
        // Always 0, so the adapter gives no stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hava_shop, parent, false);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null){
            viewHolder = new ViewHolder();
            viewHolder.mime_myshop_have_img = (ImageView) convertView.findViewById(R.id.mime_myshop_have_img);
            viewHolder.mime_shop_name = (TextView) convertView.findViewById(R.id.mime_shop_name);
            viewHolder.mimie_shop_time = (TextView) convertView.findViewById(R.id.mimie_shop_time);
            viewHolder.mimie_shop_price = (TextView) convertView.findViewById(R.id.mimie_shop_price);
            viewHolder.mimie_shop_addprice = (TextView) convertView.findViewById(R.id.mimie_shop_addprice);
            // Attached only when the holder is first made; a recycled row keeps this listener, and
            // only its tag changes per bind.
            viewHolder.mimie_shop_addprice.setOnClickListener(onClickListener);
            convertView.setTag(viewHolder);

        }

        viewHolder.mime_shop_name.setText(list.get(position).getName());
        // Converts the timeout from milliseconds to whole seconds and passes them on as a string,
        // so 1500000000000 ms becomes "1500000000".
        String getTime = "" + list.get(position).getTimeout().getTime() / 1000L;
        String timeString = TimeUtils.getStrTime(getTime);
        viewHolder.mimie_shop_time.setText("有效期至：" + timeString);

        String getPrice = list.get(position).getPrice();
        // A price string that is not a number makes parseDouble throw NumberFormatException and
        // stops the bind.
        double tPrice = Double.parseDouble(getPrice);
        // "###.00" always prints two decimals and no leading zero: 12.5 shows as "12.50" and 0.5
        // as ".50".
        DecimalFormat df = new DecimalFormat( "###.00" );

        MyLog.d("ttt", "返回的价格" + getPrice);
        // The prices "0.01" and "0" are shown exactly as received; every other price goes through
        // the two-decimal format. Both branches leave the price and the add-price view visible.
        if (getPrice.equals("0.01") || getPrice.equals("0")) {
        	viewHolder.mimie_shop_addprice.setVisibility(View.VISIBLE);
            viewHolder.mimie_shop_price.setVisibility(View.VISIBLE);
            viewHolder.mimie_shop_price.setText("¥" +getPrice);
        }else{
        	viewHolder.mimie_shop_addprice.setVisibility(View.VISIBLE);
        	viewHolder.mimie_shop_price.setVisibility(View.VISIBLE);
        	viewHolder.mimie_shop_price.setText("¥" +df.format(tPrice));
        }
        // Set on every bind, because the recycled view may still carry the position of an earlier
        // row.
        viewHolder.mimie_shop_addprice.setTag(position);

        // The launcher icon serves as both the placeholder and the error image while the photo
        // loads. A recycled row first drops the photo request of the row it showed before.
        ImageLoader imageLoader = VolleyUtils.getLoader(context);
        if (viewHolder.photoRequest != null) {
            viewHolder.photoRequest.cancelRequest();
        }
        // The returned container is kept so that the next bind of this row can cancel the request.
        viewHolder.photoRequest = imageLoader.get(list.get(position).getPhoto2(), ImageLoader.getImageListener(viewHolder.mime_myshop_have_img,
            R.mipmap.ic_launcher, R.mipmap.ic_launcher));

        return convertView;
    }

    class ViewHolder {
        ImageView mime_myshop_have_img;
        TextView mime_shop_name, mimie_shop_time, mimie_shop_price, mimie_shop_addprice;
        /**
         * The image request in flight for the item this row shows now, or null before the first
         * bind.
         */
        ImageLoader.ImageContainer photoRequest;
    };

}
