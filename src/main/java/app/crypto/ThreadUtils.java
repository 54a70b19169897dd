/*
 * Thread helpers for Android: two cached pools, one running at maximum thread priority, a
 * single-thread scheduler and a main-looper Handler, all created once when the class loads. The
 * background wrappers give a worker thread a Looper before running the task, so code there that
 * needs one, such as a Handler, works. runOnMainThread and runOffMainThread run the task inline
 * when already on the target side and hand it off otherwise.
 */
package app.crypto;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
	/**
	 * Names every worker "BackThread", so getThreadName cannot tell pool threads apart.
	 */
	final static public ThreadFactory backThreadFactory = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			thread.setName("BackThread");
			return thread;
		}
	};

	final static public ThreadFactory priorityThreadFactory = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			thread.setPriority(Thread.MAX_PRIORITY);
			thread.setName("BackThread(P)");
			return thread;
		}
	};

	/**
	 * The main thread is reported as "MainThread" whatever its actual name is.
	 */
	public static String getThreadName() {
		if (isMainThread()) {
			return "MainThread";
		}
		if (Thread.currentThread() == null) {
			return "BackThread";
		}
		return Thread.currentThread().getName();
	}

	final static public ExecutorService priorityCachedPool = Executors.newCachedThreadPool(priorityThreadFactory);
	final static public ExecutorService cachedPool = Executors.newCachedThreadPool(backThreadFactory);
	/**
	 * With a single thread, delayed and periodic tasks run one at a time, so a long task delays
	 * every other scheduled one.
	 */
	final static public ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(1, backThreadFactory); //non-concurrent
	final static public Handler mainHandler = new Handler(Looper.getMainLooper());

	public static boolean isMainThread() {
		return Looper.getMainLooper().equals(Looper.myLooper());
	}

	/**
	 * From the main thread, the task goes to the cached pool and this returns at once. From any
	 * other thread, it runs synchronously before returning.
	 */
	public static void runOffMainThread(final Runnable runnable) {
		if (Looper.getMainLooper().equals(Looper.myLooper())) {
			cachedPool.submit(
					() -> {
						// Looper.prepare is called only when the thread has no Looper, because
						// preparing twice throws. Pool threads are reused, so a prepared Looper
						// stays for later tasks on that thread. Any failure here is ignored and
						// the task still runs.
						try {
							if (Looper.myLooper() == null) {
								Looper.prepare();
							}
						} catch (Throwable ignored) {
						}
						runnable.run();
					});
		} else {
			// uses its current context
			runnable.run();
		}
	}

	public static void runInPriorityBackground(final Runnable runnable) {
		priorityCachedPool.submit(
				() -> {
					try {
						if (Looper.myLooper() == null) {
							Looper.prepare();
						}
					} catch (Throwable ignored) {

					}
					runnable.run();
				});
	}



	public static ScheduledFuture<?> scheduleDelayed(final Runnable runnable, long delayMs) {
		return scheduledPool.schedule(
				() -> {
					try {
						if (Looper.myLooper() == null) {
							Looper.prepare();
						}
					} catch (Throwable ignored) {

					}
					runnable.run();
				},
				delayMs, TimeUnit.MILLISECONDS
		);
		
	}
	
	/**
	 * Both times are in milliseconds and runs are spaced from their start times. If one run
	 * throws, the executor suppresses all later runs.
	 */
	public static ScheduledFuture<?> schedulePeriodic(final Runnable runnable, long initialDelay, long period) {
		return scheduledPool.scheduleAtFixedRate(
				() -> {
					try {
						if (Looper.myLooper() == null) {
							Looper.prepare();
						}
					} catch (Throwable ignored) {

					}
					runnable.run();
				},
				initialDelay, period, TimeUnit.MILLISECONDS
		);
	}

	public static void runInBackground(final Runnable runnable) {
		cachedPool.submit(
				() -> {
					try {
						if (Looper.myLooper() == null) {
							Looper.prepare();
						}
					} catch (Throwable ignored) {

					}
					runnable.run();
				});
	}

	public static void runOnMainThread(final Runnable runnable) {
		if (Looper.getMainLooper().equals(Looper.myLooper())) {
			// uses its current context
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}
	
	/**
	 * Always posts, even from the main thread, so the task runs no sooner than delayMs later.
	 */
	public static void postDelayedOnMain(final Runnable runnable, long delayMs) {
		mainHandler.postDelayed(runnable, delayMs);
	}
	
}
