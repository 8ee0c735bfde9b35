/*
 * Robolectric tests with native graphics that each start the home screen through home(), click its
 * views, and follow what it starts. Each intent is taken from the shadow's queue of started
 * activities, and started() builds the next activity from it, so extras such as "imgpath" reach
 * that activity. The editor's saves and the collection's listing share one folder on emulated
 * external storage, found by savedFolder(). Several assertions count or index that folder's files,
 * so they depend on what a test wrote there before.
 */
package ralrovel.bookphotoframes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** One test a job of the app, each started from the home screen as the user reaches it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookPhotoFramesTest {

	/**
	 * setup() runs the activity up to resumed. idle() then runs work posted to the main looper,
	 * such as the no-fill failure that AdView.loadAd posts, so its toast already exists when a
	 * test checks it.
	 */
	private ActivityMainLayout home() {
		ActivityMainLayout home = Robolectric.buildActivity(ActivityMainLayout.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** Builds the activity that the given one started last, as the system would. */
	private static <T extends Activity> T started(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the queue. A second call returns the next
		// intent or null, which is how tests check that nothing more was started.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// Building from the captured intent rather than a fresh one keeps its extras and flags.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * This must match the folder that saveFramed makes from the app_name string, so the test
	 * assumes that string reads "Book Photo Frames".
	 */
	private static File savedFolder() {
		return new File(Environment.getExternalStorageDirectory(), "Book Photo Frames");
	}

	/** The address of the page that the activity opened last. */
	private static String opened(Activity from) {
		return shadowOf(from).getNextStartedActivity().getDataString();
	}

	/** Writes a small picture of one colour as a PNG and closes the stream; returns the picture. */
	private static Bitmap savePicture(OutputStream out, int color) throws Exception {
		// A single-colour PNG is lossless, so decoding the file gives back exactly these pixels
		// for sameAs.
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		// The stream is closed even if compress throws, so the picture is complete on disk before
		// anyone decodes it.
		try (out) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return picture;
	}

	/** What an ImageView shows equals the picture in the file, pixel for pixel. */
	private static boolean shows(Activity activity, int id, File picture) {
		// The cast assumes the view holds a BitmapDrawable. sameAs compares size, config and every
		// pixel against a fresh decode of the file.
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
		return shown.sameAs(BitmapFactory.decodeFile(picture.getAbsolutePath()));
	}

	@Test
	public void homeScreenLoadsBannerTellsNoFillBlinksTilesAndClosesLoadingDialog() throws Exception {
		ActivityMainLayout home = home();
		// The banner is expected as the first child of the top layout.
		assertTrue(((LinearLayout) home.findViewById(R.id.rootViewGrouptop)).getChildAt(0) instanceof AdView);
		// The banner's loadAd reports ERROR_CODE_NO_FILL, and this is the toast the home screen's
		// listener shows for that code.
		assertEquals("The ad request was successful, but no ad was returned due to lack of ad inventory.",
				ShadowToast.getTextOfLatestToast());
		// assertSame checks that the very Animation held in the blink field runs on the tile.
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
		// The returned Uri names the new media row. The PNG is written through it next.
		Uri picked = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		Bitmap picture = savePicture(home.getContentResolver().openOutputStream(picked), Color.BLUE);

		home.findViewById(R.id.fromGallery).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// This delivers the pick result to home as if the gallery returned the picked Uri. The
		// assertion below shows home resolves it to a file path passed as "imgpath".
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		GalleryLayoutMananger editor = started(home, GalleryLayoutMananger.class);
		assertTrue(picture.sameAs(BitmapFactory.decodeFile(editor.getIntent().getStringExtra("imgpath"))));

		// The save happens inside the click, so the folder can be listed straight away. The count
		// of 1 assumes the folder held nothing before.
		editor.findViewById(R.id.save).performClick();
		File[] saved = savedFolder().listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		home.findViewById(R.id.savedgallery).performClick();
		// The newly saved file is the one the collection shows first.
		assertTrue(shows(started(home, BitapshareLayout.class), R.id.viewsavedimg, saved[0]));
	}

	/** The phone's media scanner, which Android asks to turn the camera's file:// output into its own Uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		/**
		 * The remaining provider methods are never needed and return empty answers.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	@Test
	public void cameraResultOpensEditorOnCaptureFileWithoutHistoryUnlessCancelled() {
		// The provider is registered under the media store's authority before home starts, so the
		// camera path's call reaches it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ActivityMainLayout home = home();
		home.findViewById(R.id.cam).performClick();
		Intent capture = shadowOf(home).getNextStartedActivity();
		File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Book Photo Frames/image.tmp");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		assertEquals(Uri.fromFile(image), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// A cancelled result starts nothing. The null check also consumes nothing, because the
		// queue is empty.
		shadowOf(home).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
		// peek leaves the intent queued so started() can build the editor from it below.
		Intent edit = shadowOf(home).peekNextStartedActivity();
		assertEquals(image.getAbsolutePath(), edit.getStringExtra("imgpath"));
		// The exact equality means NO_HISTORY is the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, edit.getFlags());
		// No camera wrote the file here: the editor opens on an empty frame.
		ImageView photo = started(home, GalleryLayoutMananger.class).findViewById(R.id.photo);
		// decodeFile returns null for the absent file, so the drawable wraps a null bitmap.
		assertEquals(null, ((BitmapDrawable) photo.getDrawable()).getBitmap());
	}

	@Test
	public void galleryPickWithoutDataOrPathOpensNothing() {
		ActivityMainLayout home = home();
		home.findViewById(R.id.fromGallery).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		// A result with no data intent must not start the editor.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		// A Uri with no row, then one that no provider answers.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99)));
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void myCollectionShowsLastListedFirstShowsTappedAndSharesIt() throws Exception {
		// The files are written before home starts. The order of the listing is whatever listFiles
		// returns, and the assertions index into that same array.
		savedFolder().mkdirs();
		savePicture(new FileOutputStream(new File(savedFolder(), "a.jpg")), Color.RED);
		savePicture(new FileOutputStream(new File(savedFolder(), "b.png")), Color.GREEN);
		File[] listing = savedFolder().listFiles();
		ActivityMainLayout home = home();
		home.findViewById(R.id.savedgallery).performClick();
		BitapshareLayout collection = started(home, BitapshareLayout.class);
		// Position 0 shows the last listed file, listing[1], so the gallery runs in reverse
		// listing order.
		assertTrue(shows(collection, R.id.viewsavedimg, listing[1]));

		Gallery gallery = collection.findViewById(R.id.mygallery);
		// Position 1 in that reversed order is listing[0].
		gallery.performItemClick(gallery.getChildAt(0), 1, 1);
		assertTrue(shows(collection, R.id.viewsavedimg, listing[0]));
		collection.findViewById(R.id.sharesaveimg).performClick();
		Intent chooser = shadowOf(collection).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared stream is the file Uri of the picture tapped last, not the first one shown.
		assertEquals(Uri.fromFile(listing[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void myCollectionWithNothingSavedOrUnreadableTellsSoOnShare() throws Exception {
		ActivityMainLayout home = home();
		home.findViewById(R.id.savedgallery).performClick();
		started(home, BitapshareLayout.class).findViewById(R.id.sharesaveimg).performClick();
		assertEquals("There is no photoframe collections to share", ShadowToast.getTextOfLatestToast());
		// The folder can't be listed when a file stands in its place.
		savedFolder().delete();
		// With a plain file at the folder's path, listFiles returns null, and the share must still
		// only toast.
		savedFolder().createNewFile();
		// The toast is cleared so the next assertion can only pass on a fresh toast.
		ShadowToast.reset();
		home.findViewById(R.id.savedgallery).performClick();
		started(home, BitapshareLayout.class).findViewById(R.id.sharesaveimg).performClick();
		assertEquals("There is no photoframe collections to share", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storeLinksOpenMarketPageElseWebPage() {
		ActivityMainLayout home = home();
		home.findViewById(R.id.onee1).performClick();
		assertEquals("market://details?id=ralrovel.cuffeecupframes", opened(home));

		home.findViewById(R.id.nave).performClick();
		assertEquals("market://details?id=ralrovel.bookphotoframes", opened(home));

		// Nothing handles market:// from here on; only a browser takes https.
		ComponentName browser = new ComponentName("browser", "browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);
		// With checkActivities on, an intent that no activity resolves fails to start, as on a
		// device. The assertion shows home then opens the https page instead.
		shadowOf(home.getApplication()).checkActivities(true);
		home.findViewById(R.id.onee1).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=ralrovel.cuffeecupframes", opened(home));
	}

	@Test
	public void backShowsExitDialogWhoseRateUsOpensOwnPageAndExitFinishes() {
		ActivityMainLayout home = home();
		home.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		// The view with id cancel opens this app's own store page.
		exit.findViewById(R.id.cancel).performClick();
		assertEquals("market://details?id=ralrovel.bookphotoframes", opened(home));
		// Exit both finishes home and dismisses the dialog.
		exit.findViewById(R.id.exit).performClick();
		assertTrue(home.isFinishing());
		assertFalse(exit.isShowing());
	}

	@Test
	public void rateBeforeExitEmptiesCacheAndFinishesOrNoDismisses() throws Exception {
		ActivityMainLayout home = home();
		// A nested folder with a file checks that emptying the cache goes into subfolders.
		File nested = new File(home.getCacheDir(), "a/b");
		nested.mkdirs();
		new File(nested, "c.tmp").createNewFile();
		home.givemeAlert();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button only closes the dialog. idle() runs any posted work before the
		// checks.
		rate.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(rate.isShowing());
		assertFalse(home.isFinishing());

		home.givemeAlert();
		// The positive button removes the cache contents, including "a", and finishes home.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(home.getCacheDir(), "a").exists());
		assertTrue(home.isFinishing());
	}

	@Test
	public void adFailureToastsOwnMessageOrGenericWithCode() {
		// A bare Activity is enough as the listener's context for showing toasts.
		ToastAdListener listener = new ToastAdListener(Robolectric.setupActivity(Activity.class));
		listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
		assertEquals("The ad request was unsuccessful due to network connectivity.", ShadowToast.getTextOfLatestToast());
		// Codes without their own message fall back to the generic text with the number appended.
		listener.onAdFailedToLoad(42);
		assertEquals("onAdFailedToLoad() with error code: 42", ShadowToast.getTextOfLatestToast());
	}
}
