/*
 * Dialog button handler that places a call to a fixed service number when the owner reports the
 * SIM ready, and otherwise shows a "no SIM card" toast.
 */
package fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class MineCallClickListener implements DialogInterface.OnClickListener{
	final MineFragment owner;
	MineCallClickListener(MineFragment fragment){
		owner=fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ACTION_CALL dials at once without the dialer, which needs the CALL_PHONE permission;
		// this check covers only the SIM.
		if(owner.isSimReady()){
			// 构建Uri对象
			Uri uri = Uri.parse("tel:400-000-0000");
			// 构建Intent对象
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			// 开启打电话activity
			owner.startActivity(intent);
		}else{
			Toast.makeText(owner.getContext(), "未安装SIM卡", Toast.LENGTH_LONG).show();
		}
	}
}
