package fragments;

import android.os.Message;

import java.util.TimerTask;

class StudyQuestionRefreshTask extends TimerTask{
	final StudyQuestionFragment owner;
	
	StudyQuestionRefreshTask(StudyQuestionFragment fragment){
		owner=fragment;
	}
	@Override
	public void run() {
		Message msg = new Message();
		msg.what=1;
		owner.requestQuestions();
	}
}
