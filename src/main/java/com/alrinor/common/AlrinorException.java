/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.alrinor.common;

public class AlrinorException extends RuntimeException {

	public AlrinorException(String detailMessage) {
		super(detailMessage);
	}

}
