/*
 * Identifies an external object by a string identifier plus a URL, and the URL takes part in
 * equality and hashing.
 */
package com.pelmeria.android.ifxcore.identifier;

public class IdentExternal extends Ident {
	private static final long serialVersionUID = 20150526L;
	protected String _url;

	public IdentExternal(final String identifier, final String url) {
		super(identifier);
		_url = url;
	}

	@Override
	public String getIdentifier() {
		// Returns the stored string as is, with no derivation.
		return _identifier;
	}

	public String getUrl() {
		return _url;
	}

	@Override
	public int getType() {
		return TYPE_EXTERNAL;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((_url == null) ? 0 : _url.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		final IdentExternal other = (IdentExternal) obj;
		// Two null URLs count as equal, but a null and a non-null URL do not.
		if (_url == null) {
			if (other._url != null)
				return false;
		} else if (!_url.equals(other._url))
			return false;
		return true;
	}
}
