package com.ems.template.validation;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Fails when the field is empty or does not hold an email address.
 */
public class EmailVerifier extends RequiredVerifier {

	public EmailVerifier(EditText field, String name) {
		super(field, name);
	}

	@Override
	public boolean verify() {
		if (!super.verify()) {
			return false;
		}
		// The required check above has already cleared any earlier error; matching uses the
		// trimmed text, so surrounding spaces do not fail it.
		if (!Patterns.EMAIL_ADDRESS.matcher(getText()).matches()) {
			setError(ERROR_EMAIL, name + " is not a valid email address");
			return false;
		}
		return true;
	}
}
