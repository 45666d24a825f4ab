/*
 * Presents a contact-us form with name, phone, email and message fields and sends it to the server
 * when the submit button is pressed. The click handler calls doSubmitForm, which first asks
 * prepareSubmit to validate the trimmed input and build a Contact; a null result stops the send. A
 * valid Contact is serialised to JSON and posted through a Poster, whose callbacks show a progress
 * dialog and then either clear the fields and show a success dialog or show an error toast. All
 * messages go through one shared Toast.
 */
package com.ems.autowerks.view.contact;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ems.autowerks.DataApp;
import com.ems.autowerks.R;
import com.ems.autowerks.dialog.ConfirmfoDialog;
import com.ems.autowerks.http.Poster;
import com.ems.autowerks.model.Contact;
import com.ems.template.stackview.PageView;
import com.ems.template.stackview.StackView;
import com.ems.template.validation.EmailVerifier;
import com.ems.template.validation.RequiredVerifier;
import com.google.gson.Gson;
import com.sydabex.utility.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactForm extends StackView {
	private EditText txtName;
	private EditText txtEmail;
	private EditText txtMessage;
	private EditText txtPhone;
	private Button btnSubmit;
	/**
	 * Created once in the constructor and reused by showToast, so each message replaces the text
	 * of the same Toast before it is shown again.
	 */
	private Toast toast;
	private Context context;

	public ContactForm(Context context, PageView parent) {
		super(context, parent);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.contact_form, this);

		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		txtName = (EditText) findViewById(R.id.txtName);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtPhone = (EditText) findViewById(R.id.txtPhone);
		txtMessage = (EditText) findViewById(R.id.txtMessage);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doSubmitForm();

			}
		});
	}

	/**
	 * Sends message contact us to the server
	 * */
	private void doSubmitForm() {
		Contact contact = prepareSubmit();
		if (contact != null) {
			Poster poster = new Poster(DataApp.CONTACT_URL);
			poster.setOnPosting(new Poster.OnPosting() {
				// Set in prePosting and read by onResult and onError, so those callbacks rely on
				// prePosting having run first.
				private ProgressDialog progressDialog;

				@Override
				public void prePosting() {
					progressDialog = DialogUtils.showProgress(context,
							"Please wait...");
				}

				@Override
				public void onResult(boolean result) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					txtName.setText("");
					txtEmail.setText("");
					txtMessage.setText("");
					txtPhone.setText("");
					
					// Show dialog message when send completely
					final ConfirmfoDialog successDialog = new ConfirmfoDialog(
							context);
					final TextView successTextView = (TextView) successDialog
							.findViewById(R.id.confirm_message_dialog);
					successTextView.setText(R.string.contact_message_success);
					successDialog.show();

				}

				@Override
				public void onError(String message) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					showToast("There was an error while processing, please try againt !");

				}
			});

			Map<String, String> map = new HashMap<String, String>();
			Gson gson = new Gson();

			// Gson builds the JSON from the Contact's fields, and the whole document is sent as
			// the single form value under the key "data".
			String content = gson.toJson(contact);
			Log.i("ContactForm.doSubmitForm()", "Contact data =>  " + content);
			map.put("data", content);
			poster.execute(map);

		}
	}

	/**
	 * Verifies the fields input on contact us form
	 * 
	 * @return the contact to send, or null if a field is invalid
	 */
	private Contact prepareSubmit() {
		String name = txtName.getText().toString().trim();
		String phone = txtPhone.getText().toString().trim();
		String email = txtEmail.getText().toString().trim();
		String message = txtMessage.getText().toString().trim();

		// EmailVerifier can sit in this list because it is a RequiredVerifier subtype; the order
		// here is the order in which fields are checked and focused.
		ArrayList<RequiredVerifier> validators = new ArrayList<RequiredVerifier>();
		validators.add(new RequiredVerifier(txtName, "name"));
		validators.add(new RequiredVerifier(txtPhone, "name"));
		validators.add(new EmailVerifier(txtEmail, "name"));
		validators.add(new RequiredVerifier(txtMessage, "name"));

		// Stops at the first failing field: with an empty phone and a malformed email, the phone
		// check fails first, so only its toast is shown, the phone field takes focus and the email
		// is never checked.
		for (int i = 0; i < validators.size(); i++) {
			RequiredVerifier validator = validators.get(i);
			boolean b = validator.verify();

			if (!b) {
				switch (validator.getErrorCode()) {
				case RequiredVerifier.ERROR_REQUIRED:
					showToast("Please fill in all the fields.");
					validator.getField().requestFocus();
					return null;
				case RequiredVerifier.ERROR_EMAIL:
					showToast("Please check the email address is in the correct format.");
					validator.getField().requestFocus();
					return null;
				// An error code other than the two handled ones does not stop the loop, so the
				// remaining fields are still checked and the Contact can still be built.
				default:
					break;
				}
			}
		}
		// Built from the trimmed strings read above, not the raw field text.
		return new Contact(name, phone, email, message);
	}

	/**
	 * Shows a toast message
	 * 
	 * @param message
	 */
	private void showToast(String message) {
		toast.setText(message);
		toast.show();
	}

}
