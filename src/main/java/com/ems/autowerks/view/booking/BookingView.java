/*
 * Shows a booking form, fills its product picker from service data cached in DataApp, and posts
 * the completed booking. The constructor inflates the layout and wires the submit button and the
 * product field to onClick. It starts download only when no Service is cached yet. download
 * switches between the form, a progress layout and a connection-error layout, and stores its
 * result in DataApp. Tapping the product field opens loadServiceData's single-choice list. Submit
 * runs prepareSubmit to validate the fields, and doSubmit then sends the booking as JSON.
 */
package com.ems.autowerks.view.booking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ems.autowerks.DataApp;
import com.ems.autowerks.R;
import com.ems.autowerks.Utils;
import com.ems.autowerks.dialog.ConfirmfoDialog;
import com.ems.autowerks.http.Downloader;
import com.ems.autowerks.http.Poster;
import com.ems.autowerks.model.Booking;
import com.ems.autowerks.model.Option;
import com.ems.autowerks.model.Service;
import com.ems.template.stackview.PageView;
import com.ems.template.stackview.StackView;
import com.google.gson.Gson;
import com.sydabex.utility.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BookingView extends StackView implements View.OnClickListener {

    private Context context;
    private EditText txtName, txtPhone, txtEmail, txtMessage, txtProductCode;
    private Button button;
    /**
     * One Toast reused by showToast, so a new message replaces the text of the current toast
     * instead of queuing another.
     */
    private Toast toast;
    private DataApp dataApp;
    /**
     * Product titles from the last time the picker was opened. It stays empty until
     * loadServiceData runs, and prepareSubmit attaches the product option only when it is
     * non-empty.
     */
    private String[] listProducts = new String[] {};
    /**
     * Index checked in the picker, or -1 for none. It survives between openings, so the previous
     * choice shows as checked.
     */
    private int lastSelectedItem = -1;
    private LinearLayout layoutBookingForm;
    private LinearLayout layoutProgressBar;
    private LinearLayout layoutConnectionError;
    public BookingView(Context context, PageView pageView) {
        super(context, pageView);
        this.context = context;
        // The cached Service lives on the application object, so it outlives this view and is
        // visible to any code that reads DataApp.
        this.dataApp = (DataApp)pageView.getActvity().getApplication();
        LayoutInflater.from(context).inflate(R.layout.booking_form, this);
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        layoutBookingForm = (LinearLayout) findViewById(R.id.layout_booking_form);
        layoutConnectionError = (LinearLayout) findViewById(R.id.no_connection_layout);
        layoutProgressBar = (LinearLayout) findViewById(R.id.layout_progress);
        button = (Button) findViewById(R.id.btnSubmit);
        button.setOnClickListener(this);

        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtMessage = (EditText) findViewById(R.id.txtMessage);
        txtName = (EditText) findViewById(R.id.txtName);
        txtPhone = (EditText) findViewById(R.id.txtPhone);

        txtProductCode = (EditText) findViewById(R.id.txtProductCodeName);
        txtProductCode.setOnClickListener(this);
        if (dataApp.getService() == null) {
        	download();
        }
    }
    
    public void download() {
    	Downloader<Service> downloader = new Downloader<>(Service.class, context);
        downloader.setOnDownload(new Downloader.OnDownload<Service>() {

            @Override
            public void preDownload() {
            	layoutBookingForm.setVisibility(View.GONE);
            	layoutProgressBar.setVisibility(View.VISIBLE);
            	layoutConnectionError.setVisibility(View.GONE);
            }

            @Override
            public void onResult(Service model) {
                // Caches the result before showing the form, so later taps on the product field
                // find it in DataApp.
                dataApp.setService(model);
                layoutBookingForm.setVisibility(View.VISIBLE);
            	layoutProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(String message) {
        		// The form stays hidden on failure; only the connection-error layout is shown.
        		layoutProgressBar.setVisibility(View.GONE);
        		layoutConnectionError.setVisibility(View.VISIBLE);
            }
        });
        downloader.execute(DataApp.SERVICE_URL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                doSubmit();
                break;
            case R.id.txtProductCodeName:
                loadServiceData();
                break;
            default:
                break;
        }
    }

    private void showToast(String message) {
        toast.setText(message);
        toast.show();
    }

    /**
     * Reads the trimmed inputs and returns a Booking. It returns null after showing a toast when
     * any field fails Utils.validateFields or the email does not match Patterns.EMAIL_ADDRESS; the
     * first failing check decides which message appears.
     */
    private Booking prepareSubmit() {

        Booking booking = null;
        String name = txtName.getText().toString().trim();
        String phone = txtPhone.getText().toString().trim();
        String email = txtEmail.getText().toString().trim();
        String message = txtMessage.getText().toString().trim();
        if (!Utils.validateFields(txtName, txtPhone, txtEmail, txtMessage,
                txtProductCode)) {
            showToast("Please fill in all the fields.");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showToast("Please check the email address is in the correct format.");
        } else {
            booking = new Booking(name, phone, email, message);
            // The product is added as an Option named Product Name only after the picker has been
            // opened and has found titles.
            if (listProducts.length > 0) {
                ArrayList<Option> listOptions = new ArrayList<>();
                listOptions.add(new Option("Product Name", txtProductCode.getText().toString().trim()));
                booking.setFields(listOptions);
            }
        }
        return booking;
    }

    private void doSubmit() {
        Booking booking = prepareSubmit();
        if (booking != null) {
            Poster poster = new Poster(DataApp.BOOKING_URL);
            // progressDialog is assigned in prePosting, and both onResult and onError use it, so
            // those callbacks rely on prePosting having run first.
            poster.setOnPosting(new Poster.OnPosting() {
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

                    // After a result the form is cleared and lastSelectedItem is reset to -1, so
                    // the next picker opens with nothing checked.
                    txtName.setText("");
                    txtEmail.setText("");
                    txtMessage.setText("");
                    txtPhone.setText("");
                    txtProductCode.setText("");
                    lastSelectedItem = -1;

                    ConfirmfoDialog dlg = new ConfirmfoDialog(context);
                    ((TextView) dlg.findViewById(R.id.confirm_message_dialog))
                            .setText(R.string.booking_message_success);
                    dlg.show();
                }

                @Override
                public void onError(String message) {
                	Log.i("BookingView.doSubmit().new OnPosting() {...}.onError()", "dev.user----> "+ message);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showToast("There was an error while processing, please try againt !");
                }
            });
            // The booking is serialized by Gson and sent as a single form value under the key
            // data.
            Gson gson = new Gson();
            String json = gson.toJson(booking);
            Map<String, String> map = new HashMap<>();
            map.put("data", json);
            poster.execute(map);
        }
    }

    /**
     * Rebuilds the title list from the cached Service on every tap, so the list follows the latest
     * download. With no cached data it starts download instead, and the user must tap again once
     * the form returns.
     */
    private void loadServiceData() {
    	Service service = dataApp.getService();
        if (service != null) {
        	 ArrayList<Service> list = service.getData();
             listProducts = new String[list.size()];
             for (int i = 0; i < list.size(); i++) {
                 listProducts[i] = list.get(i).getTitle().toString();
             }
             if (listProducts.length == 0) {
                 showToast("There are no more products provided.");
                 return;
             }

             AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
             // Clamps a stale choice. For example, if item 4 was chosen earlier and the list now
             // holds 3 titles, the index is reset to -1, since a checked index must fall inside
             // the array.
             if (lastSelectedItem >= listProducts.length) {
                 lastSelectedItem = -1;
             }
             builderSingle.setSingleChoiceItems(listProducts,
                     lastSelectedItem,
                     new DialogInterface.OnClickListener() {

                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             // Stores the chosen index and copies its title into the product
                             // field, which prepareSubmit later reads.
                             lastSelectedItem = which;
                             txtProductCode.setText(listProducts[lastSelectedItem]);
                             dialog.dismiss();
                         }
                     }
             );
             builderSingle.show();
		} else {
			download();
		}
       
    }
}
