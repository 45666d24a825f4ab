/*
 * Tests the booking and contact forms from end to end. It covers the field checks and their
 * toasts, a successful post whose JSON the CmsServer records, the clearing of the form, and
 * failures when the server is unreachable or answers ERROR. submit fills the four shared fields,
 * waitFor waits on background posts, and server.bookings or server.contacts return the posted
 * bodies. The last test checks VerifierBuilder's first-failure messages and HttpPost on its own.
 */
package com.ems.autowerks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ems.autowerks.dialog.ConfirmfoDialog;
import com.ems.autowerks.http.HttpPost;
import com.ems.autowerks.model.BaseModel;
import com.ems.autowerks.view.contact.ContactForm;
import com.ems.template.stackview.PageView;
import com.ems.template.validation.EmailVerifier;
import com.ems.template.validation.RequiredVerifier;
import com.ems.template.validation.VerifierBuilder;
import com.dg.libs.rest.callbacks.HttpCallback;
import com.dg.libs.rest.domain.ResponseStatus;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

public class FormsTest extends AppTestCase {

	/**
	 * Exact toast texts that the assertions compare against, spelling included.
	 */
	private static final String ERROR = "There was an error while processing, please try againt !";
	private static final String FILL = "Please fill in all the fields.";
	private static final String EMAIL = "Please check the email address is in the correct format.";
	/**
	 * This order matches the values passed to submit and the keys that assertPosted checks.
	 */
	private static final int[] FIELDS = {R.id.txtName, R.id.txtPhone, R.id.txtEmail, R.id.txtMessage};

	private static String text(View form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	/**
	 * values must hold at least four entries, one for each FIELDS slot; draining the looper after
	 * the click puts toasts and dialogs posted by the click in place.
	 */
	private static void submit(View form, String... values) {
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
		}
		form.findViewById(R.id.btnSubmit).performClick();
		idle();
	}

