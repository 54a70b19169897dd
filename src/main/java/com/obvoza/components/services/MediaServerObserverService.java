package com.obvoza.components.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.obvoza.components.ObvozaApplication;
import com.gallarix.core.common.logging.Logger2;

import core.modules.mediaserver.MediaServerWatcher;

import javax.inject.Inject;

/**
 * Sticky service that runs the media server watcher on its own background HandlerThread.
 */
public class MediaServerObserverService extends Service {
	@Inject
	MediaServerWatcher watcher;

	public static Intent createIntent(Context context) {
		return new Intent(context, MediaServerObserverService.class);
	}

	private WatcherHandler handler;

	// implements the service and operates on separate thread.
	private final class WatcherHandler extends Handler {
		public WatcherHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			Logger2.info("Start watching media server process id");
			watcher.startWatching();

			// 1000 * 60 * 15 = 900000 ms, so a heartbeat is logged every 15 minutes.
			int delay = 1000 * 60 * 15;

			// Loop forever
			while (true) {
				synchronized (this) {
					try {
						// With no notify, the wait acts as a timed sleep. Any exception, including
						// interruption, is ignored and the loop goes on. Since this never returns,
						// later start messages wait in the queue behind it.
						this.wait(delay);
						Logger2.info("Media server watcher is still alive...");
					} catch (Exception e) {

					}
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		((ObvozaApplication) getApplicationContext()).getComponent().inject(this);

		HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		// Get the HandlerThread's Looper and use it for our Handler.
		Looper serviceLooper = thread.getLooper();
		// The handler is bound to the background looper, so handleMessage runs off the main
		// thread.
		handler = new WatcherHandler(serviceLooper);
	}

	@Override
	public void onDestroy() {
		Logger2.info("Media Server observer service destroyed.");
		watcher.stopWatching();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Message msg = handler.obtainMessage();
		msg.arg1 = startId;
		handler.sendMessage(msg);

		// Run Service in Sticky mode.
		return START_STICKY;
	}
}
