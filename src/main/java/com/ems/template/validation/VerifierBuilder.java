/*
 * Runs the registered IVerifier checks in registration order and stops at the first failure. It
 * remembers that verifier so getErrorMessage can report its message.
 */
package com.ems.template.validation;

import java.util.ArrayList;
import java.util.List;

public class VerifierBuilder {

	List<IVerifier> verifiers = new ArrayList<IVerifier>();

	IVerifier inValide;

	public VerifierBuilder() {

	}

	public VerifierBuilder registerVerifier(IVerifier verifier) {
		verifiers.add(verifier);
		return this;
	}

	public boolean verify() {
		for (int i = 0; i < verifiers.size(); i++) {
			IVerifier verifier = verifiers.get(i);
			boolean isValide = verifier.verify();
			if(!isValide) {
				inValide = verifier;
				return false;
			}
		}
		// Cleared on success so an earlier failure's message is not reported again. An empty list
		// also passes.
		inValide = null;
		return true;
	}

	public String getErrorMessage() {
		return inValide == null ? null : inValide.getErrorMessage();
	}
}
