/*
 * Runs the app's start screen. It loads a top banner and an interstitial from one shared
 * AdRequest, covers the screen with a loading dialog that a background thread cancels after five
 * seconds, and wires buttons to the camera, the system image picker and the saved-image screen.
 * Camera and picker results both come back through onActivityResult, which turns them into a file
 * path passed as the "imgpath" extra to GalleryLayoutMananger. Promotion tiles and the back-press
 * dialog open store pages through expertsearch. The interstitial shows itself as soon as it loads,
 * unless onPause or onBackPressed has already cleared mInterstitial.
 */
package ralrovel.bookphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class ActivityMainLayout extends Activity {
	
	/**
	 * Request codes that let onActivityResult tell a gallery pick (1) from a camera capture (0),
	 * so the two must stay different.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private static int CAMERA_CODE = 0;
    AdView mAdViewtop,mAdViewbottom;
	ImageView iv1, iv2;

 	private Button camera, collection, gallery;
	ImageView ganesh,sai,shiva,indiacall,findcall;
	LinearLayout ganeshlayout,jesuslayout,policelayout,Weddinglayout,beachlayout,ineriarlayout,routelay,routelay1;
	
 	/**
 	 * Holds the back-press promotion dialog, which onBackPressed assigns after wiring the buttons;
 	 * the exit listener reads it only when clicked.
 	 */
 	public static AlertDialog alertDialog;
 	/**
 	 * Rating dialog from givemeAlert; each of its three buttons dismisses it through this field.
 	 */
 	AlertDialog shareDialog;
	 
	Button dcancel,dexit,dRate;
	AlertDialog.Builder builder; 
	ImageView blur;
	Animation leftin,topin,topout,zoom,bottomin,bottomout,leftout,blink,enteranim;
	LinearLayout fr1,fr2,fr3,pr1,pr2,pr3;
	ProgressDialog pDialog;
	RelativeLayout enterlayout;
	SharedPreferences sharePref;
	LinearLayout one,two,three,four,five,six,seven,eight,nine;

	
	
    /**
     * Set to null by onPause and onBackPressed; the load callback checks for null, so clearing it
     * keeps a late-loading ad from being shown.
     */
    private InterstitialAd mInterstitial = null;
    AdRequest adRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mainlayout);
        blink  = AnimationUtils.loadAnimation(this, R.anim.blink); 
        mAdViewtop = new AdView(this);
        mAdViewtop.setAdUnitId(getResources().getString(R.string.ad_unit_idb));
        mAdViewtop.setAdSize(AdSize.SMART_BANNER);
        mAdViewtop.setAdListener(new ToastAdListener(this));
        LinearLayout layout = findViewById(R.id.rootViewGrouptop);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(mAdViewtop, params);
        // One request is built and shared by the top banner and the interstitial, so it must exist
        // before requestNewInterstitial runs.
        adRequest = new AdRequest.Builder()
		 .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		 .addTestDevice("79630D33C5BD74AE2F6F8BCE7F85804E")
		 .build();
		mAdViewtop.loadAd(adRequest);
        mAdViewbottom = new AdView(this);
        mAdViewbottom.setAdUnitId(getResources().getString(R.string.ad_unit_idb));
        mAdViewbottom.setAdSize(AdSize.SMART_BANNER);
        mAdViewbottom.setAdListener(new ToastAdListener(this));
        requestNewInterstitial();    
		    
	        // Empty title, indeterminate false, cancelable false: the user cannot dismiss this
	        // dialog, so the thread below removes it after 5 * 1000 = 5000 ms.
	        pDialog = ProgressDialog.show(ActivityMainLayout.this, "","Loading please wait...!", false, false);
			Thread thread=new Thread(new Runnable(){
			 @Override
			 public void run() {
			        try{Thread.sleep(5 * 1000);} 
			        catch (Exception e) {e.printStackTrace();}
			 // Dialogs must be handled on the UI thread, so the cancel is posted back to it from
			 // the sleeping worker.
			 ActivityMainLayout.this.runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
			        if(pDialog!=null){pDialog.cancel();}
			  }
			 });
			 }
			});
			thread.start();
			 enterlayout = findViewById(R.id.enterlayout);
			 sharePref = getSharedPreferences("prefs", Context.MODE_PRIVATE );
			 zoom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.somet);
		        fr1  = findViewById(R.id.onee1);
		        fr2  = findViewById(R.id.twoo1);
		        fr3  = findViewById(R.id.three1);
		            
		        fr1.startAnimation(zoom); 
		        fr2.startAnimation(zoom); 
		        fr3.startAnimation(zoom); 
		            fr1.startAnimation(blink);
		            fr2.startAnimation(blink); 
		           fr3.startAnimation(blink); 
 
		        // Each promotion tile opens the store listing for a fixed package name through
		        // expertsearch.
		        fr1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						expertsearch("ralrovel.cuffeecupframes");
					}	
				});  
		        fr2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
									expertsearch("com.ralrovel.mirror");
					}	
				});  
		        fr3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
									expertsearch("ralrovel.myphotoblur");
					}	
				});  
			 
		        camera = findViewById(R.id.cam);
				collection = findViewById(R.id.savedgallery);
				gallery = findViewById(R.id.fromGallery);
				
				camera.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cameraperview();
					}
				});
				
		        gallery.setOnClickListener(new View.OnClickListener() {
		               @Override
		               public void onClick(View arg0) { 
			
				// Opens the system picker over external images; the chosen item's content URI
				// comes back to onActivityResult under RESULT_LOAD_IMAGE.
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
	            }

	        });

				collection.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
				        startActivity(new Intent(ActivityMainLayout.this,BitapshareLayout.class));
				}
			});
	}	    
 
	/**
	 * Asks a camera app to write the full-size photo into the file from getFile. onActivityResult
	 * then rebuilds the same path instead of reading image data from the result Intent.
	 */
	private void cameraperview() {
		 Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		 intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getFile(this)));
		 startActivityForResult(intent, CAMERA_CODE);
	}


	/**
	 * Returns Pictures/<app_name>/image.tmp on shared storage and creates the album folder on
	 * first use. A failed mkdirs is only logged. Because the file name is fixed, each capture
	 * overwrites the previous one.
	 */
	private File getFile(Context context) {
		 File albumfile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),getResources().getString(R.string.app_name));
		 if (!albumfile.exists()) {
		  if (!albumfile.mkdirs()) {
		   Log.e("ActivityHome","Album directory not created");
		  }
		 }
		 return new File(albumfile, "image.tmp");
		}

	 
	 
	/**
	 * Takes a View so it can serve as a click handler; it opens this app's own store listing.
	 */
	public void nave(View v){
		expertsearch(getPackageName());
	}
	public void expertsearch(String name){
		try {
			String url="market://details?id="+name;
			Intent i1=new Intent(Intent.ACTION_VIEW);
			i1.setData(Uri.parse(url));
		        startActivity(i1);
               } catch (Exception e) {
		        String url="https://play.google.com/store/apps/details?id="+name;
		        Intent i1=new Intent(Intent.ACTION_VIEW);
		        i1.setData(Uri.parse(url));
		        startActivity(i1);
             }  
	}
	/**
	 * Back does not call super, so the screen stays open. Instead a full-screen promotion dialog
	 * appears, and its exit button finishes the activity. Clearing mInterstitial first keeps a
	 * pending interstitial from appearing over the dialog.
	 */
	@Override
	public void onBackPressed() {
		Log.d(this.getClass().getName(), "Back pressed!!!!");
		mInterstitial = null;
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.promotion, null);
		builder = new AlertDialog.Builder(this).setView(promptsView);
		dcancel = promptsView.findViewById(R.id.cancel);
		dexit = promptsView.findViewById(R.id.exit);
		pr1  = promptsView.findViewById(R.id.promolayout1);   
		pr2  = promptsView.findViewById(R.id.promolayout2); 
		pr3  = promptsView.findViewById(R.id.promolayout3); 
		// setAnimation attaches the shared blink animation so it starts when these views are first
		// drawn inside the dialog.
		pr1.setAnimation(blink);
		pr2.setAnimation(blink);
		pr3.setAnimation(blink);
		one = promptsView.findViewById(R.id.onee); 
		two = promptsView.findViewById(R.id.twoo); 
		three = promptsView.findViewById(R.id.three); 
		four = promptsView.findViewById(R.id.four); 
		five = promptsView.findViewById(R.id.five); 
		six = promptsView.findViewById(R.id.six); 
		seven = promptsView.findViewById(R.id.seven); 
		eight = promptsView.findViewById(R.id.eight); 
		nine = promptsView.findViewById(R.id.nine);  
	 		   
		one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 		    	
			 	            	expertsearch("ralrovel.locketframes");
				}	
			});  			
		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 		    	
		 	            	expertsearch("ralrovel.girlscamera");
			}	
		});  
		three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 		    	
		 	            	expertsearch("ralrovel.faceprojecter");
			}	
		}); 
		four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 		    	
		 	            	expertsearch("ralrovel.carrybagframes");
			}	
		}); 
		five.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 		    	
		 	            	expertsearch("ralrovel.cloths");
			}	
		}); 
		six.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 		    	
		 	            	expertsearch("ralrovel.beachiarframe");
			}	
		}); 
		seven.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 		    	
		 	            	expertsearch("ralrovel.bluefluffy");
			}	
		}); 
		eight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 		    	
		 	            	expertsearch("ralrovel.myphotoblur");
			}	
		}); 
		nine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 		    	
		 	            	expertsearch("ralrovel.kiteslwp");
			}	
		}); 
		
		dexit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 		    	
			// Finishing is requested first, then alertDialog is cancelled so the dialog does not
			// outlive the finishing activity.
			finish();
			alertDialog.cancel();
			} 
		});
		dcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 		    	 	            	
 		 	    // Despite its id, this button opens this app's own listing and leaves the dialog
 		 	    // open.
 		 	    expertsearch(getPackageName());
			} 
		});
		
		alertDialog = builder.create();
	    // The window attributes are copied, set to MATCH_PARENT in both directions and paired with
	    // a transparent background so the promotion layout fills the screen; they are applied once
	    // show() has run.
	    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	    lp.copyFrom(alertDialog.getWindow().getAttributes());
	    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
	    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alertDialog.show();
		alertDialog.getWindow().setAttributes(lp);
		 
		
		 
	} 
	  	
	
	
	
 
	
	/**
	 * Builds and shows a non-cancelable rate-before-exit dialog. Exit clears the cache through
	 * trimCache and finishes. The rate button opens this app's listing with the same
	 * market-then-https fallback as expertsearch. No only closes the dialog.
	 */
	public void givemeAlert(){
		  AlertDialog.Builder alert = new AlertDialog.Builder(this);

 		  alert.setCancelable(false);
          alert.setMessage("Rate Us For More Free Apps");
          alert.setTitle("Rate us Before exit");
          alert.setPositiveButton("Exit",new DialogInterface.OnClickListener(){
 	    public void onClick(DialogInterface dialog, int whichButton) {
 	    shareDialog.dismiss();
 		trimCache(ActivityMainLayout.this);
 		finish();
 	    }
 	  });
 	  alert.setNegativeButton("Rate 5 star",new DialogInterface.OnClickListener(){
 	    public void onClick(DialogInterface dialog, int whichButton) {
 	    	    shareDialog.dismiss();
 				String url="market://details?id="+getPackageName();
 				 try {
                  	Intent i1=new Intent(Intent.ACTION_VIEW);
                  	i1.setData(Uri.parse(url));
                  	startActivity(i1);
                    } 
                  catch (Exception e) {
                  	Intent i1=new Intent(Intent.ACTION_VIEW);
                  	i1.setData(Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()));
                  	startActivity(i1);
                    } 	
 	    }
 	  });
 	  alert.setNeutralButton("No",new DialogInterface.OnClickListener(){
 	    public void onClick(DialogInterface dialog, int whichButton) {
 	    	  shareDialog.dismiss();
 	    }
 	   });

 	  shareDialog = alert.create();
 	  shareDialog.show();
	}
	@Override
	protected void onPause() {
			super.onPause();
			mInterstitial = null;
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
	
	 
	
	@Override
	protected void  onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void  onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}	
	/**
	 * Two independent checks route results: a gallery pick and a camera capture each end in
	 * GalleryLayoutMananger with the path in "imgpath". Any other request code, or any result
	 * other than RESULT_OK, is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	 	if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
		  	// The picker returns a content URI, so the DATA column is queried to turn it into a
		  	// file path for the editor.
		  	Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

	       Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
			 // The path comes from the first row only; with no cursor, row or path column the
			 // editor is not opened.
			String picturePath = null;
			if (cursor != null) {
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			if (cursor.moveToFirst() && columnIndex >= 0) picturePath = cursor.getString(columnIndex);
			cursor.close();	 
			}
			if (picturePath != null)
			startActivity(new Intent(ActivityMainLayout.this,GalleryLayoutMananger.class).putExtra("imgpath", picturePath));
		}
		
		// A cancelled capture leaves no new photo in the file, so only RESULT_OK opens the editor.
		if(requestCode == CAMERA_CODE && resultCode == RESULT_OK){
			 // The path is rebuilt with getFile, the same file the capture was told to write,
			 // rather than read from data.
			 File image = getFile(this);
			  Intent intent = new Intent(this,GalleryLayoutMananger.class);
			  // NO_HISTORY keeps the editor out of the back stack once the user leaves it.
			  intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			  System.out.println("DIRECT PATH "+image.getAbsolutePath());
			  intent.putExtra("imgpath", image.getAbsolutePath());
			  startActivity(intent);

		}
	}
	
		/**
		 * Creates a fresh interstitial on the shared adRequest, so that field must already be set.
		 * The listener shows the ad as soon as it loads, but only while mInterstitial is still
		 * non-null. Exceptions from show are swallowed, and a failed load falls through to
		 * ToastAdListener's toast.
		 */
		public void requestNewInterstitial() {
			
			mInterstitial = new InterstitialAd(this);
			mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id));
			mInterstitial.loadAd(adRequest);
			mInterstitial.setAdListener(new ToastAdListener(this) {
				public void onAdLoaded() {
					super.onAdLoaded();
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
	
		/**
		 * This method clears all the cache file created by the app
		 */
		public static void trimCache(Context context) {
			// The cache directory itself is removed along with its contents; any exception is
			// swallowed, so a failure goes unreported.
			try {
				File dir = context.getCacheDir();
				if (dir != null && dir.isDirectory()) {
					deleteDir(dir);
				}
			} catch (Exception e) {
			}
		}
	
		/**
		 * This method will delete all sub directories and files
		 */
		public static boolean deleteDir(File dir) {
			// Works depth-first, deleting each child before its parent: for cache/a/b.txt the
			// order is b.txt, then a, then cache. The walk stops at the first child that cannot be
			// deleted and returns false, leaving the rest in place. A plain file skips the loop
			// and is deleted directly.
			if (dir != null && dir.isDirectory()) {
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success) {
						return false;
					}
				}
			}
			// The directory is now empty so delete it
			return dir.delete();
		}
}
