/*
 * Dialog button handler that deletes the app's cache folder through DataCleanManager, then
 * confirms with a short "done" toast.
 */
package fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixrotra.utils.DataCleanManager;

class MineClearCacheListener implements DialogInterface.OnClickListener{
	final MineFragment owner;
	MineClearCacheListener(MineFragment fragment){
		owner=fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//清理缓存
		DataCleanManager.deleteFolderFile("/data/data/com.ixrotra/cache", true);
		// The toast follows the deletion call directly, so it appears as soon as that call
		// returns.
		Toast.makeText(owner.getContext(), "清理完毕", Toast.LENGTH_SHORT).show();
	}
}
