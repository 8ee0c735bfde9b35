package ralrovel.bookphotoframes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The editor: shows the picture at the "imgpath" extra in a book frame and saves the framed picture
 * as a .jpg into the app name folder that BitapshareLayout lists.
 */
public class GalleryLayoutMananger extends Activity {
	ImageView photo;
	Button save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor);
		photo = findViewById(R.id.photo);
		// decodeFile gives null for a missing or unreadable file, which leaves the frame empty.
		photo.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imgpath")));
		save = findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveFramed();
			}
		});
	}

	/**
	 * Draws the frame with its photo into a bitmap and writes it as a new JPEG file.
	 */
	void saveFramed() {
		File dir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
		// A failed mkdirs shows up when the stream opens below, and the catch then reports it.
		dir.mkdirs();
		// Millisecond names keep saves apart; two saves in the same millisecond share a name and
		// the later one replaces the file.
		File out = new File(dir, "BookFrame_" + System.currentTimeMillis() + ".jpg");
		// Needs a laid-out view: a zero width or height makes createBitmap throw.
		Bitmap framed = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
		photo.draw(new Canvas(framed));
		try (FileOutputStream stream = new FileOutputStream(out)) {
			framed.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			Toast.makeText(this, "Saved to " + out.getAbsolutePath(), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(this, "Could not save the picture", Toast.LENGTH_LONG).show();
		}
	}
}
