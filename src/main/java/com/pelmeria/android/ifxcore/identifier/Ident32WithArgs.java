/*
 * Identifies an object by a 32-bit int plus a sorted map of string arguments, written as
 * "<int>_<k=v&k=v>". When built from a string, it parses lazily on the first getArgs or getId32
 * call. When built from parts, it derives the string lazily on the first getIdentifier call.
 * Equality and hashing are inherited, so they compare that string form. It also holds a fallback
 * variant string that can be set and read.
 */
package com.pelmeria.android.ifxcore.identifier;

import java.util.Map;
import java.util.TreeMap;

public class Ident32WithArgs extends Ident {
	private static final long serialVersionUID = 20150526L;
	protected TreeMap<String, String> _args;
	protected String _fallbackVariant;
	protected int _id32;
	protected boolean _isParsed;

	public Ident32WithArgs() {
		// default constructor for deserialization
	}

	public Ident32WithArgs(final String identifier) {
		_identifier = identifier;
		_isParsed = false;
	}

	public Ident32WithArgs(final int ident32, final TreeMap<String, String> args) {
		_id32 = ident32;
		_args = args;
		_isParsed = true;
	}

	public Ident32WithArgs(final int ident32, final String variantIdentifier) {
		_id32 = ident32;
		_args = parseArguments(variantIdentifier);
		_isParsed = true;
	}

	@Override
	public String getIdentifier() {
		if (_identifier == null) {
			// Example: id 12 with args {b=2, a=1} gives "12_a=1&b=2", because the TreeMap iterates
			// its keys in sorted order; no args gives "12_".
			_identifier = _id32 + "_" + argsToString(_args);
		}
		return _identifier;
	}

	@Override
	public int getType() {
		return TYPE_INT32_ARGS;
	}

	public TreeMap<String, String> getArgs() {
		if (!_isParsed) {
			parseIdentifier();
		}
		return _args;
	}

	public int getId32() {
		if (!_isParsed) {
			parseIdentifier();
		}
		return _id32;
	}

	@Override
	public String getFallbackVariant() {
		return _fallbackVariant;
	}

	@Override
	public void setFallbackVariant(final String variant) {
		_fallbackVariant = variant;
	}

	@Override
	public boolean hasFallbackVariant() {
		return _fallbackVariant != null;
	}

	public static String variant(final TreeMap<String, String> args) {
		return argsToString(args);
	}

	private void parseIdentifier() {
		try {
			final String identifier = _identifier;
			// Splits at the first underscore. Without one, substring fails and the error is
			// rethrown as an IllegalArgumentException that names the identifier.
			final int underscoreIndex = identifier.indexOf("_");
			final String id32str = identifier.substring(0, underscoreIndex);
			_id32 = Integer.parseInt(id32str);
			final String argStr = identifier.substring(underscoreIndex + 1);
			_args = parseArguments(argStr);
		} catch (final Exception e) {
			throw new IllegalArgumentException("Could not parse identifier: " + _identifier, e);
		}
		_isParsed = true;
	}

	private TreeMap<String, String> parseArguments(final String argStr) {
		final TreeMap<String, String> args = new TreeMap<String, String>();
		if (argStr != null && !argStr.isEmpty()) {
			final String[] tokens = argStr.split("&");
			for (int i = 0; i < tokens.length; i++) {
				final String[] argTokens = tokens[i].split("=");
				// A token without '=' makes argTokens[1] throw. For "a=b=c" only "b" is kept, and
				// a repeated key keeps its last value.
				args.put(argTokens[0], argTokens[1]);
			}
		}
		return args;
	}

	private static String argsToString(final Map<String, String> args) {
		final StringBuilder sb = new StringBuilder();
		if (args != null && !args.isEmpty()) {
			int i = 0;
			for (final Map.Entry<String, String> entry : args.entrySet()) {
				if (i > 0) {
					sb.append("&");
				}
				i++;
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
			}
		}
		return sb.toString();
	}
}
