/*
 * Captures the generic List<AdDetail> type, letting Gson parse a JSON array into ad beans.
 */
package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.AdDetail;

import java.util.List;

class AdDetailListToken extends TypeToken<List<AdDetail>> {
    final HomeFragment fragment;

    AdDetailListToken(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
