/*
 * Sends a click to one of three course openers on the owning fragment. The course_type of the
 * course at currentCourseIndex picks the opener: "1" or "3" goes to the first, "2" to the second,
 * anything else to the default.
 */
package fragments;

import android.view.View;

class ArtExamItemClickListener implements View.OnClickListener{
	final ArtExamFragment owner;
	
	ArtExamItemClickListener(ArtExamFragment fragment){
		owner=fragment;
	}
	@Override
	public void onClick(View v) {
		// The clicked view is not read, so currentCourseIndex must point at the right course
		// before the click, and course_type must not be null.
		String courseType=owner.courseList.get(owner.currentCourseIndex).getCourse_type();
		if(courseType.equals("3")||courseType.equals("1")){
			owner.openFirstTypeCourse(owner.currentCourseIndex);
		}else if(courseType.equals("2")){
			owner.openSecondTypeCourse(owner.currentCourseIndex);
		}else{
			owner.openDefaultCourse(owner.currentCourseIndex);
		}
	}

	
}
