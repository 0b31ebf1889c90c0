/*
 * Download callback for one batch of audio files. Each completion bumps the activity's shared
 * countaudio counter. The activity's progress dialog closes near the end of the batch, or on any
 * failure.
 */
package com.ixrotra.activitys;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.ixrotra.utils.MyLog;

class AudioDownloadListener implements CallBack {
	final StudyTestActivity activity;
	final int size;

	AudioDownloadListener(StudyTestActivity activity, int size) {
		this.activity = activity;
		this.size = size;
	}

	@Override
	public void onStarted() {

	}

	@Override
	public void onConnecting() {

	}

	@Override
	public void onConnected(long total, boolean isRangeSupport) {

	}

	@Override
	public void onProgress(long finished, long total, int progress) {

	}

	@Override
	public void onCompleted() {
		MyLog.d("ttt", "下载完成" + activity.countaudio);
		activity.countaudio++;
		// With size 10 the dialog closes once countaudio reaches 7, before the last three files
		// finish; this class does not reset the counter.
		if (activity.countaudio >= size - 3) {
			activity.progressDialog.cancel();
		}
	}

	@Override
	public void onDownloadPaused() {

	}

	@Override
	public void onDownloadCanceled() {

	}

	@Override
	public void onFailed(DownloadException e) {
		activity.progressDialog.cancel();
	}


}