	/**
	 * Waits for the confirm dialog shown after a successful post and returns its message text.
	 */
	private static String successShown() throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmfoDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.confirm_message_dialog)).getText().toString();
	}

	/**
	 * Parses the most recent body the server recorded; the server is shared, so earlier tests'
	 * posts may come before it.
	 */
	private static JsonObject last(List<String> posted) {
		return JsonParser.parseString(posted.get(posted.size() - 1)).getAsJsonObject();
	}

	private static void assertPosted(JsonObject sent, String... values) {
		String[] keys = {"name", "phone", "email", "message"};
		for (int i = 0; i < keys.length; i++) {
			assertEquals(values[i], sent.get(keys[i]).getAsString());
		}
	}

	/** Submits while the server is down, then while it answers a non-OK status: each time the error toast, the form kept. */
	private static void failWhileDownOrRefused(View form, String... values) throws Exception {
		// This server answers HTTP 200 with status ERROR, so the failure comes from the JSON reply
		// rather than from the HTTP code.
		HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		refusing.createContext("/", ex -> {
			byte[] body = "{\"status\":\"ERROR\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		refusing.start();
		int closed;
		// Binding port 0 and closing the socket at once yields a port with nothing listening, so
		// connections to it are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		try {
			for (int port : new int[] {closed, refusing.getAddress().getPort()}) {
				// Counting toasts before submitting lets waitFor detect a new toast even when its
				// text matches the previous one.
				int toasts = ShadowToast.shownToastCount();
				proxyTo(port);
				submit(form, values);
				waitFor(() -> ShadowToast.shownToastCount() > toasts);
				assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
				// The latest dialog must be closed and the entered name kept, so a failed post
				// leaves the form filled in.
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
				assertEquals(values[0], text(form, R.id.txtName));
			}
		} finally {
			// Restores the shared proxy even when an assertion fails, so later tests still reach
			// the CmsServer.
			proxyTo(server.getPort());
			refusing.stop(0);
		}
	}

	private static String pick(View booking, int which) {
		// Clicking the product field opens a list dialog whose entries must match the loaded
		// services' titles, in order.
		booking.findViewById(R.id.txtProductCodeName).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = picker.getListView().getAdapter();
		assertEquals(app().getService().getData().size(), items.getCount());
		for (int i = 0; i < items.getCount(); i++) {
			assertEquals(app().getService().getData().get(i).getTitle().toString(), items.getItem(i).toString());
		}
		shadowOf(picker).clickOnItem(which);
		assertFalse(picker.isShowing());
		return items.getItem(which).toString();
	}

	@Test
	public void bookingPicksServiceChecksFieldsPostsAndReportsFailure() throws Exception {
		loadData();
		View booking = startMain().getPages().get(MainActivity.BOOKING_POSTION).getCurrentView();
		String[] input = {"Ann Lee", "0123 456", "ann@example.com", "Brakes squeal"};
		// No product has been picked yet, so even complete fields give the fill-in toast.
		submit(booking, input);
		assertEquals(FILL, ShadowToast.getTextOfLatestToast());

		String product = pick(booking, 1);
		assertEquals(product, text(booking, R.id.txtProductCodeName));
		submit(booking, "Ann Lee", "0123 456", "ann@example", "Brakes squeal");
		assertEquals(EMAIL, ShadowToast.getTextOfLatestToast());

		// A shorter list clears the picker's choice; dismissed, it leaves the product in the field.
		List<?> services = app().getService().getData();
		// Drops every service after the first, so the picked index 1 no longer exists in the list.
		services.subList(1, services.size()).clear();
		booking.findViewById(R.id.txtProductCodeName).performClick();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		submit(booking, input);
		assertEquals(app().getString(R.string.booking_message_success), successShown());
		JsonObject sent = last(server.bookings());
		assertPosted(sent, input);
		// The chosen product is sent as the first entry of the fields array, named Product Name.
		JsonObject option = sent.getAsJsonArray("fields").get(0).getAsJsonObject();
		assertEquals("Product Name", option.get("name").getAsString());
		assertEquals(product, option.get("value").getAsString());
		for (int id : new int[] {R.id.txtName, R.id.txtPhone, R.id.txtEmail, R.id.txtMessage, R.id.txtProductCodeName}) {
			assertEquals("", text(booking, id));
		}

		// A product is picked again because the successful post cleared the field.
		pick(booking, 0);
		failWhileDownOrRefused(booking, input);
	}

	@Test
	public void contactFormChecksFieldsPostsAndReportsFailure() throws Exception {
		loadData();
		PageView page = startMain().getPages().get(MainActivity.CONTACT_POSTION);
		page.getCurrentView().findViewById(R.id.contactUsNowBtn).performClick();
		idle();
		View form = page.getCurrentView();
		assertTrue(form instanceof ContactForm);
		String[] input = {"Bob Ray", "555 0101", "bob@example.com", "Call me"};
		// A phone of a single space counts as empty and gives the fill-in toast.
		submit(form, "Bob Ray", " ", "bob@example.com", "Call me");
		assertEquals(FILL, ShadowToast.getTextOfLatestToast());
		submit(form, "Bob Ray", "555 0101", "bob@example", "Call me");
		assertEquals(EMAIL, ShadowToast.getTextOfLatestToast());

		submit(form, input);
		assertEquals(app().getString(R.string.contact_message_success), successShown());
		assertPosted(last(server.contacts()), input);
		for (int id : FIELDS) {
			assertEquals("", text(form, id));
		}

		failWhileDownOrRefused(form, input);
	}

	/**
	 * Minimal model that receives the status field from the server's JSON reply.
	 */
	public static class Answer extends BaseModel<Object> {
		String status;
	}

	@Test
	public void verifierBuilderAndHttpPost() throws Exception {
		EditText name = new EditText(app());
		EditText email = new EditText(app());
		email.setText("nobody");
		// Verifiers run in registration order and the first failure's message is kept; after a
		// full pass getErrorMessage returns null.
		VerifierBuilder builder = new VerifierBuilder()
				.registerVerifier(new RequiredVerifier(name, "Name"))
				.registerVerifier(new EmailVerifier(email, "Email"));
		assertFalse(builder.verify());
		assertEquals("Name is required", builder.getErrorMessage());
		name.setText("Ann");
		assertFalse(builder.verify());
		assertEquals("Email is not a valid email address", builder.getErrorMessage());
		email.setText("ann@example.com");
		assertTrue(builder.verify());
		assertNull(builder.getErrorMessage());

		// A one-element array lets the anonymous callback store either a model or a status code,
		// which waitFor then polls.
		Object[] got = new Object[1];
		new HttpPost(app(), new HttpCallback<BaseModel<?>>() {
			@Override
			public void onSuccess(BaseModel<?> model) {
				got[0] = model;
			}

			@Override
			public void onHttpError(ResponseStatus status) {
				got[0] = status.getStatusCode();
			}
		}, Answer.class, DataApp.BOOKING_URL).executeAsync();
		waitFor(() -> got[0] != null);
		// HttpPost sends no form data, so the booking endpoint answers ERROR.
		assertEquals("ERROR", ((Answer) got[0]).status);
	}
}
