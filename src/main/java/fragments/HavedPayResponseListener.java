/*
 * Fills the purchased-items list from a reply. The array under key "3" is mapped by Gson into
 * HaveShoped items, and these replace the fragment's list. Then either the list view or the empty
 * view and text are shown, depending on whether any item arrived.
 */
package fragments;

import android.view.View;

import com.google.gson.Gson;
import com.ixrotra.bean.HaveShoped;
import com.ixrotra.utils.MyLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HavedPayResponseListener implements com.android.volley.Response.Listener {
    final HavaedPayFragment fragment;

    HavedPayResponseListener(HavaedPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        parseHaveShopedList((String) response);
    }

    public void parseHaveShopedList(String json) {
        // The whole raw reply is logged before any parsing is attempted.
        MyLog.d("ttt", "请求已经得到数据" + json);
        try {
            // Cleared once the reply has parsed. After a JSON error the list, views and adapter are
            // left as they were.
            JSONObject jsonObject = new JSONObject(json);
            // A reply without key "3", or one whose value there is not an array, throws
            // JSONException and is caught below.
            JSONArray result = jsonObject.getJSONArray("3");
            HaveShopedTypeToken token = new HaveShopedTypeToken(this);
            Gson gson = new Gson();
            List<HaveShoped> list = gson.fromJson(result.toString(), token.getType());
            fragment.shopedList.clear();
            for (HaveShoped h : list) {
                fragment.shopedList.add(h);
            }
            // The adapter is notified only in the non-empty branch; with zero items the list view
            // is hidden and the empty view and text are shown instead.
            if (fragment.shopedList.size() == 0) {
                fragment.listView.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.emptyText.setVisibility(View.VISIBLE);
            } else {
                fragment.emptyView.setVisibility(View.GONE);
                fragment.emptyText.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.VISIBLE);
                fragment.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
