package fragments;

import android.content.DialogInterface;

/**
 * Dialog button handler whose only action is cancelling the dialog it belongs to.
 */
class MineDialogCancelListener implements DialogInterface.OnClickListener{
	final MineFragment owner;
	MineDialogCancelListener(MineFragment fragment){
		owner=fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
