package ralrovel.bookphotoframes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;

/** One test a job of the app, each started from the home screen as the user reaches it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookPhotoFramesTest {

	private ActivityMainLayout home() {
		ActivityMainLayout home = Robolectric.buildActivity(ActivityMainLayout.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** Builds the activity that the given one started last, as the system would. */
	private static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static File savedFolder() {
		return new File(Environment.getExternalStorageDirectory(), "Book Photo Frames");
	}

	/** What an ImageView shows equals the picture in the file, pixel for pixel. */
	private static boolean shows(Activity activity, int id, File picture) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
		return shown.sameAs(BitmapFactory.decodeFile(picture.getAbsolutePath()));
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

	@Test
	public void galleryPickOpensEditorWhoseSaveShowsFirstInMyCollection() throws Exception {
		ActivityMainLayout home = home();
		// The gallery's part: a picture the media store knows, with a real file behind it.
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri picked = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		try (OutputStream out = home.getContentResolver().openOutputStream(picked)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		home.findViewById(R.id.fromGallery).performClick();
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		GalleryLayoutMananger editor = started(home, GalleryLayoutMananger.class);
		assertTrue(picture.sameAs(BitmapFactory.decodeFile(editor.getIntent().getStringExtra("imgpath"))));

		editor.findViewById(R.id.save).performClick();
		File[] saved = savedFolder().listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		home.findViewById(R.id.savedgallery).performClick();
		assertTrue(shows(started(home, BitapshareLayout.class), R.id.viewsavedimg, saved[0]));
	}
}
