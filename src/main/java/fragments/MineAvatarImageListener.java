/*
 * Volley image listener for the user's avatar. A loaded bitmap is scaled to 100x100 and shown as
 * the head image, and a copy blurred through GaussianBlur with 3 becomes the profile background.
 * Errors are ignored.
 */
package fragments;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixrotra.utils.BitmapUtils;
import com.ixrotra.utils.GaussianBlur;
import com.ixrotra.utils.MyLog;

class MineAvatarImageListener implements ImageLoader.ImageListener{
	final MineFragment owner;
	
	MineAvatarImageListener(MineFragment fragment){
		owner=fragment;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		
	}
		
	@Override
	public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
		Bitmap bitmap = container.getBitmap();
		// ImageLoader can call back first with a null bitmap while the image is still loading, so
		// only a call that has the bitmap does any work.
		if (bitmap != null) {
			MyLog.d("ttt", "请求了头像");
			Bitmap zoomedMap;
			// An exception from scaling or blurring is printed, and both views keep their previous
			// images.
			try {
				int mygaussianBlur=3;
				zoomedMap = BitmapUtils.zoomImage(bitmap, 100, 100);
				Bitmap newMap=GaussianBlur.gaussianBlur(zoomedMap, mygaussianBlur);
				owner.personBackground.setImageBitmap(newMap);
				owner.headImage.setImageBitmap(zoomedMap);
			} catch (Exception e) {
	
				e.printStackTrace();
			}
	
		}
		
	}
	
}
