/*
 * Dialog button handler that only cancels the dialog and leaves the cache and the owner untouched.
 */
package fragments;

import android.content.DialogInterface;

class MineClearCacheCancelListener implements DialogInterface.OnClickListener{
	final MineFragment owner;
	MineClearCacheCancelListener(MineFragment fragment){
		owner=fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
