package fragments;

import android.content.DialogInterface;

/**
 * Dialog button handler that only cancels its dialog, the same as MineDialogCancelListener.
 */
class MineDialogDismissListener implements DialogInterface.OnClickListener{
	final MineFragment owner;
	MineDialogDismissListener(MineFragment fragment){
		owner=fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
