package com.ixrotra.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixrotra.R;

import fragments.StudySubject;

/**
 * The course of one subject, named by the extra "claname" (e.g. "LE" 练耳), with its buy button:
 * hosts StudySubject.
 */
public class MusicTheoryActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_theory);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container_music_theory, new StudySubject()).commit();
		}
	}
}
