package com.pelmeria.android.ifxcore;

/**
 * Data variants are identified by string identifiers. Mandatory data variants create keys for the trusted context while
 * non-mandatory variants are used for self-managed contexts. This interface describes the mode used when a non-mandatory
 * data variant is not available.
 */
public enum KeyDerivationMode {
    /**
     * The "SAME_KEY" mode means the key from the trusted context is used.
     */
    SAME_KEY,

    /**
     * The "VARIANT_FALLBACK" mode means the variants are used.
     */
    VARIANT_FALLBACK,
}
