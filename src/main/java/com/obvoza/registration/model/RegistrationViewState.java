/*
 * Describes the registration screen as a closed set of states. The fixed screens are singletons.
 * The login, in-progress and error states carry a manual flag, a RegistrationStep or an exception,
 * and they define value equality. As with the registration actions, a private base constructor
 * records whether a subclass is a value class, and the base toString prints a simple class name
 * for the others.
 */
package com.obvoza.registration.model;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;
import registration.RegistrationStep;

@Keep
public abstract class RegistrationViewState {
    /**
     * A singleton with a private constructor. Compare it against INSTANCE, since its equals is
     * Object's identity check.
     */
    public final static class InitialScreen extends RegistrationViewState {
        public final static RegistrationViewState.InitialScreen INSTANCE = new RegistrationViewState.InitialScreen();

        private InitialScreen() {
            super(false);
        }
    }

    public final static class CompletedScreen extends RegistrationViewState {
        public final static RegistrationViewState.CompletedScreen INSTANCE = new RegistrationViewState.CompletedScreen();

        private CompletedScreen() {
            super(false);
        }
    }

    public final static class LoginScreen extends RegistrationViewState {

        private final boolean isManual;

        public LoginScreen(boolean isManual) {
            super(true);
            this.isManual = isManual;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof LoginScreen && this.isManual == ((LoginScreen)o).isManual;
            } else {
                return true;
            }
        }

        /**
         * Hashes true to 1 and false to 0, which matches equals because equals compares only the
         * flag.
         */
        @Override
        public int hashCode() {
            return this.isManual ? 1 : 0;
        }

        @Override
        public String toString() {
            return "LoginScreen(isManual=" + this.isManual + ")";
        }
    }

    /**
     * Wraps the current RegistrationStep. Two InProgress states are equal when their steps are
     * equal or both null.
     */
    public final static class InProgress extends RegistrationViewState {

        private final RegistrationStep step;

        public InProgress(RegistrationStep step) {
            super(true);
            this.step = step;
        }

        public final RegistrationStep getStep() {
            return this.step;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof InProgress && Intrinsics.areEqual(this.step, ((InProgress)o).step);
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            RegistrationStep currentStep = this.step;
            return currentStep != null ? currentStep.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "InProgress(step=" + this.step + ")";
        }
    }

    public final static class Error extends RegistrationViewState {
        private final Exception exception;

        public Error(Exception exception) {
            super(true);
            this.exception = exception;
        }

        /**
         * Builds an error with no exception. Any two such errors are equal and hash to 0.
         */
        public Error() {
            this(null);
        }

        public final Exception getException() {
            return this.exception;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof Error && Intrinsics.areEqual(this.exception, ((Error)o).exception);
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            Exception cause = this.exception;
            return cause != null ? cause.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Error(exception=" + this.exception + ")";
        }
    }

    private RegistrationViewState(boolean isDataClass) {
        this.isDataClass = isDataClass;
    }

    /**
     * Singletons print their simple name, so InitialScreen.INSTANCE gives InitialScreen. The value
     * classes pass true and override this method.
     */
    @Override
    public String toString() {
        if (this.isDataClass) {
            return super.toString();
        } else {
            return getClass().getSimpleName();
        }
    }

    private final boolean isDataClass;
}
