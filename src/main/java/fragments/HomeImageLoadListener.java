/*
 * Volley image callback for one banner image: it puts the delivered bitmap into the ImageView it
 * was built with, and on a failed load shows a long network-error toast on the fragment's
 * activity.
 */
package fragments;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class HomeImageLoadListener implements ImageLoader.ImageListener {
    final HomeFragment fragment;
    final ImageView imageView;

    HomeImageLoadListener(HomeFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
        Bitmap bitmap = imageContainer.getBitmap();
        // Volley can call this first with a null bitmap while the image is still loading, so the
        // view may be cleared before the real bitmap arrives.
        this.imageView.setImageBitmap(bitmap);
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this.fragment.getActivity(), "网络请求错误", Toast.LENGTH_LONG).show();
    }
}
