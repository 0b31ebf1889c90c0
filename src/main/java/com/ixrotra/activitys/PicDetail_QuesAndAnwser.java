/*
 * Shows a swipeable set of images whose URLs come from the "picList" extra, starting at the
 * "position" extra, with a 1-based "current/total" counter and a save button. The position field
 * is shared: onPageSelected updates it, and the save click downloads the URL at that index. A URL
 * counts as saved when a file named by the MD5 hex of the URL plus ".png" exists under CACHEDIR.
 * The button is then blanked and disabled, and onCreate and each page change repeat that check.
 * saveImg writes to that same name, so the check and the save agree for a given URL.
 */
package com.ixrotra.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixrotra.R;
import com.ixrotra.adapters.PicDetail_QuesAnwserAdapter;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class PicDetail_QuesAndAnwser extends BaseActivity {
    private ViewPager viewPager;
    private AsyncHttpClient client;
    ArrayList<String> list;
    private PicDetail_QuesAnwserAdapter adapter;
    TextView save_picDetail_quesAndAnwser;
    TextView textView;
    int position;
    /**
     * Built from the external storage root when the activity object is created; the saved-file
     * check and saveImg both resolve names against it.
     */
    public String CACHEDIR = Environment.getExternalStorageDirectory()+"/Ixrotra";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_detail__ques_and_anwser);
        Intent intent=getIntent();
        list=intent.getStringArrayListExtra("picList");
        position=intent.getIntExtra("position",0);
        // initView sets the listeners and a "1/total" counter before the adapter exists; onCreate
        // then attaches the adapter and overwrites the counter for the real starting page.
        initView();
        initCtrl();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        File targetdir=new File(CACHEDIR);
        // Requires a non-empty list and a position inside it, or list.get throws.
        File localfile=new File(targetdir,getName(list.get(position)));
        if (localfile.exists()){
            save_picDetail_quesAndAnwser.setText("");
            save_picDetail_quesAndAnwser.setEnabled(false);
        }else {
            save_picDetail_quesAndAnwser.setText("保存");
            save_picDetail_quesAndAnwser.setEnabled(true);
        }
        // The counter is 1-based: position 2 in a list of 5 shows "3/5".
        textView.setText(position+1+"/"+list.size());
    }
    private void initCtrl(){
        adapter=new PicDetail_QuesAnwserAdapter(list,this);
    }
    private void initView(){
        viewPager=(ViewPager)findViewById(R.id.viewPager_QuesAndAnwser);
        viewPager.setCurrentItem(position);
        textView=(TextView)findViewById(R.id.position_picDetail_quesAndAnwser);
        textView.setText(1+"/"+list.size());
        save_picDetail_quesAndAnwser=(TextView)findViewById(R.id.save_picDetail_quesAndAnwser);
        save_picDetail_quesAndAnwser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url=list.get(position);
                downloadFile(url);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int arg0) {


            }
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
            // Runs on each page change, keeping position in step so the save click targets the
            // visible image.
            public void onPageSelected(int arg0) {
                position=arg0;
                textView.setText(arg0+1+"/"+list.size());
                File targetdir=new File(CACHEDIR);
                File localfile=new File(targetdir,getName(list.get(arg0)));
                if (localfile.exists()){
                    save_picDetail_quesAndAnwser.setText("");
                    save_picDetail_quesAndAnwser.setEnabled(false);
                }else {
                    save_picDetail_quesAndAnwser.setText("保存");
                    save_picDetail_quesAndAnwser.setEnabled(true);
                }
            }
        });
    }

    /**
     * A new client is made on each click, and the raw response bytes go straight to saveImg; an
     * IOException there is only printed, leaving the button enabled.
     */
    public void downloadFile(final String url){
        client=new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    saveImg(url,response);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                Toast.makeText(PicDetail_QuesAndAnwser.this,"下载失败",Toast.LENGTH_LONG).show();
            }
        });
    }
    public void saveImg(String url,byte[] response) throws IOException{
        // Without mounted external storage the download is dropped and the button is left as it
        // was.
        if (!isMounted()) return;
        File targetdir=new File(CACHEDIR);
        if (!targetdir.exists()){
            targetdir.mkdirs();
        }
        File localfile=new File(targetdir,getName(url));
        // Any earlier file with the same name is overwritten, and the whole response body is
        // written in one call.
        FileOutputStream outputStream=new FileOutputStream(localfile);
        outputStream.write(response);
        outputStream.close();
        save_picDetail_quesAndAnwser.setText("");
        save_picDetail_quesAndAnwser.setEnabled(false);

        // Asks the media scanner to index the new file so that gallery apps can list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(targetdir,getName(url)));
        intent.setData(uri);
        sendBroadcast(intent);
    }
    public static boolean isMounted(){
        String state= Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
    public String getName(String url){
        return md5(url)+".png";
    }
    /**
     * Hashes the string's bytes in the platform default charset and renders the digest as
     * lowercase hex through a positive BigInteger; a null input or a missing MD5 provider yields
     * null, which getName turns into "null.png".
     */
    public String md5(String string) {
        byte[] hash;
        String hex=null;
        if (string != null) {
            try {
                hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
                hex= new BigInteger(1, hash).toString(16);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return hex;
    }
}
