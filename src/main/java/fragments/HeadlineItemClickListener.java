package fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixrotra.activitys.UniversityDetail_WebViewActivity;

/**
 * Opens the web detail page for a tapped university row by passing that university's url to
 * UniversityDetail_WebViewActivity.
 */
class HeadlineItemClickListener implements AdapterView.OnItemClickListener {
    final ArtExamHeadline headline;

    HeadlineItemClickListener(ArtExamHeadline headline) {
        this.headline = headline;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(headline.getActivity(), UniversityDetail_WebViewActivity.class);
        // Position is one ahead of the list index: tapping position 1 reads universities.get(0).
        intent.putExtra("url", headline.universities.get(position - 1).getUtl()); // 传递url
        headline.startActivity(intent);
    }
}
