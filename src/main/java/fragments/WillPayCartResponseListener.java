/*
 * Volley success callback that ignores the reply body and asks WillPayFragment to load the cart
 * from the fixed showCart path, so the cart is fetched again after each success.
 */
package fragments;

import com.android.volley.Response;
import com.ixrotra.Constants;

class WillPayCartResponseListener implements Response.Listener {

    final WillPayFragment fragment;

    WillPayCartResponseListener(WillPayFragment willPayFragment) {
        fragment = willPayFragment;
    }

    @Override
    public void onResponse(Object response) {
        openCart((String) response);
    }


    public void openCart(String s) {


        fragment.loadCart(Constants.USING_LIBRARY + "/cart/showCart");
    }
}
