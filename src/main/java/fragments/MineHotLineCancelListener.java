package fragments;

import android.content.DialogInterface;

/**
 * Dialog button handler that only cancels its dialog, the same as MineClearCacheCancelListener.
 */
class MineHotLineCancelListener implements DialogInterface.OnClickListener{
	final MineFragment owner;
	MineHotLineCancelListener(MineFragment fragment){
		owner=fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
