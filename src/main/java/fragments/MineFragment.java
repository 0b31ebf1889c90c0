/*
 * Drives the account page. Each onResume calls refreshUserState, which reads the "config" shared
 * preferences and switches between the logged-in layout and the logged-out layout. The logged-in
 * layout shows the name, the sex icon and a clickable avatar. onClick sends the other rows to
 * activities or to the two dialogs built in initData. Changing the avatar is a chain of activity
 * results: the picker dialog starts the camera or the gallery, onActivityResult hands the image to
 * cropImage, and the crop result is saved and posted with the stored user id. These steps share
 * photoUri, file and headChangeDialog, and the order row checks user_id, which refreshUserState
 * sets.
 */
package fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.activitys.AboutUsActivity;
import com.ixrotra.activitys.LogActivity;
import com.ixrotra.activitys.LogedChangeInfoActivity;
import com.ixrotra.activitys.LogedChangePassActivity;
import com.ixrotra.activitys.MyShoppingActivity;
import com.ixrotra.activitys.WebViewActivity;
import com.ixrotra.appliaciton.App;
import com.ixrotra.broadcast.UnusualReceiver;
import com.ixrotra.services.ReadStatusService;
import com.ixrotra.utils.BitmapUtils;
import com.ixrotra.utils.DataCleanManager;
import com.ixrotra.utils.FileUtils;
import com.ixrotra.utils.ImageBacgroundTool;
import com.ixrotra.utils.MyLog;
import com.ixrotra.utils.VolleyUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 我的Fragment
 *
 */
public class MineFragment extends Fragment implements View.OnClickListener {

	private RelativeLayout mineDinggou;
	private TextView personLogin;
	private LinearLayout mimiePersonLinearlayout;
	ImageView headImage;
	ImageView personBackground;
	private TextView mimieUsername;
	private ImageView mineIconSex;
	private TextView changInfo;
	private ImageBacgroundTool tool;
	private UnusualReceiver unusualReceiver;
	private AlertDialog dialog;
	// 获取从相册中获取的图片请求CODE
	private static final int REQUEST_PICK = 0;
	// 调用摄像头拍摄的头像请求CODE
	public static final int REQUEST_CAPTURE = 1;
	private static final int REQUEST_PHOTO = 1;
	// 调用裁切请求CODE
	private static final int REQUEST_CROP = 2;
	/**
	 * Set when the camera is launched, as the output location passed to the camera app in
	 * EXTRA_OUTPUT.
	 */
	private Uri photoUri;
	/**
	 * Holds the fixed path from getPhotoFile and is reassigned for both the capture and the crop
	 * results.
	 */
	private File file;
	SharedPreferences preferences;
	/**
	 * Volley image loader, fetched in onCreate and used by loadHeadImage for the remote avatar.
	 */
	private com.android.volley.toolbox.ImageLoader imageLoader;
	private Intent intent;

	private boolean isFirst = true;

	@Override
	public void onCreate(Bundle arg0) {
		// The loader is requested with the application context rather than the activity itself.
		imageLoader = VolleyUtils.getLoader(this.getActivity()
				.getApplicationContext());
		super.onCreate(arg0);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle creationFields) {
		MyLog.d("ttt", "onCreateView");
		final View view = inflater.inflate(R.layout.fragment_mine, container,
				false);
		// The views are bound here, before onResume runs refreshUserState, which writes to them.
		initViews(view);
		initData();
		return view;
	}

	private AlertDialog dlgClearCache;

	/**
	 * Builds both dialogs once per view creation, so onClick only sets a message and shows them
	 * instead of rebuilding them on each tap.
	 */
	private void initData() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
		builder.setTitle("是否清除缓存");
		builder.setPositiveButton("确定", new MineClearCacheListener(this));
		builder.setNegativeButton("取消", new MineClearCacheCancelListener(this));
		dlgClearCache = builder.create();

