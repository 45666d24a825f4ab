package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ems.autowerks.LoadingActivity;
import com.ems.autowerks.MainActivity;
import com.ems.autowerks.ProgressBarCustom;
import com.ems.autowerks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Stand-in for the device: starts the stand-in CMS server on loopback, points the app's hosts at it
 * and runs the launcher activity under Robolectric until MainActivity shows, printing what the splash
 * and the dashboard show. Run with: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() throws Exception {
		CmsServer server = new CmsServer(Integer.getInteger("cms.port", 0));
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		System.out.println("CMS stand-in on 127.0.0.1:" + server.getPort());
		try {
			LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			ProgressBarCustom bar = (ProgressBarCustom) splash.findViewById(R.id.progressBar1);
			String shown = null;
			Intent next = null;
			long end = System.currentTimeMillis() + 60000;
			while (next == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (bar.getText() != null && !bar.getText().equals(shown)) {
					shown = bar.getText();
					System.out.println("splash: " + ((TextView) splash.findViewById(R.id.txtLoading)).getText() + " " + shown);
				}
				next = shadowOf(splash).getNextStartedActivity();
				Thread.sleep(20);
			}
			if (next == null) {
				System.out.println("splash: MainActivity was not started");
				return;
			}
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			StringBuilder tabs = new StringBuilder();
			printTexts(main.findViewById(R.id.swipeytabs_title), tabs);
			System.out.println("tabs:" + tabs);
			StringBuilder dashboard = new StringBuilder();
			printTexts(main.getPages().get(MainActivity.DOASHBOARD_POSTION).getCurrentView(), dashboard);
			System.out.println("dashboard:" + dashboard);
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View view, StringBuilder out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), out);
			}
		}
	}
}
