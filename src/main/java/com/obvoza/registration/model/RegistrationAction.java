/*
 * Models registration events as a closed set of nested subclasses. Events without arguments are
 * singletons reached through INSTANCE. Events that carry a registration type, an exception or a
 * view flag are value classes with their own equals, hashCode and toString. Each subclass passes
 * an isDataClass flag to the private base constructor, and the base toString reads that flag.
 * Because that constructor is private, only the nested classes can extend the type.
 */
package com.obvoza.registration.model;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public abstract class RegistrationAction {
    /**
     * Events without arguments have a private constructor and one shared INSTANCE. They inherit
     * Object's identity equals, so they match only when compared against that same INSTANCE.
     */
    public final static class RegistrationStarted extends RegistrationAction {
        public final static RegistrationAction.RegistrationStarted INSTANCE = new RegistrationAction.RegistrationStarted();

        private RegistrationStarted() {
            super(false);
        }
    }
    public final static class CancelRegistration extends RegistrationAction {
        public final static RegistrationAction.CancelRegistration INSTANCE = new RegistrationAction.CancelRegistration();

        private CancelRegistration() {
            super(false);
        }
    }
    public final static class ResetRegistration extends RegistrationAction {
        public final static RegistrationAction.ResetRegistration INSTANCE = new RegistrationAction.ResetRegistration();

        private ResetRegistration() {
            super(false);
        }
    }

    /**
     * Carries the chosen registration type. A null type is accepted, and equals and hashCode
     * handle it.
     */
    public final static class StartRegistration extends RegistrationAction {

        private final RegistrationType registrationType;

        public StartRegistration(RegistrationType registrationType) {
            super(true);
            this.registrationType = registrationType;
        }

        public final RegistrationType getRegistrationType() {
            return this.registrationType;
        }

        /**
         * Two starts are equal when they are the same object, or when both are StartRegistration
         * with equal types. Intrinsics.areEqual treats two nulls as equal instead of throwing.
         */
        @Override
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof StartRegistration && Intrinsics.areEqual(this.registrationType, ((StartRegistration)o).registrationType);
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // A null type hashes to 0, which keeps this consistent with areEqual matching two
            // nulls.
            RegistrationType type = this.registrationType;
            return type != null ? type.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "StartRegistration(registrationType=" + this.registrationType + ")";
        }
    }
    public final static class RegistrationCompleted extends RegistrationAction {
        public final static RegistrationAction.RegistrationCompleted INSTANCE = new RegistrationAction.RegistrationCompleted();

        private RegistrationCompleted() {
            super(false);
        }
    }

    public final static class ExternalApiStart extends RegistrationAction {

        private final RegistrationType registrationType;

        public ExternalApiStart(RegistrationType registrationType) {
            super(true);
            this.registrationType = registrationType;
        }

        public final RegistrationType getRegistrationType() {
            return this.registrationType;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof ExternalApiStart && Intrinsics.areEqual(this.registrationType, ((ExternalApiStart)o).registrationType);
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            RegistrationType type = this.registrationType;
            return type != null ? type.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ExternalApiStart(registrationType=" + this.registrationType + ")";
        }
    }

    /**
     * Pairs the registration type with the exception the external call raised. Both fields take
     * part in equality and hashing.
     */
    public final static class ExternalApiFailed extends RegistrationAction {

        private final RegistrationType registrationType;
        private final Exception exception;

        public ExternalApiFailed(RegistrationType registrationType, Exception exception) {
            super(true);
            this.registrationType = registrationType;
            this.exception = exception;
        }

        public final Exception getException() {
            return this.exception;
        }

        public final RegistrationType getRegistrationType() {
            return this.registrationType;
        }

        @Override
        public boolean equals(Object o) {
            // Throwable does not override equals, so two failures are equal only when they hold
            // the same exception object (or both hold null) and equal types.
            if (this != o) {
                return o instanceof ExternalApiFailed && Intrinsics.areEqual(this.registrationType, ((ExternalApiFailed)o).registrationType) && Intrinsics.areEqual(this.exception, ((ExternalApiFailed)o).exception);
            } else {
                return true;
            }
        }

        /**
         * Combines the hashes as typeHash * 31 + exceptionHash, using 0 for null. For example, a
         * null type and an exception hashing to 7 give 0 * 31 + 7 = 7.
         */
        @Override
        public int hashCode() {
            RegistrationType type = this.registrationType;
            int result = (type != null ? type.hashCode() : 0) * 31;
            Exception cause = this.exception;
            return result + (cause != null ? cause.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "ExternalApiFailed(registrationType=" + this.registrationType + ", exception=" + this.exception + ")";
        }
    }

    /**
     * Unlike the other typed events, this one has no getter for its type. The type is read only by
     * equals, hashCode and toString.
     */
    public final static class ExternalApiCanceled extends RegistrationAction {

        private final RegistrationType registrationType;

        public ExternalApiCanceled(RegistrationType registrationType) {
            super(true);
            this.registrationType = registrationType;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof ExternalApiCanceled && Intrinsics.areEqual(this.registrationType, ((ExternalApiCanceled)o).registrationType);
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            RegistrationType type = this.registrationType;
            return type != null ? type.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ExternalApiCanceled(registrationType=" + this.registrationType + ")";
        }
    }

    /**
     * Holds the isManualView flag given at construction. Equality and hashing depend only on this
     * flag.
     */
    public final static class RegistrationMethodSwitched extends RegistrationAction {

        private final boolean isManualView;

        public RegistrationMethodSwitched(boolean isManualView) {
            super(true);
            this.isManualView = isManualView;
        }

        public final boolean isManualView() {
            return this.isManualView;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                return o instanceof RegistrationMethodSwitched && this.isManualView == ((RegistrationMethodSwitched)o).isManualView;
            } else {
                return true;
            }
        }

        /**
         * Maps the flag through a byte to 1 for true and 0 for false. The final ternary leaves
         * both values unchanged, so equal flags always hash alike.
         */
        @Override
        public int hashCode() {
            boolean manualView = this.isManualView;
            byte flag = (byte)(manualView ? 1 : 0);
            return flag != 0 ? 1 : flag;
        }

        @Override
        public String toString() {
            return "RegistrationMethodSwitched(isManualView=" + this.isManualView + ")";
        }
    }

    /**
     * Private, so only the nested classes can extend the type. isDataClass is true for the events
     * that carry values and false for the singletons.
     */
    private RegistrationAction(boolean isDataClass) {
        this.isDataClass = isDataClass;
    }

    /**
     * Only the singletons reach the simple-name branch, so RegistrationStarted.INSTANCE prints as
     * RegistrationStarted. The value classes pass true and override toString themselves.
     */
    @Override
    public String toString() {
        if (this.isDataClass) {
            return super.toString();
        } else {
            return getClass().getSimpleName();
        }
    }

    /**
     * Set once by the constructor and read only by toString.
     */
    private final boolean isDataClass;
}
