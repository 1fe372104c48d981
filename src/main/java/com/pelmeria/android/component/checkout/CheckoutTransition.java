package com.pelmeria.android.component.checkout;

/**
 * The task in order to perform or finish a checkout.
 */
public interface CheckoutTransition {
    /** the NEXT task */
    public final static CheckoutTransition NEXT = DefaultCheckoutTransition.NEXT;

    /** the ordinal values. */
    public interface Ordinal {
        /** the next transition ordinal */
        public final static int NEXT = 0;
    }

    /** @return value of the transition */
    public int value();

    /** Internal default implementation. */
    public enum DefaultCheckoutTransition implements CheckoutTransition {
        /**
         * The value comes from Ordinal.NEXT; value() reports this number.
         */
        NEXT(Ordinal.NEXT);

        private int _value;

        private DefaultCheckoutTransition(final int value) {
            _value = value;
        }

        /** @return value of the transition */
        public int value() {
            return _value;
        }
    }

}
