package fragments;

/**
 * Parses a headline reply through the headline's parseUniversities, stores the result in its
 * universities field and hands that same list to the adapter.
 */
class HeadlineResponseListener implements com.android.volley.Response.Listener {
    final ArtExamHeadline headline;

    HeadlineResponseListener(ArtExamHeadline headline) {
        this.headline = headline;
    }

    @Override
    public void onResponse(Object response) {
        loadHeadlineData((String) response);
    }

    public void loadHeadlineData(String json) {
        // The field is replaced before the adapter gets the list, so item clicks read the same
        // list the adapter shows.
        headline.universities = headline.parseUniversities(json);
        headline.adapter.setData(headline.universities);
    }
}
