/*
 * Click callback for the area list that loads the universities of the clicked area by its province
 * id.
 */
package fragments;

import android.view.View;
import android.widget.AdapterView;

class UniversityItemClickListener implements AdapterView.OnItemClickListener {

    final UniversityThrough fragment;

    UniversityItemClickListener(UniversityThrough universityThrough) {
        fragment = universityThrough;
    }

    //点击地区的回调
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // areaList is indexed one below the clicked position, so position 3 loads the area at
        // index 2.
        fragment.loadUniversities(fragment.areaList.get(position - 1).getProId());

    }
}
