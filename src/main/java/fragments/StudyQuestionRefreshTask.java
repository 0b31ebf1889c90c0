/*
 * Timer task that calls the owner's requestQuestions on the Timer's background thread.
 */
package fragments;

import java.util.TimerTask;

class StudyQuestionRefreshTask extends TimerTask{
	final StudyQuestionFragment owner;
	
	StudyQuestionRefreshTask(StudyQuestionFragment fragment){
		owner=fragment;
	}
	@Override
	public void run() {
		owner.requestQuestions();
	}
}
