/*
 * Splash screen that downloads the five data sets in parallel and stores each one in DataApp. Its
 * progress bar is simulated and moves past fixed checkpoints only as downloads finish.
 * downloadData resets the counter, starts one HttpGet per model with this activity as the
 * callback, and starts the progress thread. onSuccess increments totalDownload and saves the
 * model, while onHttpError stops the bar and shows the retry dialog. When the bar reaches 99, the
 * thread opens MainActivity and finishes this screen. The progress thread and the callbacks share
 * totalDownload and isUpdatingBar, which is why both are volatile.
 */
package com.ems.autowerks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;

import com.dg.libs.rest.callbacks.HttpCallback;
import com.dg.libs.rest.domain.ResponseStatus;
import com.ems.autowerks.dialog.RetryDownloadDialog;
import com.ems.autowerks.http.HttpGet;
import com.ems.autowerks.model.BaseModel;
import com.ems.autowerks.model.Config;
import com.ems.autowerks.model.Gallery;
import com.ems.autowerks.model.Media;
import com.ems.autowerks.model.Offer;
import com.ems.autowerks.model.Service;

import java.io.File;

@SuppressLint({"NewApi"})
public class LoadingActivity extends Activity implements HttpCallback<BaseModel<?>> {
    private Context context;
    private DataApp dataApp;
    // Keeps the progress thread looping; cleared on pause, on error and once the bar completes.
    private volatile boolean isUpdatingBar;
    private ProgressBarCustom progressBar;
    private RetryDownloadDialog retryDialog;
    // Number of successful downloads in the current round; reset to 0 each time downloadData
    // starts.
    private volatile int totalDownload;
    private Thread thread = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_splash);
        // Creates the app folder on external storage that DownloadImage later writes the icon
        // into.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DataApp.APP_FORDER_NAME);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.dataApp = (DataApp) getApplication();
        TextView txtLoading = (TextView) findViewById(R.id.txtLoading);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        txtLoading.setTypeface(font);
        this.progressBar = (ProgressBarCustom) findViewById(R.id.progressBar1);
        this.progressBar.setMax(100);
        this.progressBar.setTextSize(17.0f);
    }

    protected void onResume() {
        super.onResume();
        // Skips a new download while the retry dialog is showing, so returning to the screen
        // doesn't start a second round over an error the user hasn't answered.
        if (this.retryDialog == null || !this.retryDialog.isShowing()) {
            downloadData();
        }
    }

    protected void onPause() {
        // Stops the progress thread so it can't open MainActivity while paused; onResume then
        // starts a fresh round.
        this.isUpdatingBar = false;
        super.onPause();
    }

    private void downloadData() {
        if (!Utils.isInternetConnected(this.context)) {
            showErrorDialog("The internet connection failed");
            return;
        }
        // Reset before the requests start so the bar begins holding at its first checkpoint again.
        this.totalDownload = 0;
        new HttpGet(this.context, this, Config.class, DataApp.CONFIG_URL).executeAsync();
        new HttpGet(this.context, this, Service.class, DataApp.SERVICE_URL).executeAsync();
        new HttpGet(this.context, this, Offer.class, DataApp.OFFER_URL).executeAsync();
        new HttpGet(this.context, this, Media.class, DataApp.MEDIA_URL).executeAsync();
        new HttpGet(this.context, this, Gallery.class, DataApp.GALLERY_URL).executeAsync();
        updateProgressBar();
    }

    private void showErrorDialog(final String message) {
        // Stops the progress thread before the dialog appears, so the bar cannot reach 99 and
        // leave the screen behind the dialog.
        this.isUpdatingBar = false;
        RetryDownloadDialog.OnRetryButtonClick listener = new RetryDownloadDialog.OnRetryButtonClick() {

            @Override
            public void onClickButtonOK() {
                LoadingActivity.this.downloadData();
            }

            @Override
            public void onClickButtonCancel() {
                LoadingActivity.this.startActivity(new Intent(LoadingActivity.this, MainActivity.class));
                LoadingActivity.this.finish();
            }

            @Override
            public String getTextErrorMessage() {
                return message;
            }
        };
        // Built once and reused on later errors.
        if (this.retryDialog == null) {
            this.retryDialog = new RetryDownloadDialog(this.context, listener);
            this.retryDialog.setCanceledOnTouchOutside(false);
        }
        this.retryDialog.show();
    }

    @Override
    public void onSuccess(BaseModel<?> response) {
        // Counted before the type checks, so every success moves the bar's checkpoint on.
        this.totalDownload++;
        Log.i("LoadingActivity.onSuccess()", "----> " + response);
        if (response instanceof Config) {
            // The Config response wraps the actual config, so the inner getConfig() result is
            // stored; the icon download then starts from its URL.
            this.dataApp.setConfig(((Config) response).getConfig());
            new DownloadImage().execute(this.dataApp.getConfig().getIconImageUrl());
        } else if (response instanceof Service) {
            this.dataApp.setService((Service) response);
        } else if (response instanceof Offer) {
            this.dataApp.setOffer((Offer) response);
        } else if (response instanceof Media) {
            this.dataApp.setMedia((Media) response);
        } else if (response instanceof Gallery) {
            this.dataApp.setGallery((Gallery) response);
        }
    }

    @Override
    public void onHttpError(ResponseStatus statusResponse) {
        // A single failed request is enough to stop the bar and offer a retry of all five
        // downloads.
        showErrorDialog(statusResponse.getStatusMessage());
    }

    private void updateProcessView(final int process) {
        // Called from the progress thread, so the bar is updated on the UI thread.
        runOnUiThread(new Runnable() {

            public void run() {
                LoadingActivity.this.progressBar.setProgress(process);
                LoadingActivity.this.progressBar.setText(process + "%");
            }
        });
    }

    private void updateProgressBar() {
        this.isUpdatingBar = true;
        this.thread = new Thread(new Runnable() {

            public void run() {
                while (LoadingActivity.this.isUpdatingBar) {
                    int i = 0;
                    while (i <= 100 && LoadingActivity.this.isUpdatingBar) {
                        // Hold the bar at a checkpoint until enough downloads have finished
                        if ((LoadingActivity.this.totalDownload == 0 && i >= 25) || ((LoadingActivity.this.totalDownload == 1 && i >= 50) || ((LoadingActivity.this.totalDownload == 2 && i >= 75) || ((LoadingActivity.this.totalDownload == 3 || LoadingActivity.this.totalDownload == 4) && i >= 85)))) {
                            // Decrementing here cancels the increment below, so i stays put. With
                            // no downloads done the bar sits at 25, then at 50 after one, 75 after
                            // two and 85 after three or four; only after all five does it climb to
                            // 99.
                            i--;
                        }
                        LoadingActivity.this.updateProcessView(i);
                        try {
                            // 70 ms per step, so an unheld run from 0 to 99 takes about 7 seconds.
                            Thread.sleep(70);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Clearing the flag ends both loops, so MainActivity is started only once
                        // per run.
                        if (i >= 99) {
                            LoadingActivity.this.isUpdatingBar = false;
                            LoadingActivity.this.startActivity(new Intent(LoadingActivity.this, MainActivity.class));
                            LoadingActivity.this.finish();
                        } else {
                            i++;
                        }
                    }
                }
            }
        });
        this.thread.start();
    }
}
