package com.pelmeria.android.component.checkout;

/**
 * Enum for the different phases of checkout.
 */
public interface CheckoutState {
    /** the initial state */
    public final static CheckoutState INITIAL = DefaultCheckoutState.INITIAL;

    /** the ordinal values */
    public interface Ordinal {
        /** the initial order state ordinal */
        public final static int INITIAL = 0;
    }

    /** the value of the state */
    public int value();

    /** Internal default implementation. */
    public enum DefaultCheckoutState implements CheckoutState  {
        /**
         * The only state; its value comes from Ordinal, so switch statements can use it as a
         * constant.
         */
        INITIAL(Ordinal.INITIAL);

        /** the value */
        private int _value;

        /**
         * Constructor.
         * @param value the state value
         */
        private DefaultCheckoutState(final int value) {
            // value() returns this number, which stays stable when enum constants are reordered,
            // unlike ordinal().
            _value = value;
        }

        /**
         * @return the state value
         * @see com.pelmeria.android.component.checkout.CheckoutState#value()
         */
        public int value() {
            return _value;
        }
    }
}
