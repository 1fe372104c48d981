package com.pelmeria.android.resources.teaser;

/**
 * Most basic teaser.
 */
public class Teaser extends AbstractTeaser {
    private static final long serialVersionUID = 20120125;

    /**
     * Base constructor
     */
    public Teaser() {
        super();
    }
}
