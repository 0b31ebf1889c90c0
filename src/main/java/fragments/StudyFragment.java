/*
 * Hosts the study tabs: a RadioGroup above a ViewPager whose pages come from
 * StudyFragmentPagerAdapter. StudyTabCheckListener receives tab checks and StudyPageChangeListener
 * receives page changes, and both are built with this fragment.
 */
package fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ixrotra.R;
import com.ixrotra.adapters.StudyFragmentPagerAdapter;

/**
 * 学习页面Fragment
 *
 */
public class StudyFragment extends Fragment {

    RadioGroup tabGroup;
    ViewPager viewPager;

    private PagerAdapter pagerAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study, container, false);
        initViews(view);
        return view;
    }

    private void initViews(final View view) {
        tabGroup = (RadioGroup) view.findViewById(R.id.radioGroup_studyFragment);
        viewPager = (ViewPager) view.findViewById(R.id.study_viewpager_studyFragment);

        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new StudyFragmentPagerAdapter(
                getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabGroup.setOnCheckedChangeListener(new StudyTabCheckListener(this));

        viewPager
                .addOnPageChangeListener(new StudyPageChangeListener(this));

    }

    /**
     * Returns false for every key, so no key event is consumed here.
     */
    public boolean handleKeyEvent(final int keyCode, final KeyEvent event) {
        return false;
    }
}
