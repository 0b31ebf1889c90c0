package fragments;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixrotra.utils.MyLog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the avatar upload reply: on success the server's msg field is stored as the head
 * preference, then the user view refreshes; a failure's msg is only shown.
 */
class MineUploadHeadHandler extends AsyncHttpResponseHandler{
	final MineFragment owner;
	
	MineUploadHeadHandler(MineFragment fragment){
		owner=fragment;
	}
	@Override
	public void onSuccess(int stateCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject jo  = new JSONObject(new String(responseBody));
			
			String msg=jo.getString("msg");
			
	 		SharedPreferences.Editor editor=owner.preferences.edit();
	 		editor.putString("head", msg);
	 		// commit() writes synchronously, so the value is stored before refreshUserState runs.
	 		editor.commit();
			MyLog.d("ttt", "头像上传成功");
			owner.refreshUserState();
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}

	/**
	 * A failure reply's msg is the server's error, so it is shown and the head preference stays.
	 */
	@Override
	public void onFailure(int stateCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// 连接失败时没有返回内容
		if (responseBody == null) {
			return;
		}
		try {
			JSONObject jo  = new JSONObject(new String(responseBody));
			
			String msg=jo.getString("msg");
			
			Toast.makeText(owner.getContext(), msg, Toast.LENGTH_LONG).show();
			MyLog.d("ttt", "头像上传失败");
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
}
