/*
 * Models the steps of a registration flow as a closed set of status objects. Stateless steps
 * (Initial, Loading, Registering, Registered, Unregistered, Idle) are singletons reached through
 * INSTANCE and compared by identity. Finished and WebViewToken carry a value and define equality
 * on it. The isDataClass flag each subclass passes up picks how the base toString prints a status.
 */
package com.obvoza.cgc;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Keep
public abstract class GgcRegistrationStatus {
	private GgcRegistrationStatus(boolean isDataClass) {
		this.isDataClass = isDataClass;
	}

	/**
	 * The marker argument is ignored; each subclass shown passes null and reaches the private
	 * constructor through this one.
	 */
	public GgcRegistrationStatus(boolean isDataClass, DefaultConstructorMarker marker) {
		this(isDataClass);
	}

	private final boolean isDataClass;

	@NonNull
	@Override
	public String toString() {
		// Singleton steps pass false, so they print as their bare class name, e.g. "Loading";
		// value-carrying steps pass true and also override toString themselves.
		return isDataClass ? super.toString() : this.getClass().getSimpleName();
	}

	public static final class Initial extends GgcRegistrationStatus {
		private Initial() {
			super(false, null);
		}
		public static final Initial INSTANCE = new Initial();
	}

	public static final class Loading extends GgcRegistrationStatus {
		private Loading() {
			super( false,null);
		}
		public static final Loading INSTANCE = new Loading();
	}
	public static final class Registering extends GgcRegistrationStatus {
		private Registering() {
			super(false, null);
		}
		public static final Registering INSTANCE = new Registering();
	}

	public static final class Registered extends GgcRegistrationStatus {
		private Registered() {
			super(false, null);
		}
		public static final Registered INSTANCE = new Registered();
	}

	public static final class  Unregistered extends GgcRegistrationStatus {
		private Unregistered() {
			super(false, null);
		}
		public static final Unregistered INSTANCE = new Unregistered();
	}

	public static final class  Idle extends GgcRegistrationStatus {
		private Idle() {
			super(false, null);
		}
		public static final Idle INSTANCE = new Idle();
	}

	public static final class Finished extends GgcRegistrationStatus {
		private final Exception exception;
		/**
		 * A null exception means success, so new Finished() and new Finished(null) are equal and
		 * both hash to 0.
		 */
		public Finished(Exception exception) {
			super(true, null);
			this.exception = exception;
		}

		public Finished() {
			this(null);
		}

		public final Exception getException() {
			return exception;
		}
		public final boolean isSuccessful(){
			return exception == null;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			// Intrinsics.areEqual compares the two exceptions with null handled, so two Finished
			// with null exceptions are equal.
			return o instanceof Finished && Intrinsics.areEqual(exception, ((Finished) o).exception);
		}

		@Override
		public int hashCode() {
			return exception != null ? exception.hashCode() : 0;
		}

		@NonNull
		@Override
		public String toString() {
			return "Finished(exception=" + exception + ")";
		}
	}
	public static final class  WebViewToken extends GgcRegistrationStatus {
		private final String url;

		public WebViewToken(String url) {
			super(true, null);
			this.url = url;
		}
		public final String getUrl(){
			return url;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			// Two tokens are equal when both URLs are null or the URL strings are equal.
			return o instanceof WebViewToken && Intrinsics.areEqual(url, ((WebViewToken) o).url);
		}

		@Override
		public int hashCode() {
			return url != null ? url.hashCode() : 0;
		}

		@NonNull
		@Override
		public String toString() {
			return "WebViewToken(url=" + url + ")";
		}
	}
}
