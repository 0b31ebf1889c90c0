/*
 * Volley success callback that fills WillPayFragment's willShops list from the array under key "4"
 * in the reply, mapped by Gson. It then switches between showing the list and showing the empty
 * image with its hint.
 */
package fragments;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.WillShop;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WillPayResponseListener implements Response.Listener {

    final WillPayFragment fragment;

    WillPayResponseListener(WillPayFragment willPayFragment) {
        fragment = willPayFragment;
    }

    @Override
    public void onResponse(Object response) {
        parseWillShops((String) response);
    }

    public void parseWillShops(String s) {
        // The loading dialog is cancelled before parsing, so it closes even when the reply fails
        // to parse; a null dialog is skipped.
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.cancel();
        }
        try {
            //json解析
            JSONObject jsonObject = new JSONObject(s);
            JSONArray jsonArray = jsonObject.getJSONArray("4");
            TypeToken<List<WillShop>> typeToken = new
                    WillShopListType(this);
            Gson gson = new Gson();
            List<WillShop> willShopList = gson.fromJson(jsonArray.toString(), typeToken.getType());
            // Cleared once the reply has parsed, so a parse failure leaves the list and views as they were.
            fragment.willShops.clear();
            // Items are copied one at a time, so the fragment's list object is kept and refilled
            // rather than replaced by the parsed one.
            for (Iterator iterator = willShopList.iterator(); iterator.hasNext(); ) {
                WillShop willShop = (WillShop) iterator.next();
                fragment.willShops.add(willShop);
            }
            // An empty array hides the list and shows the empty views; the adapter is told of
            // changes only when items remain.
            if (fragment.willShops.size() == 0) {
                fragment.willShopListView.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.emptyHintView.setVisibility(View.VISIBLE);
            } else {
                fragment.emptyView.setVisibility(View.GONE);
                fragment.emptyHintView.setVisibility(View.GONE);
                fragment.willShopListView.setVisibility(View.VISIBLE);
                fragment.willShopAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
