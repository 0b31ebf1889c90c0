/*
 * Lists the user's bought packages and starts renewing one. onResume posts to /cart/showCart each
 * time the page shows. onClick copies the tapped row's order id, package id, price and name into
 * fields, shows a progress dialog and posts /order/renewOrder. The request and its listeners are
 * helper classes handed this fragment. The fields hold the last tapped row and are set before that
 * request is queued.
 */
package fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.adapters.HaveShopAdapter;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.HaveShoped;
import com.ixrotra.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bought packages (array "3" of the cart) with their validity. 续费 renews one: a zero
 * sum at once, else through PayActivity.
 */
public class HavaedPayFragment extends BaseFragment implements View.OnClickListener {

    List<HaveShoped> shopedList = new ArrayList<>();
    ListView listView;
    View emptyView, emptyText;
    HaveShopAdapter adapter;
    String userId, orderId, pacId, price, productName;
    ProgressDialog progressDialog;
    private RequestQueue requestQueue;

    @Override
    public String getTitle() {
        return "已付款";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_havaed_pay, container, false);
        listView = (ListView) view.findViewById(R.id.havaed_pay_list);
        emptyView = view.findViewById(R.id.havaed_pay_empty);
        emptyText = view.findViewById(R.id.havaed_pay_empty_text);
        adapter = new HaveShopAdapter(getActivity(), shopedList, this);
        listView.setAdapter(adapter);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在续费...");
        // Queue and user id are set with the view, so onResume and onClick, which run later, find
        // them ready.
        requestQueue = VolleyUtils.getQueue(getActivity());
        // Read through App.getUserId, while ArtExamFragment reads App.user_id.
        userId = App.getUserId(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        requestQueue.add(new HavedPayRequest(this, Request.Method.POST, Constants.USING_LIBRARY + "/cart/showCart",
                new HavedPayResponseListener(this), new HavedPayNoopErrorListener(this)));
    }

    @Override
    public void onClick(View v) {
        // Each button's tag must hold its Integer index into shopedList.
        HaveShoped shoped = shopedList.get((Integer) v.getTag());
        orderId = shoped.getOrderId();
        pacId = shoped.getPacId();
        price = shoped.getPrice();
        productName = shoped.getName();
        progressDialog.show();
        requestQueue.add(new OrderParamsRequest(this, Request.Method.POST, Constants.USING_LIBRARY + "/order/renewOrder",
                new ContinueFeeResponseListener(this), new HavedPayNoopErrorListener(this)));
    }
}
