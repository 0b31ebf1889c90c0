/*
 * Lists universities in a pull-to-refresh list, fetched once by POST when the view is created. The
 * request, response and error handling sit in helper classes that are handed this fragment.
 * parseUniversities turns the reply's "result" array into rows. A tap on a row opens that
 * university's page in UniversityDetail_WebViewActivity.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.adapters.UniversityAdapter_UniversityThrough;
import com.ixrotra.bean.University_University;
import com.ixrotra.utils.JsonTools;
import com.ixrotra.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 艺考头条: every university, each row opening its page.
 */
public class ArtExamHeadline extends BaseFragment {

    List<University_University> universities = new ArrayList<University_University>();
    UniversityAdapter_UniversityThrough adapter;

    @Override
    public String getTitle() {
        return "艺考头条";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_art_exam_headline, container, false);
        PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.listView_ArtExamHeadline);
        adapter = new UniversityAdapter_UniversityThrough(getContext(), universities, "1");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HeadlineItemClickListener(this));
        // Sent only when the view is created, not on resume, so returning to a fragment whose view
        // still exists keeps the old list.
        VolleyUtils.getQueue(getContext()).add(new HeadlineRequest(this, Request.Method.POST,
                Constants.USING_LIBRARY + "/university/queryUniversity.do",
                new HeadlineResponseListener(this), new HeadlineErrorListener(this)));
        return view;
    }

    /**
     * An answer without "result" gives an empty list.
     */
    public List<University_University> parseUniversities(String json) {
        // The list type comes from a token class handed this fragment, and the array is read by
        // Gson into University_University items.
        return JsonTools.list(json, "result", new UniversityListTypeToken(this).getType());
    }
}
