package ralrovel.bookphotoframes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** One test a job of the app, each started from the home screen as the user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class BookPhotoFramesTest {

	private ActivityMainLayout home() {
		ActivityMainLayout home = Robolectric.buildActivity(ActivityMainLayout.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	@Test
	public void homeScreenLoadsBannerTellsNoFillBlinksTilesAndClosesLoadingDialog() throws Exception {
		ActivityMainLayout home = home();
		assertTrue(((LinearLayout) home.findViewById(R.id.rootViewGrouptop)).getChildAt(0) instanceof AdView);
		assertEquals("The ad request was successful, but no ad was returned due to lack of ad inventory.",
				ShadowToast.getTextOfLatestToast());
		assertSame(home.blink, home.findViewById(R.id.onee1).getAnimation());
		assertTrue(home.pDialog.isShowing());
		// The loading dialog's thread sleeps five real seconds before it closes the dialog.
		long deadline = System.currentTimeMillis() + 10000;
		while (home.pDialog.isShowing() && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(home.pDialog.isShowing());
	}
}
