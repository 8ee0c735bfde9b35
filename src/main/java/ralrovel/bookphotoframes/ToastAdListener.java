/*
 * An ad callback that turns a failed load into a short toast on the context it was given, while
 * every other callback does nothing. The activities subclass it anonymously and call
 * super.onAdFailedToLoad so the toast still appears.
 */
package ralrovel.bookphotoframes;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Shows the message for a failed ad load as a toast on the stored context.
 */
public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context) {
        mContext = context;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Four known AdRequest codes get a readable sentence; any other code keeps this default
        // text with the number appended.
        String message = "onAdFailedToLoad() with error code: " + errorCode;
        switch(errorCode){
        case AdRequest.ERROR_CODE_INTERNAL_ERROR: message="Internal error, an invalid response was received from the ad server.";break;  
        case AdRequest.ERROR_CODE_INVALID_REQUEST:message="Invalid ad request, possibly an incorrect ad unit ID was given.";break;  
        case AdRequest.ERROR_CODE_NETWORK_ERROR :message="The ad request was unsuccessful due to network connectivity.";break;  
        case AdRequest.ERROR_CODE_NO_FILL: message="The ad request was successful, but no ad was returned due to lack of ad inventory.";break;
        }
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
     }  
    
    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }
}
