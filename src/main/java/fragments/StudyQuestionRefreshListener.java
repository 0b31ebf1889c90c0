/*
 * Pull-to-refresh callback for StudyQuestionFragment's list. Each direction zeroes one id bound on
 * the fragment and then reloads; StudyQuestionRequest sends both bounds.
 */
package fragments;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StudyQuestionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final StudyQuestionFragment fragment;

    StudyQuestionRefreshListener(StudyQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Zeroed before loadQuestions is called, so the request sends max_id as "0".
        fragment.maxId = 0;
        fragment.loadQuestions();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.minId = 0;
        fragment.loadQuestions();

    }
}
