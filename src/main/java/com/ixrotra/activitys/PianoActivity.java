package com.ixrotra.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixrotra.R;

import fragments.PianoImprove;

/**
 * The piano improvement course with its buy button, opened from a teacher's 在线视频: hosts
 * PianoImprove.
 */
public class PianoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piano);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container_piano, new PianoImprove()).commit();
		}
	}
}
