/*
 * Lets the user compose a post from text, up to nine pictures, one audio recording and one video,
 * then uploads it as a multipart form with the loopj client. When the starting intent carries a
 * qus_id the post goes to the answer endpoint with that id; otherwise it goes to the question
 * endpoint. Media arrive through onActivityResult from the gallery, camera, sound recorder and
 * video recorder apps. Pictures become scaled bitmaps held in list and shown by the grid adapter,
 * while audio and video are kept as file paths and a video thumbnail is written to a fixed file.
 * On submit, each bitmap is written again as a numbered JPEG under the Ixrotra folder and sent
 * along with those paths.
 */
package com.ixrotra.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.adapters.GridViewAdapter_EditQuestionActivity;
import com.ixrotra.utils.FileUtils;
import com.ixrotra.utils.VolleyUtils;
import com.ixrotra.widgets.GridView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 提问/作答编辑界面
 */
public class EditQuestionActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Passed to FileUtils.getOutputMediaFileUri when building the camera's output target.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Whole seconds of the last chosen recording, truncated from milliseconds; it is both shown in
     * duration_voice and sent as audio_duration.
     */
    private int voiceDuration;
    /**
     * These codes tell onActivityResult which launched app is returning, so each must stay
     * distinct.
     */
    private static final int PHOTO_REQUEST_CODE = 0;// 图片代码
    private static final int CAMERA_REQUEST_CODE = 1;// 相机代码
    private static final int RECORDER_REQUEST_CODE = 3;// 录音代码
    private static final int VIDEO_REQUEST_CODE = 4;// 视频代码
    /**
     * Output location handed to the camera app through EXTRA_OUTPUT.
     */
    private Uri fileUri;
    /**
     * Set from getImgFile() each time a camera result arrives.
     */
    private File mediaFile;

    private ImageView voice_quesAndAnwser;
    private ImageView play_videoquestion;

    private ImageView camera_EditQuestionActivity;// 拍照
    private ImageView photo_EditQuestionActivity;// 相册
    private EditText editText;// 文字输入框
    TextView save_EditQuestionActivity;// 提交
    private TextView duration_voice;// 语音时长
    private ImageView video_question_EditQuestionActivity;
    private LinearLayout audio_question_EditQuestionActivity;
    private GridView gridView;// 图片展示
    private GridViewAdapter_EditQuestionActivity adapter;
    /**
     * Bitmaps of the chosen pictures, in upload order. onActivityResult caps it at nine and passes
     * it to the adapter again after each add.
     */
    private List<Bitmap> list;
    private SharedPreferences config;// 共享配置文件
    private String from;
    private String uid;
    private RequestQueue requestQueue;
    /**
     * -1 when the intent has no "qus_id" extra, which sends the post as a new question; any other
     * value sends it as an answer to that question.
     */
    private int qus_id;
    private Bitmap bitmapVideo;
    /**
     * Set by either a gallery mp4 pick or a video recording, and the later one replaces the
     * earlier.
     */
    private String videoPath;// 视频存储路径
    private String audioPath;// 语音路径
    private String content = null;// 文字内容
    ProgressDialog progressDialog;
    /**
     * Sent with every submit; nothing in this class changes it from "0".
     */
    private String isTask = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_question);
        // 初始化SharedPreferences
        config = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Null if no "use_id" value was stored; it is passed to the request as read.
        uid = config.getString("use_id", null);
        requestQueue = VolleyUtils.getQueue(this.getApplicationContext());
        list = new ArrayList<Bitmap>();
        // the pictures and the video thumbnail are written to this folder before they are sent
        new File(Environment.getExternalStorageDirectory(), "Ixrotra").mkdirs();
        Intent intent = getIntent();
        qus_id = intent.getIntExtra("qus_id", -1);
        // The order matters: list must exist before initCtrl hands it to the adapter, and both
        // initView (gridView) and initCtrl (adapter) must run before setAdapter.
        initView();
        initCtrl();
        gridView.setAdapter(adapter);
    }

    private void initCtrl() {
        adapter = new GridViewAdapter_EditQuestionActivity(this, list);
    }

    private void initView() {
        findViewById(R.id.back_EditQuestionActivity).setOnClickListener(this);
        camera_EditQuestionActivity = (ImageView) findViewById(R.id.camera_EditQuestionActivity);
        camera_EditQuestionActivity.setOnClickListener(this);
        findViewById(R.id.voice_EditQuestionActivity)
                .setOnClickListener(this);
        photo_EditQuestionActivity = (ImageView) findViewById(R.id.photo_EditQuestionActivity);
        photo_EditQuestionActivity.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.editTex_EditQuestionActivity);
        save_EditQuestionActivity = (TextView) findViewById(R.id.save_EditQuestionActivity);
        save_EditQuestionActivity.setOnClickListener(this);
        findViewById(R.id.video_EditQuestionActivity).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.picture_question_EditQuestionActivity);
        duration_voice = (TextView) findViewById(R.id.duration_voice);
        audio_question_EditQuestionActivity = (LinearLayout) findViewById(R.id.audio_question_EditQuestionActivity);
        voice_quesAndAnwser = (ImageView) findViewById(R.id.voice_quesAndAnwser);
        play_videoquestion = (ImageView) findViewById(R.id.play_videoquestion);
        video_question_EditQuestionActivity = (ImageView) findViewById(R.id.video_question_EditQuestionActivity);
        video_question_EditQuestionActivity.setOnClickListener(this);
        // The one dialog is created here, shown on submit and dismissed in the failure callbacks.
        initDialog();
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传，请稍后");
    }

    @Override
    public void onClick(View view) {
        // The enabled state of the photo and camera buttons is recomputed only when some view is
        // clicked, so the click being handled still runs its case; onActivityResult enforces the
        // nine-picture cap again.
        if (list.size() < 9) {
            photo_EditQuestionActivity.setEnabled(true);
            camera_EditQuestionActivity.setEnabled(true);
        } else {
            photo_EditQuestionActivity.setEnabled(false);
            camera_EditQuestionActivity.setEnabled(false);
        }
        Intent intent;
        switch (view.getId()) {
            // 返回键
            case R.id.back_EditQuestionActivity:
                finish();
                break;
            // 发表
            case R.id.save_EditQuestionActivity:
                // Submitting is refused only when all four parts are missing: no text, no audio,
                // no video and no pictures. Any one of them is enough.
                if ((editText.getText().toString().equals("") || editText
                        .getText().toString() == null)
                        && (audioPath == null || "".equals(audioPath))
                        && (videoPath == null || "".equals(videoPath))
                        && (list.size() <= 0)) {
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG).show();
                } else {
                    RequestParams params = new RequestParams();
                    try {
                        params.put("uid", uid);
                        params.put("isTask", isTask);
                        if (!editText.getText().equals("")) {
                            content = editText.getText().toString();
                            params.put("content", content);
                        }
                        // Audio goes as a single file plus its length in whole seconds.
                        if (!(audioPath == null || "".equals(audioPath))) {
                            File file = new File(audioPath);
                            params.put("audio_duration",
                                    String.valueOf(voiceDuration));
                            params.put("audio_urls", file);
                        }
                        // Video goes as a two-file array: the recording itself and the thumbnail
                        // that saveBitmapfile wrote to videoImage.jpg when the video was chosen.
                        if (!(videoPath == null || "".equals(videoPath))) {
                            File[] videofiles = new File[2];
                            videofiles[0] = new File(videoPath);
                            videofiles[1] = new File(Environment
                                    .getExternalStorageDirectory()
                                    + "/Ixrotra/videoImage.jpg");
                            params.put("video_urls", videofiles);
                        }
                        // Each bitmap is encoded to a fresh numbered JPEG through getBitmapfile,
                        // so files keeps the order of list.
                        if (list.size() > 0) {
                            File[] files = new File[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                files[i] = getBitmapfile(list.get(i));
                            }
                            params.put("pic_urls", files);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    AsyncHttpClient aClient = new AsyncHttpClient();
                    // -1 means no question id came in, so the post is a new question; otherwise
                    // qus_id is added and the answer endpoint is used.
                    if (qus_id == -1) {
                        aClient.post(Constants.USING_LIBRARY
                                        + "/answer_question/addQuestion.do",
                                params, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers,
                                                          byte[] responseBody) {
                                        // The response body is not examined; reaching onSuccess
                                        // closes this screen.
                                        Toast.makeText(EditQuestionActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                                        EditQuestionActivity.this.finish();
                                        save_EditQuestionActivity.setEnabled(true);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                          byte[] responseBody, Throwable error) {
                                        // On failure the button and dialog are reset, so the user
                                        // can try again. The params are rebuilt from the current
                                        // state on the next click.
                                        Toast.makeText(EditQuestionActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                                        save_EditQuestionActivity.setEnabled(true);
                                        progressDialog.dismiss();
                                    }

                                });
                    } else {
                        params.put("qus_id", qus_id);
                        aClient.post(Constants.USING_LIBRARY
                                        + "/answer_answer/addAnswer.do", params,
                                new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers,
                                                          byte[] responseBody) {
                                        Toast.makeText(EditQuestionActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                                        EditQuestionActivity.this.finish();
                                        save_EditQuestionActivity.setEnabled(true);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                          byte[] responseBody, Throwable error) {
                                        Toast.makeText(EditQuestionActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                                        save_EditQuestionActivity.setEnabled(true);
                                        progressDialog.dismiss();
                                    }

                                });
                    }
                    // The post is asynchronous, so the button is disabled and the dialog shown
                    // only after the request has been queued. The callbacks above undo this later.
                    save_EditQuestionActivity.setEnabled(false);
                    progressDialog.show();
                }
                break;
            // 相册
            case R.id.photo_EditQuestionActivity:
                // 调用系统图库
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The PHOTO_REQUEST_CODE branch sorts the result by file extension, so a video
                // picked here is handled as a video.
                intent.setType("image/*;video/*");
                startActivityForResult(intent, PHOTO_REQUEST_CODE);
                break;
            // 拍照上传图片
            case R.id.camera_EditQuestionActivity:
                // 调用手机相机程序
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without mounted external storage no camera is launched and fileUri stays
                // unchanged.
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // 提示没有内存卡，无法存储图片
                    Toast.makeText(this,
                            "没有安装内存卡，无法存储图片", Toast.LENGTH_LONG).show();
                    break;
                }
                // 设置保存的图片的uri
                fileUri = FileUtils
                        .getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                // 根据这个uri去保存任务的图片信息
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // 标记一下从拍照添加
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
                break;
            // 录音
            case R.id.voice_EditQuestionActivity:
                // The RECORDER_REQUEST_CODE branch resolves the returned Uri to a file path and
                // reads its length.
                intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                startActivityForResult(intent, RECORDER_REQUEST_CODE);
                break;
            // 视频录像
            case R.id.video_EditQuestionActivity:
                intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.9);// 清晰度
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 777600);// 文件大小限制
                startActivityForResult(intent, VIDEO_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String extension;
        // Only RESULT_CANCELED is filtered out; every other result code goes through the branches
        // below.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case PHOTO_REQUEST_CODE:
                    Uri uri = intent.getData();
                    Bitmap bitmap;
                    String[] mediaData = {MediaStore.Images.ImageColumns.DATA};
                    // The DATA column gives the file-system path behind a content Uri. When the
                    // query gives no cursor, the returned Uri is used as it came.
                    Cursor managedCursor = managedQuery(uri, mediaData, null, null,
                            null);
                    if (managedCursor != null) {
                        int data_Index = managedCursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        managedCursor.moveToFirst();
                        String imgPath = managedCursor.getString(data_Index);
                        File mediaFile_Gallary = new File(imgPath);
                        uri = Uri.fromFile(mediaFile_Gallary);
                    }
                    // The extension is the text after the last dot, lowercased. For example,
                    // ".../clip.MP4" gives "mp4". A path with no dot gives the whole string, since
                    // -1 + 1 = 0.
                    extension = uri.toString().substring(
                            uri.toString().lastIndexOf(".") + 1).toLowerCase();
                    // mp4 picks are treated as video, replacing any earlier video and its saved
                    // thumbnail; m4a is audio, which has no frame, and adds nothing here.
                    if ("mp4".equals(extension)) {
                        // 将视频路径传给输入集合去发送
                        videoPath = uri.getPath();
                        // 创建缩略图
                        bitmapVideo = getVideoThumbnail(uri.getPath(), 400, 400,
                                MediaStore.Images.Thumbnails.MINI_KIND);
                        saveBitmapfile(bitmapVideo);
                        video_question_EditQuestionActivity
                                .setImageBitmap(bitmapVideo);
                        video_question_EditQuestionActivity.setVisibility(View.VISIBLE);
                        play_videoquestion.setVisibility(View.VISIBLE);
                    } else if ("jpg".equals(extension) | "png".equals(extension)
                            | "jepg".equals(extension)) {
                        // At nine pictures the new pick is dropped and the user is told about the
                        // limit.
                        if (list.size() < 9) {
                            // Pictures are decoded down toward 500x500 so that up to nine
                            // full-size images are not held in memory.
                            bitmap = createThumbnail(uri.getPath().toString(), 500, 500);
                            // 缩列图片
                            list.add(bitmap);
                            adapter.setData(list);
                        } else {
                            Toast.makeText(this, "最多只能上传9张图片", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    break;
                case RECORDER_REQUEST_CODE:
                    Uri audioUri = null;
                    String[] mediaData1 = {MediaStore.Images.ImageColumns.DATA};
                    // Same path lookup as the gallery branch; without a cursor the recorder's Uri
                    // is used directly.
                    managedCursor = managedQuery(intent.getData(), mediaData1,
                            null, null, null);
                    if (managedCursor != null) {
                        int data_Index = managedCursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        managedCursor.moveToFirst();
                        String imgPath = managedCursor.getString(data_Index);
                        File mediaFile_Gallary = new File(imgPath);
                        audioUri = Uri.fromFile(mediaFile_Gallary);
                    } else {
                        audioUri = intent.getData();
                    }
                    audioPath = audioUri.getPath();
                    MediaPlayer mp = MediaPlayer.create(
                            this.getApplicationContext(), audioUri);
                    // For example, 95400 ms becomes 95 seconds. That is over 60, so it shows as
                    // 1′35″. Exactly 60 seconds stays in the else branch and shows 60″.
                    voiceDuration = mp.getDuration() / 1000;
                    if (Integer.parseInt(String.valueOf(voiceDuration)) > 60) {
                        int m = voiceDuration / 60;
                        int s = voiceDuration % 60;
                        duration_voice.setText(m + "′" + s + "″");
                    } else {
                        duration_voice.setText(voiceDuration + "″");
                    }
                    duration_voice.setVisibility(View.VISIBLE);
                    audio_question_EditQuestionActivity
                            .setVisibility(View.VISIBLE);
                    voice_quesAndAnwser.setVisibility(View.VISIBLE);
                    break;
                case CAMERA_REQUEST_CODE:
                    if (list.size() < 9) {
                        // The captured picture is read from the fixed file getImgFile names, not
                        // from the returned intent.
                        mediaFile = getImgFile();
                        bitmap = createThumbnail(Uri.fromFile(mediaFile).getPath(),
                                500, 500);
                        list.add(bitmap);
                        adapter.setData(list);
                    } else {
                        Toast.makeText(this, "最多只能上传9张图片", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case VIDEO_REQUEST_CODE:
                    // 获取视频路径
                    Uri videoUri = null;
                    String[] mediaData2 = {MediaStore.Images.ImageColumns.DATA};
                    // Same path lookup as above, applied to the recorded video.
                    managedCursor = managedQuery(intent.getData(), mediaData2,
                            null, null, null);
                    if (managedCursor != null) {
                        int data_Index = managedCursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        managedCursor.moveToFirst();
                        String imgPath = managedCursor.getString(data_Index);
                        File mediaFile_Gallary = new File(imgPath);
                        videoUri = Uri.fromFile(mediaFile_Gallary);
                    } else {
                        videoUri = intent.getData();
                    }
                    videoPath = videoUri.getPath();
                    // A new thumbnail overwrites videoImage.jpg, so the file sent later always
                    // matches the latest video.
                    bitmapVideo = getVideoThumbnail(videoPath, 400, 400,
                            MediaStore.Images.Thumbnails.MINI_KIND);
                    saveBitmapfile(bitmapVideo);
                    video_question_EditQuestionActivity
                            .setImageBitmap(bitmapVideo);
                    video_question_EditQuestionActivity.setVisibility(View.VISIBLE);
                    play_videoquestion.setVisibility(View.VISIBLE);
                    // Only the field is cleared; the ImageView still holds the bitmap it was
                    // given.
                    bitmapVideo = null;
                    break;
            }
        }
        // The superclass runs after the local handling, for every request code, including
        // cancelled results.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 获得拍照图片文件
     */
    public File getImgFile() {
        // Always the same path, so each camera result reads whatever was last written to that
        // file.
        File dir = new File(Environment.getExternalStorageDirectory(), "IXROTRA");
        String name = "/IMGYYEKT.png";
        name = dir.getAbsolutePath() + name;
        return new File(name);
    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds, returns no pixels and only
     * fills outWidth and outHeight. The larger integer ratio becomes inSampleSize. For example,
     * 3000x2000 into 500x500 gives ratios 6 and 4, so 6 is chosen. The decoder rounds that down to
     * a power of two, 4, and returns 750x500. A 400x300 image gives 0, which the decoder treats as
     * 1.
     */
    private Bitmap createThumbnail(String filepath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);
        int outH = options.outHeight;
        int outW = options.outWidth;
        int inSampleSize = 1;
        if (outW / width >= outH / height) {
            inSampleSize = outW / width;
        } else {
            inSampleSize = outH / height;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(filepath, options);
        return bitmap;
    }

    private Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                     int kind) {
        // Grabs a frame from the video, then centre-crops and scales it to width x height.
        // OPTIONS_RECYCLE_INPUT frees the full-size frame once the crop is made.
        return ThumbnailUtils.extractThumbnail(
                ThumbnailUtils.createVideoThumbnail(videoPath, kind), width,
                height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Overwrites the single fixed thumbnail file with a JPEG at quality 100 and returns the result
     * of compress.
     */
    private boolean saveBitmapfile(Bitmap bitmap) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(Environment
                    .getExternalStorageDirectory() + "/Ixrotra/videoImage.jpg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
    }

    /**
     * Counter used to name upload files. It lives as long as this activity, so a second submit
     * with two pictures writes 3.jpg and 4.jpg. A new activity starts again at 1 and overwrites
     * files from earlier runs.
     */
    private int num = 0;

    private File getBitmapfile(Bitmap bitmap) {
        FileOutputStream stream = null;
        try {
            // The counter is incremented before the name is built, so the first file is 1.jpg.
            num += 1;
            stream = new FileOutputStream(Environment
                    .getExternalStorageDirectory() + "/Ixrotra/" + num + ".jpg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                stream);
        // Returns a File for the same path the stream wrote, which the upload then reads.
        return new File(Environment.getExternalStorageDirectory()
                + "/Ixrotra/" + num + ".jpg");
    }
}
