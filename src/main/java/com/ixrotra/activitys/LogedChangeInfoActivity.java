/*
 * Shows and edits the logged-in user's profile, which is kept in the "config" SharedPreferences.
 * On start the stored values fill the text views. Each row then opens one shared MyDialog, which
 * swaps among three prebuilt layouts: free text, two buttons and a date picker. The `type` field
 * tells the text dialog's OK button which view to update. Save writes the views back to
 * preferences and posts them to updateUser.do. A portrait goes camera or gallery, then crop, then
 * a multipart upload, and the server's reply becomes the stored "head". Logout posts quit.do and
 * exits the app.
 */
package com.ixrotra.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.appliaciton.App;
import com.ixrotra.utils.BitmapUtils;
import com.ixrotra.utils.FileUtils;
import com.ixrotra.utils.ImageBacgroundTool;
import com.ixrotra.utils.VolleyUtils;
import com.ixrotra.widgets.MyDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LogedChangeInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Portrait-source chooser, built on each portrait click. The take, gallery and cancel handlers
	 * dismiss it, and they can only fire after it exists because their views live inside it.
	 */
	private AlertDialog alertDialog;
	private ImageBacgroundTool imageBacgroundTool;
	@SuppressWarnings("unused")
	private String head;
	/**
	 * File sent as the "annex" part of the portrait upload; it is reassigned from getImgFile
	 * before each crop and each upload.
	 */
	private File mediaFile;
	private TextView textView_dialog_doublebutton;
	private Button negativebutton_dialog_doublebutton;
	private Button positivebutton_dialog_doublebutton;
	private TextView title_textView_dialogDoubleButton;
	private View view_dialog_doublebutton;

	private Button positivebutton_dialog_edittext;
	EditText editText_dialog_edittext;
	private Button negativebutton_dialog_edittext;
	private TextView title_textView_dialogEditText;
	private View view_dialog_edittext;

	private TextView mime_loged_change_info_backLog;

	/**
	 * Set by each text-field opener to "name", "area", "school", "class" or "discountCode" before
	 * the text dialog is shown. The dialog's OK button switches on it.
	 */
	private String type;

	TextView name_textView_LogedChangeInfoActivity;
	TextView sex_textView_LogedChangeInfoActivity;
	TextView birthday_textView_LogedChangeInfoActivity;
	TextView area_textView_LogedChangeInfoActivity;
	TextView school_textView_LogedChangeInfoActivity;
	TextView class_textView_LogedChangeInfoActivity;
	TextView insertVipCode_textView_LogedChangeInfoActivity;
	ImageView portraint_imageView_LogedChangeInfo;
	private TextView save_LogedChangeInfoActivity;

	MyDialog dialog;
	private View view_dialog_datepicker;
	private DatePicker datePicker_dialog_datepicker;
	/**
	 * Request codes for onActivityResult: gallery and camera results both go on to the crop
	 * intent, and the crop result comes back under RESULT_REQUEST_CODE.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;

	/**
	 * Copies of the stored profile used to fill the views. The views, not these fields, are what
	 * save reads.
	 */
	private String realname;
	private String sex;
	/**
	 * Also used as scratch: the date dialog writes the chosen date here, and the server save
	 * overwrites it with the value it sends.
	 */
	String brithday;
	private String city;
	private String school;
	private String grade;
	private String discountCode;
	SharedPreferences config;
	AlertDialog quitDialog;
	private RequestQueue requestQueue;
	/**
	 * Read once in initData and may be null if no "use_id" was ever stored. It is sent by doPost
	 * and updateUser.do, while the discount code and portrait requests re-read "use_id" from
	 * preferences.
	 */
	String useid;
	/**
	 * Copied from the static value at creation, so a later change to Constants.deviceToken is not
	 * seen by doPost.
	 */
	String tokenId;

	/**
	 * Passed to the camera as EXTRA_OUTPUT; the camera result handler reads the image from
	 * getImgFile's path.
	 */
	private Uri fileUri;
	public static final int MEDIA_TYPE_IMAGE = 1;

	private GoogleApiClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before intView, because intView ends in initPersonalInfomation, which
		// reads `config`; with `config` still null that read would throw.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loged_change_info);
		// 获取网络变量
		requestQueue = VolleyUtils.getQueue(getApplicationContext());
		// 初始话网络请求数据
		initData();
		intView();
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	private void initData() {
		// The same "config" file is written by savePersonalInfomation_local and by the portrait
		// upload's success handler.
		config = getSharedPreferences("config", MODE_PRIVATE);
		useid = config.getString("use_id", null);
		tokenId = Constants.deviceToken;
	}

	private void showQuitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");

		builder.setTitle("提示");

		// doPost only queues the quit request, so the app exits without waiting for the server's
		// answer.
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				doPost();
				App.exitApp(LogedChangeInfoActivity.this);
				App.flag = false;
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int i) {
				// quitDialog is the confirmation dialog created just below.
				quitDialog.dismiss();
			}
		});
		// Assigned before show(), so the cancel listener above always finds it set, since no
		// button can be pressed before the dialog is visible.
		quitDialog = builder.create();
		quitDialog.show();
	}

	private void intView() {
		// The row containers and dialog buttons all send clicks to onClick, which tells them apart
		// by view id. The text views found below only hold the values.
		findViewById(R.id.mime_loged_changeinfo_back).setOnClickListener(this);
		mime_loged_change_info_backLog = (TextView) findViewById(R.id.mime_loged_change_info_backLog);
		mime_loged_change_info_backLog.setOnClickListener(this);
		findViewById(R.id.portraint_LogedChangeInfoActivity)
				.setOnClickListener(this);
		findViewById(R.id.name_LogedChangeInfoActivity).setOnClickListener(
				this);
		findViewById(R.id.sex_LogedChangeInfoActivity)
				.setOnClickListener(this);
		findViewById(R.id.birthday_LogedChangeInfoActivity)
				.setOnClickListener(this);
		findViewById(R.id.area_LogedChangeInfoActivity).setOnClickListener(
				this);
		findViewById(R.id.school_LogedChangeInfoActivity).setOnClickListener(
				this);
		findViewById(R.id.class_LogedChangeInfoActivity).setOnClickListener(
				this);
		findViewById(R.id.insertVipCode_LogedChangeInfoActivity)
				.setOnClickListener(this);
		name_textView_LogedChangeInfoActivity = (TextView) findViewById(R.id.name_textView_LogedChangeInfoActivity);
		sex_textView_LogedChangeInfoActivity = (TextView) findViewById(R.id.sex_textView_LogedChangeInfoActivity);
		birthday_textView_LogedChangeInfoActivity = (TextView) findViewById(R.id.birthday_textView_LogedChangeInfoActivity);
		area_textView_LogedChangeInfoActivity = (TextView) findViewById(R.id.area_textView_LogedChangeInfoActivity);
		school_textView_LogedChangeInfoActivity = (TextView) findViewById(R.id.school_textView_LogedChangeInfoActivity);
		class_textView_LogedChangeInfoActivity = (TextView) findViewById(R.id.class_textView_LogedChangeInfoActivity);
		insertVipCode_textView_LogedChangeInfoActivity = (TextView) findViewById(R.id.insertVipCode_textView_LogedChangeInfoActivity);
		portraint_imageView_LogedChangeInfo = (ImageView) findViewById(R.id.portraint_imageView_LogedChangeInfo);
		save_LogedChangeInfoActivity = (TextView) findViewById(R.id.save_LogedChangeInfoActivity);
		save_LogedChangeInfoActivity.setOnClickListener(this);

		imageBacgroundTool = new ImageBacgroundTool(LogedChangeInfoActivity.this);

		// 名字，性别
		initDialog();

		initPersonalInfomation();

	}

	final void initPersonalInfomation() {
		// "null" is the default when no portrait was ever stored, and then the bundled image is
		// shown. Any other value is loaded as a URL.
		head = config.getString("head", "null");
		if (head.equals("null")) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.mipmap.wotouxiang4);
			portraint_imageView_LogedChangeInfo.setImageBitmap(bitmap);
		} else {
			setMineBackground(head);
		}
		realname = config.getString("realname", "");
		// A stored "0" maps to "女" and "1" to "男". Any other value leaves `sex` unchanged: null on
		// the first call, which the TextView shows as empty text.
		if ("0".equals(config.getString("sex", ""))) {
			sex = "女";
		} else if ("1".equals(config.getString("sex", ""))) {
			sex = "男";
		}
		brithday = config.getString("brithday", "");
		city = config.getString("city", "");
		school = config.getString("school", "");
		grade = config.getString("grade", "");
		discountCode = config.getString("discountCode", "");
		// A field whose stored text is the literal "null" leaves its view untouched. Re-running
		// this method, as the portrait upload does, resets every other view to its stored value.
		if (!"null".equals(realname)) {
			name_textView_LogedChangeInfoActivity.setText(realname);
		}
		sex_textView_LogedChangeInfoActivity.setText(sex);
		// "0000-00-00" is treated like "null" and hidden; the server save maps both to
		// "2000-01-01".
		if (!"0000-00-00".equals(brithday) && !"null".equals(brithday)) {
			birthday_textView_LogedChangeInfoActivity.setText(brithday);
		}
		if (!"null".equals(city)) {
			area_textView_LogedChangeInfoActivity.setText(city);
		}
		if (!"null".equals(school)) {
			school_textView_LogedChangeInfoActivity.setText(school);
		}
		if (!"null".equals(grade)) {
			class_textView_LogedChangeInfoActivity.setText(grade);
		}
		// The discount code view is also left alone when the code is empty.
		if (!"null".equals(discountCode) && !"".equals(discountCode)) {
			insertVipCode_textView_LogedChangeInfoActivity
					.setText(discountCode);
		}
	}

	private void setMineBackground(String mhead) {
		// Loads through the shared Volley ImageLoader. On error nothing happens, so the current
		// image stays.
		ImageLoader mImageLoader = VolleyUtils.getLoader(getApplicationContext());

		mImageLoader.get(mhead, new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
				Bitmap bitmap = imageContainer.getBitmap();
				// Volley's ImageLoader first calls back straight away, with a null bitmap when the
				// image is not cached, and calls again once it is loaded. The check skips that
				// first call.
				if (bitmap != null) {
					portraint_imageView_LogedChangeInfo.setImageBitmap(bitmap);
				}
			}
		});

	}

	private void initDialog() {
		dialog = new MyDialog(this);
		// Touches outside the dialog don't close it, so each dialog is closed only by its own
		// buttons.
		dialog.setCanceledOnTouchOutside(false);

		// 获取double_button的视图
		view_dialog_doublebutton = LayoutInflater.from(this).inflate(
				R.layout.dialog_doublebutton, null);

		textView_dialog_doublebutton = (TextView) view_dialog_doublebutton
				.findViewById(R.id.textView_dialog_doublebutton);
		negativebutton_dialog_doublebutton = (Button) view_dialog_doublebutton
				.findViewById(R.id.negativebutton_dialog_doublebutton);
		negativebutton_dialog_doublebutton.setOnClickListener(this);
		positivebutton_dialog_doublebutton = (Button) view_dialog_doublebutton
				.findViewById(R.id.positivebutton_dialog_doublebutton);
		positivebutton_dialog_doublebutton.setOnClickListener(this);

		title_textView_dialogDoubleButton = (TextView) view_dialog_doublebutton
				.findViewById(R.id.title_textView_dialogDoubleButton);

		// 获取edit_text的视图
		view_dialog_edittext = LayoutInflater.from(this).inflate(
				R.layout.dialog_edittext, null);

		negativebutton_dialog_edittext = (Button) view_dialog_edittext
				.findViewById(R.id.negativebutton_dialog_edittext);
		negativebutton_dialog_edittext.setOnClickListener(this);
		positivebutton_dialog_edittext = (Button) view_dialog_edittext
				.findViewById(R.id.positivebutton_dialog_edittext);
		positivebutton_dialog_edittext.setOnClickListener(this);
		editText_dialog_edittext = (EditText) view_dialog_edittext
				.findViewById(R.id.editText_dialog_edittext);
		title_textView_dialogEditText = (TextView) view_dialog_edittext
				.findViewById(R.id.title_textView_dialogEditText);

		// 获取datepicker视图
		view_dialog_datepicker = LayoutInflater.from(this).inflate(
				R.layout.dialog_datepicker, null);
		datePicker_dialog_datepicker = (DatePicker) view_dialog_datepicker
				.findViewById(R.id.dataPicker_dialog_datepicker);
		view_dialog_datepicker.findViewById(R.id.negativeButton_dialog_datepicker).setOnClickListener(LogedChangeInfoActivity.this);
		view_dialog_datepicker.findViewById(R.id.positiveButton_dialog_datepicker).setOnClickListener(LogedChangeInfoActivity.this);

	}

	@Override
	public void onClick(View v) {
		// Handles the profile rows, the buttons inside all dialogs and the portrait chooser's
		// entries in one switch on the view id.
		switch (v.getId()) {
		case R.id.mime_loged_changeinfo_back:
			finish();
			break;
		case R.id.save_LogedChangeInfoActivity:
			// 保存到本地
			savePersonalInfomation_local();
			// 提交到服务器
			savePersonalInfomation_server();
			break;
		case R.id.portraint_LogedChangeInfoActivity:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(
					R.layout.head_change_item, null);
			((TextView) view.findViewById(R.id.head_change_take))
					.setOnClickListener(this);
			((TextView) view.findViewById(R.id.head_change_phone))
					.setOnClickListener(this);
			((TextView) view.findViewById(R.id.head_change_cancel))
					.setOnClickListener(this);
			builder.setView(view);

			alertDialog = builder.create();
			alertDialog.show();
			break;
		case R.id.name_LogedChangeInfoActivity:
			// The text dialog is shared, so each opener sets the title, the starting text and
			// `type`. Names are limited to 8 characters.
			dialog.setContentView(view_dialog_edittext);
			title_textView_dialogEditText.setText("输入名字");
			editText_dialog_edittext
					.setText(name_textView_LogedChangeInfoActivity.getText());
			type = "name";
			editText_dialog_edittext
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							8) });
			dialog.showDialog(view_dialog_edittext, 0, 0);
			dialog.show();
			break;
		case R.id.sex_LogedChangeInfoActivity:
			dialog.setContentView(view_dialog_doublebutton);
			title_textView_dialogDoubleButton.setText("请选择性别");
			textView_dialog_doublebutton.setText("");
			// The left button is labelled "男" and the right "女"; the handlers for these two
			// buttons set the same labels on the sex view.
			negativebutton_dialog_doublebutton.setText("男");
			positivebutton_dialog_doublebutton.setText("女");
			dialog.showDialog(view_dialog_doublebutton, 0, 0);
			dialog.show();
			break;
		case R.id.birthday_LogedChangeInfoActivity:
			dialog.setContentView(view_dialog_datepicker);
			// The picker starts at today. year, monthOfYear and dayOfMonth are kept, and the
			// server save uses them when the birthday view is still empty.
			final Calendar instance = Calendar.getInstance();
			year = instance.get(Calendar.YEAR);
			monthOfYear = instance.get(Calendar.MONTH);
			dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
			// Preset without padding, so month index 2 and day 5 give "-3-5" here. If OK is
			// pressed without moving the picker, this unpadded text is what the view shows.
			brithday = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
			datePicker_dialog_datepicker.init(year, monthOfYear, dayOfMonth,
					new DatePicker.OnDateChangedListener() {
						@Override
						public void onDateChanged(DatePicker datePicker,
												  int i, int i1, int i2) {

							// DatePicker months are 0-based: i1 = 8 is shown as "09" and i1 = 9 as
							// "10". That is why the test is i1 < 9 while the day test is i2 < 10.
							String str_i1 = String.valueOf(i1 + 1);
							String str_i2 = String.valueOf(i2);

							if (i1 < 9) {
								str_i1 = "0" + (i1 + 1);
							}
							if (i2 < 10) {
								str_i2 = "0" + i2;
							}
							brithday = i + "-" + str_i1 + "-" + str_i2;
						}
					});
			dialog.showDialog(view_dialog_datepicker, 0, 0);
			dialog.show();
			break;

		case R.id.area_LogedChangeInfoActivity:
			dialog.setContentView(view_dialog_edittext);
			title_textView_dialogEditText.setText("输入区域");
			editText_dialog_edittext
					.setText(area_textView_LogedChangeInfoActivity.getText());
			// Area and school accept up to 15 characters. Grade, below, accepts 8.
			type = "area";
			editText_dialog_edittext
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							15) });
			dialog.showDialog(view_dialog_edittext, 0, 0);
			dialog.show();
			break;
		case R.id.school_LogedChangeInfoActivity:
			dialog.setContentView(view_dialog_edittext);
			title_textView_dialogEditText.setText("输入院校");
			editText_dialog_edittext
					.setText(school_textView_LogedChangeInfoActivity.getText());
			type = "school";
			editText_dialog_edittext
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							15) });
			dialog.showDialog(view_dialog_edittext, 0, 0);
			dialog.show();
			break;
		case R.id.class_LogedChangeInfoActivity:
			dialog.setContentView(view_dialog_edittext);
			title_textView_dialogEditText.setText("输入年级");
			editText_dialog_edittext
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							8) });
			editText_dialog_edittext
					.setText(class_textView_LogedChangeInfoActivity.getText());
			type = "class";
			dialog.showDialog(view_dialog_edittext, 0, 0);
			dialog.show();
			break;
		case R.id.insertVipCode_LogedChangeInfoActivity:
			dialog.setContentView(view_dialog_edittext);
			title_textView_dialogEditText.setText("输入优惠码");
			editText_dialog_edittext
					.setText(insertVipCode_textView_LogedChangeInfoActivity
							.getText());
			// No view is changed here. The OK button sends the code to the server first and shows
			// it only if accepted.
			type = "discountCode";
			dialog.showDialog(view_dialog_edittext, 0, 0);
			dialog.show();
			break;
		case R.id.mime_loged_change_info_backLog:
			// Opens the logout confirmation.
			showQuitDialog();
			break;

		/**
		 * dialog_datepicker
		 */
		case R.id.negativeButton_dialog_datepicker:
			dialog.cancel();
			break;
		case R.id.positiveButton_dialog_datepicker:
			dialog.cancel();
			// Shows whatever `brithday` last held: the unpadded preset or the padded date from the
			// listener.
			birthday_textView_LogedChangeInfoActivity.setText(brithday);
			break;
		/*
		 * * doublebutton
		 */
		case R.id.negativebutton_dialog_doublebutton:
			sex_textView_LogedChangeInfoActivity.setText("男");
			dialog.cancel();
			dialog.setTitle("");
			break;
		case R.id.positivebutton_dialog_doublebutton:
			sex_textView_LogedChangeInfoActivity.setText("女");
			dialog.cancel();
			dialog.setTitle("");
			break;

		/**
		 * edit_text
		 */
		case R.id.negativebutton_dialog_edittext:
			dialog.cancel();
			break;
		case R.id.positivebutton_dialog_edittext:
			// Routes the edited text by `type`: the name, area, school and class views are updated
			// locally, and nothing is sent until Save.
			switch (type) {
			case "name":
				name_textView_LogedChangeInfoActivity
						.setText(editText_dialog_edittext.getText());
				break;

			case "area":
				area_textView_LogedChangeInfoActivity
						.setText(editText_dialog_edittext.getText());
				break;
			case "school":
				school_textView_LogedChangeInfoActivity
						.setText(editText_dialog_edittext.getText());
				break;
			case "class":
				class_textView_LogedChangeInfoActivity
						.setText(editText_dialog_edittext.getText());
				break;
			case "discountCode":
				// Asks the server to accept the code for this user. The answer's "msg" is always
				// toasted, and the view changes only when it equals "成功".
				requestQueue
						.add(new StringRequest(Request.Method.POST,
								Constants.USING_LIBRARY
										+ "/user/insertVipCode.do",
								new Response.Listener<String>() {

									@Override
									public void onResponse(String arg0) {
										try {
											JSONObject jsonObject = new JSONObject(
													arg0);
											String msg = jsonObject
													.getString("msg");
											if ("成功".equals(msg)) {
												// The text is read when the answer arrives, not when
												// the request was sent.
												insertVipCode_textView_LogedChangeInfoActivity
														.setText(editText_dialog_edittext
																.getText()
																.toString());
											}
											Toast.makeText(
													getApplicationContext(), msg,
													Toast.LENGTH_SHORT).show();
											dialog.cancel();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError arg0) {
										// A network or HTTP error shows a fixed message and leaves
										// the view as it was.
										Toast.makeText(getApplicationContext(),
												"请输入正确用户码", Toast.LENGTH_SHORT)
												.show();
									}
								}) {
							@Override
							protected Map<String, String> getParams()
									throws AuthFailureError {
								// 即post键值对
								Map<String, String> params = new HashMap<String, String>();
								// Sent under "userId", read fresh from preferences, defaulting to
								// "" when missing.
								params.put("userId",
										config.getString("use_id", ""));
								params.put("discountCode",
										editText_dialog_edittext.getText()
												.toString());
								return params;
							}
						});
				break;
			default:
				break;
			}
			// Closes the text dialog for every type, including discount code, where it closes
			// before the server has answered.
			dialog.cancel();
			break;

		/**
		 * 拍照
		 */
		case R.id.head_change_take:
			Intent take_camera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可以用，可用进行存储
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				// 创建Uri
				fileUri = FileUtils.getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
				take_camera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the
																	// image file
																	// name

				startActivityForResult(take_camera, CAMERA_REQUEST_CODE);
				alertDialog.dismiss();

			} else {
				Toast.makeText(LogedChangeInfoActivity.this,
						"没有安装内存卡，无法存储图片", Toast.LENGTH_LONG).show();
			}
			break;
		/**
		 * 相册
		 */
		case R.id.head_change_phone:
			// Picks from the shared image store. The chosen content URI comes back in the result's
			// data.
			Intent in = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			in.setType("image/*");
			startActivityForResult(in, IMAGE_REQUEST_CODE);
			alertDialog.dismiss();

			break;
		/**
		 * cancel
		 */
		case R.id.head_change_cancel:
			alertDialog.dismiss();

			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result except RESULT_CANCELED goes on. The chain is: gallery or camera, then
		// startPhotoZoom, then RESULT_REQUEST_CODE, which saves and uploads the crop.
		if (resultCode != RESULT_CANCELED) {

			switch (requestCode) {
			// 如果是直接从相册获取
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			// 如果是调用相机拍照时
			case CAMERA_REQUEST_CODE:
				// The camera result's data is not used. The crop is started on the file at
				// getImgFile's path.
				mediaFile = getImgFile();
				startPhotoZoom(Uri.fromFile(mediaFile));
				break;
			// 取得裁剪后的图片
			case RESULT_REQUEST_CODE:
				if (data != null) {
					// Saves the cropped bitmap through BitmapUtils; the upload then sends whatever
					// file sits at getImgFile's path.
					getImageToView(data);
					try {
						mediaFile = getImgFile();
						config = getSharedPreferences("config", MODE_PRIVATE);
						// Falls back to "123" when no "use_id" is stored, unlike the other
						// requests.
						String useId = config.getString("use_id", "123");

						AsyncHttpClient httpClient = new AsyncHttpClient();
						RequestParams rq = new RequestParams();
						rq.put("uid", useId);
						// loopj's put(String, File) throws FileNotFoundException when the file
						// does not exist. The catch below then skips the upload entirely.
						rq.put("annex", mediaFile);
						httpClient.post(Constants.USING_LIBRARY
								+ "/user/updateHead.do", rq,
								new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											byte[] responseBody) {
										try {
											JSONObject jsonObject = new JSONObject(
													new String(responseBody));
											String msg = jsonObject
													.getString("msg");
											// On success the reply's "msg" is taken as the new
											// portrait URL. initPersonalInfomation then reloads
											// it, and also resets the other views to their stored
											// values.
											SharedPreferences.Editor edit = config
													.edit();
											edit.putString("head", msg);
											edit.commit();
											initPersonalInfomation();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											byte[] responseBody, Throwable error) {
										// no body when the request never reached the server
										if (responseBody == null) {
											return;
										}
										try {
											JSONObject jsonObject = new JSONObject(
													new String(responseBody));
											String msg = jsonObject
													.getString("msg");
											// A failure's msg is the server's error, not a
											// portrait: it is shown and "head" stays.
											Toast.makeText(LogedChangeInfoActivity.this, msg,
													Toast.LENGTH_LONG).show();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

				}
				break;
			default:
				break;
			}
		}
		// Called for every result, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片方法实现
	 *
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a 1:1 square scaled to 320 by 320. "return-data" makes it
		// return the bitmap in the "data" extra that getImageToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 保存裁剪之后的图片数据
	 *
	 * @param intent
	 */
	private void getImageToView(Intent intent) {
		// Does nothing if the result has no extras or no bitmap. A failed save is only logged.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			if (photo != null)
				try {
					BitmapUtils.saveImage(photo);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

		}
	}

	/**
	 * 创建一个文件，用于保存照相后的原图
	 *
	 * @return
	 */
	public File getImgFile() {
		// Always the same file, IXROTRA/IMGYYEKT.png under external storage, so each new portrait
		// overwrites the previous one.
		File tmp = new File(Environment.getExternalStorageDirectory(), "IXROTRA");
		return new File(tmp.getAbsolutePath() + "/IMG" + "YYEKT" + ".png");
	}

	/**
	 * 提交程序到服务器
	 */
	private void savePersonalInfomation_server() {

		// Status "00" shows success and finishes the activity, and "01" shows failure. Any other
		// status, or a reply that is not JSON, gives no feedback.
		requestQueue
				.add(new StringRequest(Request.Method.POST, Constants.USING_LIBRARY
						+ "/user/updateUser.do", new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0);
							String status = jsonObject.getString("status");
							if (status.equals("00")) {
								Toast.makeText(LogedChangeInfoActivity.this, "修改成功",
										Toast.LENGTH_SHORT).show();
								finish();
							} else if (status.equals("01")) {
								Toast.makeText(LogedChangeInfoActivity.this,
										"修改失败", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(LogedChangeInfoActivity.this, "修改失败",
								Toast.LENGTH_LONG).show();
					}
				}) {
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						// 即post键值对
						Map<String, String> params = new HashMap<String, String>();
						params.put("use_id", useid);
						params.put("realname", name_textView_LogedChangeInfoActivity
								.getText().toString());
						// Only the labels "男" and "女" map to "1" and "0"; anything else sends no
						// "sex" parameter.
						if ("男".equals(sex_textView_LogedChangeInfoActivity.getText()
								.toString())) {
							params.put("sex", "1");
						} else if ("女".equals(sex_textView_LogedChangeInfoActivity
								.getText().toString())) {
							params.put("sex", "0");
						}
						// An empty view falls back to the date saved when the birthday dialog
						// opened, padded, e.g. monthOfYear 2 and dayOfMonth 5 give "-03-05". If
						// the dialog never opened, these fields still hold 0.
						if (birthday_textView_LogedChangeInfoActivity.getText()
								.toString().equals("")) {
							String str_mouth = String.valueOf(monthOfYear + 1);
							String str_day = String.valueOf(dayOfMonth);
							if (monthOfYear < 9) {
								str_mouth = "0" + (monthOfYear + 1);
							}
							if (dayOfMonth < 10) {
								str_day = "0" + dayOfMonth;
							}

							brithday = year + "-" + str_mouth + "-" + str_day;
						} else {
							brithday = birthday_textView_LogedChangeInfoActivity
									.getText().toString();
						}
						// The placeholders "0000-00-00" and "null" are both sent as "2000-01-01",
						// and this also overwrites `brithday`.
						if ("0000-00-00".equals(brithday)) {
							brithday = "2000-01-01";
						} else if ("null".equals(brithday)) {
							brithday = "2000-01-01";
						}
						params.put("brithday", brithday);
						params.put("city", area_textView_LogedChangeInfoActivity
								.getText().toString());
						params.put("school", school_textView_LogedChangeInfoActivity
								.getText().toString());
						params.put("grade", class_textView_LogedChangeInfoActivity
								.getText().toString());
						params.put("discountCode",
								insertVipCode_textView_LogedChangeInfoActivity
										.getText().toString());
						return params;
					}
				});
	}

	private void savePersonalInfomation_local() {
		// Stores the views' text as shown, so a hidden "null" field is saved as whatever the view
		// holds.
		SharedPreferences.Editor edit = config.edit();

		edit.putString("city", area_textView_LogedChangeInfoActivity
				.getText().toString());
		edit.putString("realname", name_textView_LogedChangeInfoActivity.getText()
				.toString());
		edit.putString("school", school_textView_LogedChangeInfoActivity
				.getText().toString());
		edit.putString("brithday",
				birthday_textView_LogedChangeInfoActivity.getText().toString());
		edit.putString("grade", class_textView_LogedChangeInfoActivity.getText()
				.toString());
		// The sex label is written first, then replaced by "1" or "0" for the two known labels.
		// Any other label stays stored as-is, and initPersonalInfomation leaves it unmapped.
		edit.putString("sex", sex_textView_LogedChangeInfoActivity.getText()
				.toString());
		if ("男".equals(sex_textView_LogedChangeInfoActivity.getText().toString())) {
			edit.putString("sex", "1");
		} else if ("女".equals(sex_textView_LogedChangeInfoActivity.getText()
				.toString())) {
			edit.putString("sex", "0");
		}
		edit.putString("discountCode", insertVipCode_textView_LogedChangeInfoActivity
				.getText().toString());

		// commit() writes synchronously, so the values are on disk before the server request is
		// queued.
		edit.commit();
	}

	/**
	 * Set only when the birthday dialog opens, and 0 until then; used by the server save's
	 * empty-birthday fallback.
	 */
	int year;
	int monthOfYear;
	int dayOfMonth;

	/**
	 * Posts the user id and device token to quit.do. Only status "00" gives a toast, and errors
	 * are ignored.
	 */
	final void doPost() {
		requestQueue.add(new StringRequest(Request.Method.POST,
				Constants.USING_LIBRARY
						+ "/login_register/quit.do",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject jsonObject = new JSONObject(
									arg0);
							String status = jsonObject
									.getString("status");
							if (status.equals("00")) {
								Toast.makeText(
										LogedChangeInfoActivity.this,
										"注销成功", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// 即post键值对
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", useid);
				params.put("deviceToken", tokenId);
				return params;
			}
		});
	}

}
