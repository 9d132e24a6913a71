/*
 * Parsing contract that takes a stream or a string and returns a boolean.
 */
package com.alrinor.common;

import java.io.InputStream;

public interface Parser {
	public boolean parser(InputStream input);

	public boolean parser(String source);
}