		final AlertDialog.Builder hotLineBuilder = new AlertDialog.Builder(this.getContext());
		hotLineBuilder.setTitle("400-000-0000");
		hotLineBuilder.setPositiveButton("呼叫", new MineCallClickListener(this));
		hotLineBuilder.setNegativeButton("取消", new MineHotLineCancelListener(this));
		dialog = hotLineBuilder.create();
	}

	private void initViews(final View view) {
		mineDinggou = (RelativeLayout) view
				.findViewById(R.id.mime_dinggou_mineFragment);
		mineDinggou.setOnClickListener(this);
		personBackground = (ImageView) view.findViewById(R.id.mime_person_relyout);
		tool = new ImageBacgroundTool(getActivity());
		changInfo = (TextView) view.findViewById(R.id.loged_change_info);
		changInfo.setOnClickListener(this);
		personLogin = (TextView) view.findViewById(R.id.mime_log);
		headImage = (ImageView) view.findViewById(R.id.mime_icon);
		// The avatar stays unclickable until refreshUserState finds a stored phone number, so a
		// logged-out user cannot open the photo picker.
		headImage.setEnabled(false);
		headImage.setOnClickListener(this);
		changePassword = (TextView) view.findViewById(R.id.loged_change_pass);
		changePassword.setOnClickListener(this);
		mimieUsername = (TextView) view.findViewById(R.id.mime_nickname);
		personLogin.setOnClickListener(this);
		mimiePersonLinearlayout = (LinearLayout) view
				.findViewById(R.id.mimie_relay_personme);
		mineIconSex = (ImageView) view.findViewById(R.id.mime_icon_sex);

		/**
		 * 关于我们
		 */
		view.findViewById(R.id.aboutUs_mineFragment).setOnClickListener(this);
		/**
		 * 清除缓存
		 */
		view.findViewById(R.id.clearCache_mineFragment).setOnClickListener(
				this);
		/**
		 * 常见问题
		 */
		view.findViewById(R.id.commonProblem_mineFragment).setOnClickListener(
				this);
		/**
		 * 艺考指南
		 */
		view.findViewById(R.id.art_exam_guide_mineFragment).setOnClickListener(
				this);
		/**
		 * 热线电话
		 */
		view.findViewById(R.id.hotLine_mineFragment).setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		// The receiver is registered only by refreshUserState, so it is unregistered only when
		// that registration happened.
		if (unusualReceiver != null) getActivity().unregisterReceiver(unusualReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MyLog.d("ttt", "onResume");
		// Runs on every return to this page, including after the login or profile screens close,
		// so their changes show without rebuilding the view.
		refreshUserState();
	}

	private AlertDialog headChangeDialog;
	private TextView changePassword;

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// Builds a fresh picker dialog on each tap. Its three entries send their clicks back to
		// this method as head_change_take, head_change_phone and head_change_cancel, and those
		// cases use headChangeDialog to close it.
		case R.id.mime_icon:
			final AlertDialog.Builder headChangeBuilder = new AlertDialog.Builder(getActivity());

			final View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.head_change_item, null);
			final TextView cameraTextView = (TextView) view.findViewById(R.id.head_change_take);
			cameraTextView.setOnClickListener(this);
			final TextView photoTextView = (TextView) view
					.findViewById(R.id.head_change_phone);
			photoTextView.setOnClickListener(this);
			final TextView cancelTextView = (TextView) view
					.findViewById(R.id.head_change_cancel);
			cancelTextView.setOnClickListener(this);

			headChangeBuilder.setView(view);
			headChangeDialog = headChangeBuilder.create();
			headChangeDialog.show();
			break;
		case R.id.mime_log:
			final Intent intent = new Intent(getActivity(), LogActivity.class);
			// Request code 66 has no case in onActivityResult; the page updates through onResume
			// once the login screen returns.
			startActivityForResult(intent, 66);
			break;
		case R.id.loged_change_info:
			startActivity(new Intent(getActivity(),
					LogedChangeInfoActivity.class));
			break;
		case R.id.loged_change_pass:
			startActivity(new Intent(getActivity(),
					LogedChangePassActivity.class));
			break;
		case R.id.art_exam_guide_mineFragment:
			final Intent webview = new Intent(getActivity(),
					WebViewActivity.class);
			webview.putExtra("from", "artExamGuide");
			startActivity(webview);
			break;
		case R.id.mime_dinggou_mineFragment:
			// user_id stays null until refreshUserState finds a stored id, so a logged-out tap
			// opens the login screen instead of the order list.
			if (user_id != null) {
				final Intent mineDinggouIntent = new Intent(getActivity(),
						MyShoppingActivity.class);
				startActivity(mineDinggouIntent);
			} else {
				final Intent notLogged = new Intent(getActivity(),
						LogActivity.class);
				startActivity(notLogged);
			}
			break;
		case R.id.commonProblem_mineFragment:
			// 常见问题
			final Intent commonProblemIntent = new Intent(getActivity(),
					WebViewActivity.class);
			commonProblemIntent.putExtra("from", "commonProblem");
			startActivity(commonProblemIntent);
			break;
		case R.id.clearCache_mineFragment:
			// 清除缓存
			try {
				final String cacheSize = DataCleanManager
						.getCacheSize(getActivity().getApplicationContext()
								.getCacheDir());
				// Only the exact text "0.0Byte" counts as empty; any other size string shows the
				// dialog with that size as its message.
				if (!"0.0Byte".equals(cacheSize)) {
					dlgClearCache.setMessage(cacheSize);
					dlgClearCache.show();
				} else {
					Toast.makeText(getContext(), "没有缓存文件", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (final Exception e) {
				// A failure while measuring the cache is only logged, and neither the dialog nor
				// the toast appears.
				e.printStackTrace();
			}
			break;
		case R.id.aboutUs_mineFragment:
			// 关于我们
			startActivity(new Intent(getActivity(), AboutUsActivity.class));
			break;
		case R.id.hotLine_mineFragment:
			// 热线电话
			dialog.show();
			break;
		case R.id.head_change_take:
			final Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可以用，可用进行存储
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				photoUri = FileUtils.getOutputMediaFileUri(1);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, // 用于指定照后图存放的地址
						photoUri);
				startActivityForResult(cameraIntent, REQUEST_CAPTURE);

				// Dismissed only after the camera has been launched, so the picker closes on the
				// storage-ready path alone.
				headChangeDialog.dismiss();
			} else {
				Toast.makeText(getActivity(), "没有安装内存卡，无法存储图片", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.head_change_phone:
			// 从相册中选择图片
			final Intent photoIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			photoIntent.setType("image/*");
			startActivityForResult(photoIntent, REQUEST_PICK);

			headChangeDialog.dismiss();
			break;
		case R.id.head_change_cancel:
			headChangeDialog.dismiss();
			break;
		}

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		Activity activity = getActivity();
		// A cancelled camera, gallery or crop changes nothing here; super.onActivityResult still
		// runs below.
		if (resultCode == activity.RESULT_CANCELED) {

		} else {
			switch (requestCode) {
			case REQUEST_PICK:
				// This is the content Uri of the chosen image, and it is the one passed to
				// cropImage.
				final Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };

				// Looks up the image's file path through the media store's DATA column; the crop
				// below still receives the original Uri.
				Cursor actualimagecursor = activity
						.managedQuery(uri, proj, null, null, null);

				if (actualimagecursor != null) {
					final int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					final String img_path = actualimagecursor
							.getString(actual_image_column_index);
					if (img_path != null) {
						final File file = new File(img_path);
						Uri.fromFile(file);
					}
				}
				cropImage(uri);
				break;
			case REQUEST_CAPTURE:
				// The crop is fed the fixed path returned by getPhotoFile.
				file = getPhotoFile();
				// 从照相机取得图片之后直接进入图片裁剪
				cropImage(Uri.fromFile(file));
				break;
			case REQUEST_CROP:
				// Because cropImage sets return-data, the crop activity returns its bitmap in the
				// result extras; with no Intent there is nothing to save or upload.
				if (data != null) {
					saveCroppedImage(data);
					// 上传图片操作
					// 首先取出用户uid
					try {
						file = getPhotoFile();
						preferences = getActivity().getSharedPreferences(
								"config", Context.MODE_PRIVATE);
						// When no "use_id" is stored, "123" is used as the uid.
						final String uid = preferences.getString("use_id", "123");
						final AsyncHttpClient client = new AsyncHttpClient();
						final RequestParams params = new RequestParams();
						params.put("uid", uid);
						// The file is posted as the multipart field annex. RequestParams.put
						// throws FileNotFoundException when the file does not exist, so no request
						// is sent in that case.
						params.put("annex", file);
						// 配置URL地址
						client.post(Constants.USING_LIBRARY
								+ "/user/updateHead.do", params,
								new MineUploadHeadHandler(MineFragment.this));
					} catch (final FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private String lastHeadUrl;

	/**
	 * The fetch is asynchronous; MineAvatarImageListener receives the result for this fragment.
	 */
	private void loadHeadImage(String url) {
		imageLoader.get(url, new MineAvatarImageListener(this));
	}

	public void refreshUserState() {
		preferences = getActivity().getSharedPreferences("config",
				Context.MODE_PRIVATE);
		final String realName = preferences.getString("realname", null);
		final String phoneNumber = preferences.getString("phonenumber", null);
		// The default here is the text "null", not a null reference, so the equals calls below
		// never dereference null. A missing key and a stored "null" both give the default avatar.
		final String headUrl = preferences.getString("head", "null");
		user_id = preferences.getString("use_id", null);

		// A stored phone number is what marks the user as logged in.
		if (phoneNumber != null) {
			MyLog.d("ttt", "apptrue" + App.isTrue);
			// Starting the service and registering the receiver happen once per fragment instance:
			// unusualReceiver stays set afterwards, so later resumes skip this block.
			if (App.isTrue && unusualReceiver == null) {
				getActivity().startService(new Intent(getActivity(), ReadStatusService.class));
				unusualReceiver = new UnusualReceiver();
				getActivity().registerReceiver(unusualReceiver, new IntentFilter("com.ixrotra.broadcastreceiver"));
			}
			headImage.setEnabled(true);
			mimiePersonLinearlayout.setVisibility(View.VISIBLE);
			mineIconSex.setVisibility(View.VISIBLE);
			final String sex = preferences.getString("sex", "0");
			// A sex value of "0", or a missing key, picks nv2x; any other value picks nan.
			if (sex.equals("0")) {
				mineIconSex.setBackgroundResource(R.mipmap.nv2x);
			} else {
				mineIconSex.setBackgroundResource(R.mipmap.nan);
			}
			personLogin.setVisibility(View.GONE);
			mimieUsername.setVisibility(View.VISIBLE);
			mimieUsername.setText(realName);

			if (headUrl.equals("null")) {
				Bitmap headIcon = BitmapFactory.decodeResource(getResources(),
						R.mipmap.wotouxiang4);
				headImage.setImageBitmap(headIcon);
				if (headIcon.isRecycled()) {
					headIcon.recycle();
				}
			} else {
				// lastHeadUrl prevents another network fetch when onResume finds the same URL
				// again; a new URL is fetched once and then remembered.
				if (!headUrl.equals(lastHeadUrl)) {
					loadHeadImage(headUrl);
					lastHeadUrl = headUrl;
				}
			}
		} else {
			// For the logged-out state the avatar is disabled, the profile row and sex icon are
			// hidden, the default avatar and background are restored, and the login prompt is
			// shown.
			headImage.setEnabled(false);
			mimiePersonLinearlayout.setVisibility(View.GONE);
			mineIconSex.setVisibility(View.GONE);
			Bitmap icon = BitmapFactory.decodeResource(getResources(),
					R.mipmap.wotouxiang4);
			headImage.setImageBitmap(icon);
			personBackground.setImageResource(R.mipmap.minebac);
			personLogin.setVisibility(View.VISIBLE);
			mimieUsername.setVisibility(View.GONE);
		}

	}

	/**
	 * Starts the system crop action for a square result: 1:1 aspect and 320 by 320 pixels.
	 * return-data puts the bitmap in the result extras under "data", which saveCroppedImage reads
	 * when REQUEST_CROP comes back.
	 */
	public void cropImage(final Uri uri) {
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// mUri是已经选择的图片Uri
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);// 输出图片大小
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * Missing extras or a missing "data" bitmap end without action. A FileNotFoundException from
	 * BitmapUtils.saveImage is only logged, and the upload in onActivityResult still goes ahead.
	 */
	private void saveCroppedImage(final Intent data) {
		final Bundle extras = data.getExtras();
		if (extras != null) {
			final Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				// 在这里你可以自行处理裁剪后的图片
				try {
					BitmapUtils.saveImage(photo);
				} catch (final FileNotFoundException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 从相机得到图片保存之后的路径
	 * 
	 * @return
	 */
	public File getPhotoFile() {
		// Only builds the path <external storage>/IXROTRA/IMGYYEKT.png. It neither creates the
		// folder nor checks the file, and every photo uses this one name.
		final File folder = new File(Environment.getExternalStorageDirectory(),
				"IXROTRA");
		return new File(folder.getAbsolutePath() + "/IMGYYEKT.png");
	}

	/**
	 * Returns false for every key, so this fragment never claims a key event.
	 */
	public boolean handleKeyEvent(final int keyCode, final KeyEvent event) {
		return false;
	}

	private String user_id;

	/**
	 * Reads the SIM state from TelephonyManager and returns true only for SIM_STATE_READY; any
	 * exception during the lookup gives false.
	 */
	public boolean isSimReady() {
		boolean simReady;
		try {
			TelephonyManager telephonymanage = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			simReady = (TelephonyManager.SIM_STATE_READY == telephonymanage
					.getSimState());
		} catch (Exception e) {
			e.printStackTrace();
			simReady = false;
		}
		return simReady;
	}

}
