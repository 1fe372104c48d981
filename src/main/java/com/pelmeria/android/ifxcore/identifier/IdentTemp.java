package com.pelmeria.android.ifxcore.identifier;

/**
 * Ident implementation for temporary identifiers, numbered from a
 * process-wide counter.
 */
public class IdentTemp extends Ident32 {
	private static final long serialVersionUID = 20150526L;
	private static int _globalId = 0;

	/**
	 * Each instance takes the next value of a process-wide counter that starts at 0.
	 */
	public IdentTemp() {
		super(_globalId++);
	}
}
