/*
 * A check that reports pass or fail, and a message for the last failure.
 */
package com.ems.template.validation;

public interface IVerifier {

	boolean verify();

	String getErrorMessage();
}
