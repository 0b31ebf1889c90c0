/*
 * Volley success listener that parses the reply through the owner and fills the price, summary and
 * target views, pacId, buy status and course name from the first course.
 */
package fragments;

import com.android.volley.Response;

class PianoImproveCourseHandler implements Response.Listener<String> {
	final PianoImprove owner;
	
	PianoImproveCourseHandler(PianoImprove fragment){
		owner=fragment;
	}
	@Override
	public void onResponse(String s) {
		loadCourseInfo(s);
	}

	public void loadCourseInfo(String s){
		// Every field below is read from index 0, so a parsed list with no courses throws at the
		// first get.
		owner.courses = owner.parseCourses(s);

		// The price gets a yuan sign in front, and the summary and target get two full-width
		// spaces as a paragraph indent.
		owner.priceView.setText("￥"+owner.courses.get(0).getPrice());
		owner.summaryView.setText("　　"+owner.courses.get(0).getSummany());
		owner.targetView.setText("　　"+owner.courses.get(0).getTeachtarget());
		owner.pacId=String.valueOf(owner.courses.get(0).getPacId());
		owner.setBuyStatus(owner.courses.get(0).getBuyStatus());
		owner.courseName=String.valueOf(owner.courses.get(0).getName());
		owner.pacId=String.valueOf(owner.courses.get(0).getPacId());
	}
}
