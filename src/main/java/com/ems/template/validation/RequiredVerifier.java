/*
 * Keeps the outcome of the last verify in errorCode and errorMessage. Subclasses call this check
 * first and record their own failures through setError.
 */
package com.ems.template.validation;

import android.widget.EditText;

/**
 * Fails when the trimmed text of the field is empty.
 */
public class RequiredVerifier implements IVerifier {

	public static final int NO_ERROR = -1;
	public static final int ERROR_REQUIRED = 0;
	public static final int ERROR_EMAIL = 3;

	private EditText field;
	protected String name;
	/**
	 * NO_ERROR until verify runs, then ERROR_REQUIRED or whatever a subclass set.
	 */
	private int errorCode = NO_ERROR;
	private String errorMessage;

	public RequiredVerifier(EditText field, String name) {
		this.field = field;
		this.name = name;
	}

	@Override
	public boolean verify() {
		if (getText().length() == 0) {
			setError(ERROR_REQUIRED, name + " is required");
			return false;
		}
		// A passing check clears an earlier error, so the getters reflect the latest verify.
		setError(NO_ERROR, null);
		return true;
	}

	protected String getText() {
		return field.getText().toString().trim();
	}

	protected void setError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	public EditText getField() {
		return field;
	}
}
