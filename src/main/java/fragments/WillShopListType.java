/*
 * Gson type token that makes getType() return List<WillShop>; it keeps the WillPayResponseListener
 * that created it.
 */
package fragments;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.bean.WillShop;

import java.util.List;

class WillShopListType extends TypeToken<List<WillShop>> {


    final WillPayResponseListener owner;

    WillShopListType(WillPayResponseListener owner) {
        this.owner = owner;
    }
}
