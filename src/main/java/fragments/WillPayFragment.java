/*
 * Lists the user's unpaid orders and lets each be cancelled or paid. On every resume it posts the
 * user id to the cart endpoint with a loading dialog showing, and hands the answer to listener
 * classes that get this fragment. The adapter is given this fragment as its click listener, so a
 * row button carries its row position as a tag and lands in onClick. userId and requestQueue are
 * set in onCreateView, so loadCart works only after the view exists, which onResume follows in the
 * normal lifecycle.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.activitys.PayActivity;
import com.ixrotra.adapters.WillShopAdapter;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.WillShop;
import com.ixrotra.utils.VolleyUtils;
import com.ixrotra.widgets.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's unpaid orders (array "4" of the cart). 取消 cancels an order and reloads the cart;
 * 去支付 opens PayActivity with the order.
 */
public class WillPayFragment extends BaseFragment implements View.OnClickListener {

    LoadingDialog loadingDialog;
    /**
     * The adapter holds this same list instance, so new data must go into this list in place;
     * assigning a new list would leave the adapter showing the old rows.
     */
    List<WillShop> willShops = new ArrayList<>();
    ListView willShopListView;
    View emptyView, emptyHintView;
    WillShopAdapter willShopAdapter;
    private String userId;
    private RequestQueue requestQueue;

    @Override
    public String getTitle() {
        return "待付款";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_will_pay, container, false);
        willShopListView = (ListView) view.findViewById(R.id.will_pay_list);
        emptyView = view.findViewById(R.id.will_pay_empty);
        emptyHintView = view.findViewById(R.id.will_pay_empty_text);
        willShopAdapter = new WillShopAdapter(getActivity(), willShops, this);
        willShopListView.setAdapter(willShopAdapter);
        requestQueue = VolleyUtils.getQueue(getActivity());
        // Read once when the view is built; a later change of user is seen only when the view is
        // created again.
        userId = App.getUserId(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCart(Constants.USING_LIBRARY + "/cart/showCart");
    }

    void loadCart(String url) {
        // Built lazily on the first load and reused by every later load; it needs the fragment to
        // be attached, since it takes getActivity().
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog);
        }
        loadingDialog.show();
        requestQueue.add(new StringRequest(Request.Method.POST, url, new WillPayResponseListener(this),
                new WillPayErrorListener(this)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", userId);
                return map;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer row position that the adapter set; it picks the order from
        // the shared list.
        WillShop willShop = willShops.get((Integer) v.getTag());
        // Any clicked view other than the cancel button is treated as the pay button.
        if (v.getId() == R.id.mime_myshop_cancel_pay) {
            requestQueue.add(new WillPayOrderRequest(this, Request.Method.POST, Constants.USING_LIBRARY + "/order/cancelOrder",
                    new WillPayCartResponseListener(this), new WillPayCartErrorListener(this), willShop.getOrderId()));
        } else {
            Intent intent = new Intent(getActivity(), PayActivity.class);
            intent.putExtra("orderId", willShop.getOrderId());
            // Only the first order detail's price and name are sent to the pay screen; the empty
            // string prefix turns the price into a String extra.
            intent.putExtra("price", "" + willShop.getOrderDetail().get(0).getPrice());
            intent.putExtra("name", willShop.getOrderDetail().get(0).getName());
            startActivity(intent);
        }
    }
}
