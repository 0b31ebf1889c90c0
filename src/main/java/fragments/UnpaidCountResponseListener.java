package fragments;

import com.ixrotra.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switches the home shopping button's background using the reply's "num" count: any nonzero count
 * gives piano_yes and zero gives piano_no.
 */
class UnpaidCountResponseListener implements com.android.volley.Response.Listener {
    final HomeFragment fragment;

    UnpaidCountResponseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        updatePianoStatus((String) response);
    }

    public void updatePianoStatus(String jsonString) {
        String count;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // The count is read as a string and then parsed, so "3" selects piano_yes and "0"
            // selects piano_no; a missing key is caught below and leaves the button unchanged.
            count = jsonObject.getString("num");
            if (Integer.parseInt(count) != 0) {
                fragment.shoppingButton.setBackgroundResource(R.mipmap.piano_yes);
            } else {
                fragment.shoppingButton.setBackgroundResource(R.mipmap.piano_no);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
