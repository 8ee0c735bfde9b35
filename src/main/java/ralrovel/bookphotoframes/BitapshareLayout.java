/*
 * Browses the jpg and png files in the <app_name> folder at the root of external storage. onCreate
 * reads the list once, reverses it, and shows it both as a Gallery strip through the inner
 * ImageAdapter and as one large preview. Tapping a strip item stores its index in pos and previews
 * it; the share button sends files[pos] through a chooser. Like the start screen, it loads an
 * interstitial that shows on load unless onPause, onBackPressed or a share has already cleared
 * mInterstitial.
 */
package ralrovel.bookphotoframes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;

public class BitapshareLayout extends Activity {
	private ImageView imageView;
	int screenWidth;
	int screenHeight;
	public static  Bitmap bb,bitmap;
	/**
	 * Index into files of the image last tapped; it starts at 0, which matches the preview shown
	 * first.
	 */
	int pos;
	private File [] files;
	private File file;
	 InputStream in;
	 ImageView sharepic,setwall;
	 ProgressDialog pDialog;
		
	 private InterstitialAd mInterstitial = null;
	    AdRequest adRequest;

	 @SuppressLint("ShowToast")
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		// Any exception in the setup below is swallowed, so a failure leaves the screen partly
		// built rather than closing it.
		try{ 
		super.onCreate(savedInstanceState);
			 setContentView(R.layout.view_image);
			 
			    imageView = findViewById(R.id.viewsavedimg);
			    
				 adRequest = new AdRequest.Builder()
				 .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				 .addTestDevice("79630D33C5BD74AE2F6F8BCE7F85804E")
				 .build();
				 
				 requestNewInterstitial();
				 
				 // Non-cancelable, so only the delayed task on the worker thread removes it after
				 // 5000 ms.
				 pDialog = ProgressDialog.show(BitapshareLayout.this, "", "Loading please wait...!", false, false);
					Thread thread=new Thread(new Runnable(){
					 @Override
					 public void run() {
					        try{Thread.sleep(5 * 1000);} 
					        catch (Exception e) {e.printStackTrace();}
					 BitapshareLayout.this.runOnUiThread(new Runnable() {
					  @Override
					  public void run() {
					        if(pDialog!=null){pDialog.cancel();}
					  }
					 });
					 }
					});
					thread.start();
			    
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		 
			file =  new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+getResources().getString(R.string.app_name));
			
 		 	if (file.exists()) {
				    // Only names ending exactly in .jpg or .png are kept; the check is
				    // case-sensitive, so a .JPG file is left out.
				    files = file.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String filename)
				    { return filename.endsWith(".jpg") || filename.endsWith(".png"); }
				    });
				    // listFiles gives null when the folder can't be read, e.g. without the storage
				    // permission; that is shown as an empty collection.
				    if (files == null) files = new File[0];

				    // Copies the array back to front, so [a, b, c] becomes [c, b, a], and the new
				    // first element is shown in the preview.
				    File[] files_reverse = new File[files.length];
				    for(int i = files.length - 1,j =0; i >=0 ;i--,j++)
				      files_reverse[j] = files[i];
				    files = files_reverse;
				    if(files.length>= 1)
				      imageView.setImageURI(Uri.fromFile(files[0]));
				}
				else
				   file.mkdirs();
			
			
			 sharepic = findViewById(R.id.sharesaveimg);
			 

				Gallery gallery = findViewById(R.id.mygallery);
				    gallery.setAdapter(new ImageAdapter(this));
				    gallery.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
				      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				    	  pos = position;
				    	  
				    	  imageView.setImageURI(Uri.fromFile(files[position]));
				      }
				    });
			}catch (Exception e) {
			}
				        	 sharepic.setOnClickListener(new android.view.View.OnClickListener() {
						      public void onClick(View v) {
						    	  	try{
						    	  		// Clearing the interstitial keeps an ad that loads later
						    	  		// from covering the share chooser.
						    	  		mInterstitial = null;
						    	  	 Intent share = new Intent(Intent.ACTION_SEND);
									    share.setType("image/*");
									    // With an empty collection this lookup throws, and the
									    // catch below turns that into the toast.
									    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files[pos]));
										// Marks the chooser's activity to be cleared when the task
										// is reset, as when the app is relaunched from the
										// launcher.
										share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
									    startActivity(Intent.createChooser(share, "Share using"));
									    }catch (Exception e) {
									    	 Toast.makeText(BitapshareLayout.this,"There is no photoframe collections to share", Toast.LENGTH_LONG).show();
									    }
							      }
							    });
				        	 
 	 }
	 
	

/**
 * An inner class, so it reads the activity's files and screenWidth directly; both the item and the
 * item id are just the position.
 */
public class ImageAdapter extends BaseAdapter {
		  private int itemBackground;
		  private Context context;

		  public ImageAdapter(Context c)
		  {
		    context = c;

		    //---setting the style---
		    TypedArray a = obtainStyledAttributes(R.styleable.MyGallery);
		    // The styled galleryItemBackground resource, or 0 when the theme does not set it;
		    // recycle returns the TypedArray for reuse.
		    itemBackground = a.getResourceId(R.styleable.MyGallery_android_galleryItemBackground, 0);
		    a.recycle();
		  }

		  //---returns the number of images---
		  public int getCount() {
		    return files.length;
		  }

		  //---returns the ID of an item--- 
		  public Object getItem(int position) {
		    return position;
		  }

		  public long getItemId(int position) {
		    return position;
		  }

		  //---returns an ImageView view---
		  public View getView(int position, View convertView, ViewGroup parent) {
		    // A new ImageView is made on every call, and convertView is not reused. Each view is
		    // screenWidth/3 by screenWidth/4, so 360 by 270 on a 1080-pixel-wide screen. Any
		    // exception leaves a blank view.
		    ImageView imageView = new ImageView(context);
		    try{
		        imageView.setImageURI(Uri.fromFile(files[position]));
		    
		    imageView.setLayoutParams(new Gallery.LayoutParams(screenWidth/3, screenWidth/4));
		    imageView.setBackgroundResource(itemBackground);
		    }
		    catch (Exception e) {
			}
		    return imageView;
		  }  
		}
 	 @Override
     protected void onResume() {
     	super.onResume();
     }

	 @Override
	 protected void onDestroy() {
	 	// The loading dialog goes with its screen; the delayed cancel then finds null.
	 	if (pDialog != null) pDialog.dismiss();
	 	pDialog = null;
	 	super.onDestroy();
	 }
	 
	 
	 /**
	  * Same show-on-load behaviour as the start screen; adRequest must be built before this runs,
	  * which onCreate does just above the call.
	  */
	 public void requestNewInterstitial() {
			mInterstitial = new InterstitialAd(this);
			mInterstitial.setAdUnitId(getResources()
					.getString(R.string.ad_unit_id));
			mInterstitial.loadAd(adRequest);
			mInterstitial.setAdListener(new ToastAdListener(this) {
				public void onAdLoaded() {
					super.onAdLoaded();
					Log.d(this.getClass().getName(), "add loaded!!!!");
					try {
						if (mInterstitial != null && mInterstitial.isLoaded()) {
							mInterstitial.show();
						}
					} catch (Exception e) {
					}
				};

				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				};
			});
		}
	 
	 
	 @Override
		public void onBackPressed() {
			super.onBackPressed();
			mInterstitial=null;
			 
		}
	 
	 @Override
		protected void onPause() {
			super.onPause();
			mInterstitial = null;
			
		}

	 
	 
}
