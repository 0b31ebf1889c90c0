/*
 * Runs the home screen: it binds the navigation icons and the shopping entry, decodes the icon
 * bitmaps, and sends Volley POSTs for the banner data and, when a user id is stored, for an
 * unpaid-order count. The responses go to listener classes that receive this fragment. A
 * single-thread scheduler, started in onStart and in onHiddenChanged(false), ticks every three
 * seconds, advances scrollCounter while holding a lock on bannerPager, and posts to handler, so no
 * view is changed on the scheduler thread. The banner helpers turn a JSON response into AdDetail
 * objects, one ImageView per ad and one indicator dot per ad, and selectDot maps scrollCounter
 * onto a dot index.
 */
package fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.ixrotra.Constants;
import com.ixrotra.MainActivity;
import com.ixrotra.R;
import com.ixrotra.activitys.ArtExamClass;
import com.ixrotra.activitys.CourseCenterActivity;
import com.ixrotra.activitys.LogActivity;
import com.ixrotra.activitys.MasterStyle;
import com.ixrotra.activitys.MyShoppingActivity;
import com.ixrotra.activitys.TeacherRecommendActivity;
import com.ixrotra.adapters.AdPagerAdapter_Home_fragment;
import com.ixrotra.bean.AdDetail;
import com.ixrotra.utils.VolleyUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Volley queue from VolleyUtils, set in onCreateView, so loadHotTeachers and loadUnpaidCount
     * work only after that point.
     */
    private com.android.volley.RequestQueue requestQueue;
    private View rootView;
    /**
     * Set in loadHotTeachers; onClick reads use_id from it again each time the shopping entry is
     * tapped.
     */
    private SharedPreferences prefs;

    private com.android.volley.toolbox.ImageLoader imageLoader;
    /**
     * Banner ImageViews handed to the pager adapter; loadHotTeachers and createBannerViews each
     * replace it with a new list.
     */
    List<ImageView> bannerImages;
    public ViewPager bannerPager;
    public LinearLayout dotsLayout;
    /**
     * Read by selectDot as the item count for its modulo, so it has to be non-empty there.
     */
    List<ImageView> adViews;
    List<AdDetail> ads;
    private AdPagerAdapter_Home_fragment pagerAdapter;

    /**
     * Banner position counter; AutoScrollTask adds one per tick and selectDot reduces it modulo
     * the ad count.
     */
    int scrollCounter = 1025;
    private ScheduledExecutorService scheduler;
    /**
     * When true, scheduler ticks still run but neither advance scrollCounter nor post to handler.
     */
    boolean paused = false;
    private ImageView courseCenterIcon;
    private ImageView artExamIcon;
    private ImageView teacherIcon;
    private ImageView studyAbroadIcon;
    private ImageView masterStyleIcon;
    Button shoppingButton;
    private RelativeLayout shoppingBackground;
    String userId;


    @Override
    public void onCreate(Bundle savedInstanceState) {

		// getActivity is usable here because onCreate runs after the fragment is attached;
		// createBannerViews later relies on this loader.
		imageLoader = VolleyUtils.getLoader(getActivity().getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    /**
     * Scheduler task that runs on the executor's background thread once per tick.
     */
    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            // Holding the pager's lock makes the paused check and the increment one step against
            // any other code that locks the same object.
            synchronized(bannerPager) {
                if (!paused) {
                    scrollCounter++;

                    // An empty message only signals the tick; no view is touched on this scheduler
                    // thread.
                    handler.obtainMessage().sendToTarget();
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
		requestQueue = VolleyUtils.getQueue(getActivity().getApplicationContext());
        // Must run before loadIconBitmaps, which writes into the ImageViews found here.
        bindViews();
        loadIconBitmaps(getContext());

        // This call also reads use_id into userId, which is why the check below has to follow it;
        // a missing id is stored as "" and skips the count request.
        loadHotTeachers();

		if(userId != null && !userId.equals("")) {
			loadUnpaidCount();
		}

        return rootView;
    }

    /**
     * Decodes five local icon resources with decodeBitmap's reduced-memory options and sets them
     * directly; a null bitmap from a failed decode leaves that icon empty.
     */
    private void loadIconBitmaps(Context context) {
        Bitmap courseCenterBitmap = HomeFragment.this.decodeBitmap(context, R.mipmap.coursecenter_fragmenthome);
        courseCenterIcon.setImageBitmap(courseCenterBitmap);
        Bitmap artExamBitmap = HomeFragment.this.decodeBitmap(context, R.mipmap.arteaxmclass_fragmenthome);
        artExamIcon.setImageBitmap(artExamBitmap);
        Bitmap teacherBitmap = HomeFragment.this.decodeBitmap(context, R.mipmap.teacherrecommond_fragmenthome);
        teacherIcon.setImageBitmap(teacherBitmap);
        Bitmap studyAbroadBitmap = HomeFragment.this.decodeBitmap(context, R.mipmap.studyabord_fragmenthome);
        studyAbroadIcon.setImageBitmap(studyAbroadBitmap);
        Bitmap masterStyleBitmap = HomeFragment.this.decodeBitmap(context, R.mipmap.masterstyle_fragmenthome);
        masterStyleIcon.setImageBitmap(masterStyleBitmap);
    }

	private void loadUnpaidCount() {
		// POST for the unpaid-order count; the request and both listeners receive this fragment,
		// and the result arrives asynchronously after onCreateView has returned.
		UnpaidCountRequest request = new UnpaidCountRequest(this, com.android.volley.Request.Method.POST, Constants.USING_LIBRARY
				+ "/order/queryNoPayNum.do",
				new UnpaidCountResponseListener(this),
                new UnpaidCountErrorListener(this));
		requestQueue.add(request);
	}

	@Override
	public void onStart() {
		// A new executor is made on every start because one that has been shut down cannot accept
		// tasks again. onHiddenChanged(false) makes one the same way.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// The first tick comes after one second and the rest every three seconds; with one thread,
		// a tick that overruns delays the next one instead of overlapping it.
		scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1, 3, TimeUnit.SECONDS);
		super.onStart();
	}

    @Override
    public void onPause() {
        if (scheduler != null) {
            // shutdown lets a running tick finish but starts no new ones; this executor is never
            // reused, and onStart or onHiddenChanged(false) builds a fresh one.
            scheduler.shutdown();
        }

        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The old executor is shut down whether the fragment is being hidden or shown, so showing
        // it again never leaves two schedulers ticking.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        if (!hidden) {
            // Only a fragment that becomes visible gets a new scheduler; a hidden one stays
            // stopped.
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1, 3, TimeUnit.SECONDS);
        }

        super.onHiddenChanged(hidden);
    }

    @Override 
    public void onStop() {
        if (scheduler != null) {
            scheduler.shutdown();
        }

        super.onStop();
    }

    public void loadHotTeachers() {
        // Starts a new empty list so views from an earlier load are not kept.
        bannerImages = new ArrayList<ImageView>();
		prefs = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		// The default "" stands for no stored user, and onCreateView tests for it before asking
		// for the unpaid count.
		userId = prefs.getString("use_id", "");
        // HomeResponseListener and HomeErrorListener receive this fragment so they can act on the
        // result.
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.POST, Constants.USING_LIBRARY
                + "/teacher/queryHotNew",
                new HomeResponseListener(this),
                new HomeErrorListener(this));
        requestQueue.add(request);
    }

    public void setupBanner() {
        // Reads the bannerImages and ads fields as they are now, so both must be filled before
        // this call; the page listener is attached after the adapter is in place.
        pagerAdapter = new AdPagerAdapter_Home_fragment(bannerImages, ads, this.getContext());
        bannerPager.setAdapter(pagerAdapter);
        setPageListener();
    }

    public void bindViews() {
        bannerPager = (ViewPager) rootView.findViewById(R.id.viewPager_fragment_home);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.linear_dots);
        courseCenterIcon = (ImageView) rootView.findViewById(R.id.courseCenter);
        courseCenterIcon.setOnClickListener(this);
        artExamIcon = (ImageView) rootView.findViewById(R.id.art_exam_class);
        artExamIcon.setOnClickListener(this);
        teacherIcon = (ImageView) rootView.findViewById(R.id.teacher_recommond);
        teacherIcon.setOnClickListener(this);
        studyAbroadIcon = (ImageView) rootView.findViewById(R.id.study_overboard);
        studyAbroadIcon.setOnClickListener(this);
        masterStyleIcon = (ImageView) rootView.findViewById(R.id.master_style);
        masterStyleIcon.setOnClickListener(this);
        shoppingButton = (Button) rootView.findViewById(R.id.shopping_homeFragment);
        shoppingButton.setOnClickListener(this);
        shoppingBackground = (RelativeLayout) rootView.findViewById(R.id.shopping_home_bac);
        shoppingBackground.setOnClickListener(this);
    }

    /**
     * Turns a response such as {"result":[...]} into AdDetail objects and returns an empty list,
     * never null, on bad input.
     */
    public List<AdDetail> parseAds(String response) {
        JSONObject responseObj;
        JSONArray resultArray = null;

		try {
			responseObj = new JSONObject(response);
            // Invalid JSON or a missing "result" key throws here; the trace is printed and
            // resultArray stays null.
            resultArray = responseObj.getJSONArray("result");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

        List<AdDetail> parsedList = new ArrayList<AdDetail>();
        // Any Gson failure is swallowed and the empty list assigned above is returned, so both a
        // missing "result" key and a malformed item end in an empty list.
        try {
            Gson gson = new Gson();
            if (resultArray != null) {
                // The array is written back to a string so Gson can map it using the list type
                // from AdDetailListToken.
                parsedList = gson.fromJson(resultArray.toString(), new AdDetailListToken(this).getType());
            }
        } catch (Exception e) {
        }

        return parsedList;
    }

    /**
     * Adds one ImageView per ad to the list at once and requests its image asynchronously from
     * getImgurl, handing the view to HomeImageLoadListener; the bannerImages field is replaced by
     * the same list that is returned.
     */
    public List<ImageView> createBannerViews(List<AdDetail> ads) {
        bannerImages = new ArrayList<ImageView>();
        ImageView imageView = null;
        for (int i = 0; i < ads.size(); i++) {
            imageView = new ImageView(getContext());
            // FIT_XY stretches each image to the page size whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.get(ads.get(i).getImgurl(), new HomeImageLoadListener(this, imageView));
            bannerImages.add(imageView);
        }

        return bannerImages;
    }

    /**
     * Adds one dot per ad: a big one first to match the first page, then small ones; an empty list
     * adds nothing.
     */
    public void addDots(List<AdDetail> ads) {
        if (ads.size() > 0) {
            for (int i = 0; i < ads.size(); i++) {
                ImageView image = new ImageView(getContext());
                if (i == 0) {
                    image.setImageResource(R.mipmap.dot_big);
                } else {
                    image.setImageResource(R.mipmap.dot_small);
                }

                dotsLayout.addView(image);
                // Read only after addView, because a new view has no layout params until the
                // LinearLayout assigns them.
                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                // Margins are in pixels: 10 left and right, 15 top and bottom.
                imageParams.setMargins(10, 15, 10, 15);
                image.setLayoutParams(imageParams);
            }
        }
    }

    public void setPageListener() {
        // Replaces any earlier page-change listener on the pager.
        bannerPager.setOnPageChangeListener(new HomePageChangeListener(this));
    }

    private Handler handler = new CarouselHandler(this);

    /**
     * Maps the counter onto a dot index. For example, with four ads, 1026 % 4 = 2, so dot 2 turns
     * big; a counter of -3 gives -3 % 4 = -3, which is corrected to 1.
     */
    public void selectDot(int scrollCounter) {
        int adPosition = scrollCounter % adViews.size();
        // Java's % keeps the sign of the left operand, hence the correction.
        if (adPosition < 0) { adPosition += adViews.size(); }
        // Every dot is reset first so that exactly one stays big; dotsLayout needs at least as
        // many children as adViews has items.
        for (int i=0; i<dotsLayout.getChildCount(); i++) {
            ((ImageView) dotsLayout.getChildAt(i)).setImageResource(R.mipmap.dot_small);
        }

        ((ImageView) dotsLayout.getChildAt(adPosition)).setImageResource(R.mipmap.dot_big);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.courseCenter:
                Intent intent = new Intent(getActivity(), CourseCenterActivity.class);
                this.startActivity(intent);
                break;

            case R.id.art_exam_class:
                Intent ArtExamIntent = new Intent(getActivity(), ArtExamClass.class);
                this.startActivity(ArtExamIntent);
                break;

            case R.id.teacher_recommond:
                Intent teacher = new Intent(getActivity(), TeacherRecommendActivity.class);
                // The target activity receives collegeType "0" as a string extra.
                teacher.putExtra("collegeType", "0");
                this.startActivity(teacher);
                break;

            case R.id.study_overboard:
                Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                // Opens MainActivity with flag "2" rather than a separate screen.
                mainIntent.putExtra("flag", "2");
                this.startActivity(mainIntent);
                break;

            case R.id.master_style:
                Intent masterIntent = new Intent(getActivity(), MasterStyle.class);
                this.startActivity(masterIntent);
                break;

            case R.id.shopping_homeFragment:
                // Re-read at click time so a login made after the view was built is seen; prefs
                // was set in loadHotTeachers during onCreateView, before any click can arrive.
                userId = prefs.getString("use_id", "");
                // Both "" and "0" count as not logged in and lead to LogActivity.
                if (!userId.equals("") && userId != null && !userId.equals("0")) {
                    Intent shopping = new Intent(getActivity(), MyShoppingActivity.class);
                    this.startActivity(shopping);
                } else {
                    Intent logIntent = new Intent(getActivity(), LogActivity.class);
                    this.startActivity(logIntent);
                }
                break;

            case R.id.shopping_home_bac:
                // Same check and same targets as the shopping button, so both views behave alike.
                userId = prefs.getString("use_id", "");
                if (!userId.equals("") && userId != null && !userId.equals("0")) {
                    Intent shopping = new Intent(getActivity(), MyShoppingActivity.class);
                    this.startActivity(shopping);
                } else {
                    Intent logIntent = new Intent(getActivity(), LogActivity.class);
                    this.startActivity(logIntent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Never consumes a key, so the caller keeps its own handling.
     */
    public boolean handleKey(int keyCode, KeyEvent event) {
        return false;
    }

    public Bitmap decodeBitmap(Context context, int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and drops alpha, so a 100x100 icon
        // takes 20,000 bytes rather than 40,000.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(id);
        // BitmapFactory returns null for data it cannot decode, and that null is passed on to the
        // caller.
        Bitmap pbitmap = BitmapFactory.decodeStream(is,null,opt);
        try {
            // Closed after decoding; a failed close is only printed, and the bitmap is still
            // returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pbitmap;
    }
}
