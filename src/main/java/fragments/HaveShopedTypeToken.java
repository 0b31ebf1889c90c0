package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.HaveShoped;

import java.util.List;

/**
 * Captures the generic type List<HaveShoped> so that Gson can build a typed list through
 * getType().
 */
class HaveShopedTypeToken extends TypeToken<List<HaveShoped>> {
    final HavedPayResponseListener listener;

    HaveShopedTypeToken(HavedPayResponseListener listener) {
        this.listener = listener;
    }
}
