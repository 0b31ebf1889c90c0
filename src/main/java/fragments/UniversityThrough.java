/*
 * Shows two pull-to-refresh lists. One holds the areas, fetched from queryArea.do when the view is
 * created; the other holds the universities of an area, fetched by loadUniversities. Taps on an
 * area go to UniversityItemClickListener. parseAreas and parseUniversities turn JSON replies into
 * the element types of areaList and universityList, the lists the two adapters were built on.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.Constants;
import com.ixrotra.R;
import com.ixrotra.adapters.AreaAdapter_UniversityThrough;
import com.ixrotra.adapters.UniversityAdapter_UniversityThrough;
import com.ixrotra.bean.Area_University;
import com.ixrotra.bean.University_University;
import com.ixrotra.utils.JsonTools;
import com.ixrotra.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 院校直通车: the areas, and the universities of the area tapped.
 */
public class UniversityThrough extends BaseFragment {

    List<Area_University> areaList = new ArrayList<Area_University>();
    AreaAdapter_UniversityThrough areaView;
    List<University_University> universityList = new ArrayList<University_University>();
    UniversityAdapter_UniversityThrough universityView;

    @Override
    public String getTitle() {
        return "院校直通车";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_university_through, container, false);
        PullToRefreshListView areas = (PullToRefreshListView) view.findViewById(R.id.area_UniversityThrough);
        // Each adapter is built on the list field itself, not on a copy made here.
        areaView = new AreaAdapter_UniversityThrough(getContext(), areaList);
        areas.setAdapter(areaView);
        // Area taps go to UniversityItemClickListener, which holds this fragment.
        areas.setOnItemClickListener(new UniversityItemClickListener(this));
        universityView = new UniversityAdapter_UniversityThrough(getContext(), universityList, "0");
        ((PullToRefreshListView) view.findViewById(R.id.university_UniversityThrough)).setAdapter(universityView);
        // Only the areas are requested on creation; the university list stays empty until
        // loadUniversities runs.
        VolleyUtils.getQueue(getContext()).add(new StringRequest(Request.Method.POST, Constants.USING_LIBRARY + "/university/queryArea.do",
                new UniversityAreaResponseListener(this), new UniversityAreaErrorListener(this)));
        return view;
    }

    /**
     * Asks for the universities of the area with this id.
     */
    public void loadUniversities(String bigClasses) {
        // The id goes into UniversityClassesRequest along with the two listeners for the reply.
        VolleyUtils.getQueue(getContext()).add(new UniversityClassesRequest(this, Request.Method.POST,
                Constants.USING_LIBRARY + "/university/queryUniversity.do",
                new UniversityDataResponseListener(this), new UniversityErrorListener(this), bigClasses));
    }

    /**
     * Both parsers read the "result" key, unlike the "results" key that PianoImprove and
     * StudySubject read.
     */
    public List<Area_University> parseAreas(String json) {
        return JsonTools.list(json, "result", new AreaUniversityListType(this).getType());
    }

    public List<University_University> parseUniversities(String json) {
        return JsonTools.list(json, "result", new UniversityListType(this).getType());
    }
}
