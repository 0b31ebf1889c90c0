/*
 * Shows the 钢琴提高 subject page. On view creation it posts a classCourseList.do request, whose reply
 * goes to PianoImproveCourseHandler. The buy button posts commitSingleOrder, handled by
 * PianoImproveOrderHandler. The fields are package-private so helper classes in this package, such
 * as those handlers, can reach pacId, courseName and the course list.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.activitys.LogActivity;
import com.ixrotra.appliaciton.App;
import com.ixrotra.bean.CommonCourse;
import com.ixrotra.utils.JsonTools;
import com.ixrotra.utils.VolleyUtils;

import java.util.List;

/**
 * 钢琴提高课程的介绍和购买
 */
public class PianoImprove extends Fragment implements View.OnClickListener {
    String userId;
    String className = "GQ";
    String pacId;
    String courseName;
    List<CommonCourse> courses;
    TextView priceView, summaryView, targetView;
    private Button buyButton;
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_subject, container, false);
        ((TextView) view.findViewById(R.id.name_studySubject)).setText("钢琴提高");
        priceView = (TextView) view.findViewById(R.id.price_studySubject);
        summaryView = (TextView) view.findViewById(R.id.summary_studySubject);
        targetView = (TextView) view.findViewById(R.id.target_studySubject);
        buyButton = (Button) view.findViewById(R.id.buy_studySubject);
        buyButton.setOnClickListener(this);
        requestQueue = VolleyUtils.getQueue(getActivity().getApplicationContext());
        userId = App.user_id;
        requestQueue.add(new PianoImproveClassParamsRequest(this, Request.Method.POST,
                Constants.USING_LIBRARY + "/courseCenter/classCourseList.do",
                new PianoImproveCourseHandler(this), new PianoImproveNetworkErrorListener(this)));
        return view;
    }

    /**
     * Pulls the "results" array out of the reply and maps it with the type given by
     * PianoImproveCourseTypeToken.
     */
    List<CommonCourse> parseCourses(String s) {
        return JsonTools.list(s, "results", new PianoImproveCourseTypeToken(this).getType());
    }

    /**
     * Only a status of exactly 1 counts as bought: it shows 已购买 and disables the button. A status
     * of 0, or any other value, shows 立即购买 and keeps the button enabled.
     */
    void setBuyStatus(int buyStatus) {
        buyButton.setText(buyStatus == 1 ? "已购买" : "立即购买");
        buyButton.setEnabled(buyStatus != 1);
    }

    @Override
    public void onClick(View v) {
        // Read on each click, so an order made after logging in carries the user. A logged-out
        // user is sent to login, as DetailPayCourseActivity's buy does.
        userId = App.user_id;
        if (userId.equals("")) {
            startActivity(new Intent(getActivity(), LogActivity.class));
            return;
        }
        // The order is queued only for a logged-in user. Success goes to PianoImproveOrderHandler
        // and failure to PianoImproveErrorDetailListener.
        requestQueue.add(new PianoImproveParamsRequest(this, Request.Method.POST,
                Constants.USING_LIBRARY + "/order/commitSingleOrder",
                new PianoImproveOrderHandler(this), new PianoImproveErrorDetailListener(this)));
    }
}
