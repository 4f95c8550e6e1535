/*
 * Runs on the thread that created it, the login activity's, and turns worker-thread message codes
 * into UI changes. Code 0 shows progress and 1 reports a failed connection. Code 2 shows the
 * server's text or a generic failure, and 3 or 4 open the main tab screen.
 */
package pelmebex.so.com.android.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.TabBarActivity;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.common.DialogUtil;

final class LoginHandler extends Handler{
	
	final UserLoginActivity activity;
	
	LoginHandler(UserLoginActivity aActivity){
		activity = aActivity;
	}
	
	@Override
	public final void handleMessage(final Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 0:
            activity.showProgress();
            break;
        case 1:
        	activity.hideProgress();
        	DialogUtil.showDialog(activity,
					activity.getResources().getString(R.string.app_name),
					"登录失败，服务器连接失败,请稍后在试", null);
        	break;
        case 2:
        	activity.hideProgress();
        	// msg.obj carries the server's info text, and when it is null a generic message is
        	// shown instead.
        	if(msg.obj != null) {
        		DialogUtil.showDialog(activity,
    					activity.getResources().getString(R.string.app_name),
    					(String)msg.obj, null);
        		
        	} else {
        		DialogUtil.showDialog(activity,
    					activity.getResources().getString(R.string.app_name),
    					"登录失败,请稍后在试", null);
        	}
        	break;
        case 3:
        	activity.hideProgress();
        // Case 3 falls through, so a successful login hides progress and then shares case 4's
        // navigation, while code 4 alone leaves the progress call as it was.
        case 4:
        	// Builds the portal URL from the user number and serial saved at this moment and
        	// stores it before TabBarActivity starts. finish then closes the login screen.
        	String url = "http://www.portal.example/mobile/?from=android&appsource=1&usernoex=" + AppSettings.getUserNo(activity) + "&usersn=" + AppSettings.getUserSn(activity);
			 AppSettings.setPinPaiUrl(activity, url);
        	
        	activity.startActivity(new Intent(activity, TabBarActivity.class));
			activity.finish();
			
			break;
        default:
            
            break;
        }
    }
}
