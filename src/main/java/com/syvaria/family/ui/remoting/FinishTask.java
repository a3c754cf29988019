package com.syvaria.family.ui.remoting;


final class FinishTask implements Runnable {
	private final RemoteChangeBrightnessActivity activity;

	FinishTask(RemoteChangeBrightnessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
