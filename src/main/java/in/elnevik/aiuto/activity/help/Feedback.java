/*
 * Builds a feedback email prefilled with device and app details and hands it to any app that
 * handles ACTION_SEND. The body starts with four blank lines for the user's own text. After a
 * separator come the Android release with its SDK level, the device model with its maker, and the
 * app version marked Free.
 */
package in.elnevik.aiuto.activity.help;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

public class Feedback{
	
	public static void createFeedback(Context context){
		String[] emailaddress = { "support@feedback.example" };
		String nl = System.getProperty("line.separator");
		
		int android_sdk_version = Build.VERSION.SDK_INT;
		String android_os_version = Build.VERSION.RELEASE;
		String model = Build.MODEL;
		String manufacturer = Build.MANUFACTURER;
		String versionName = "";
		try{
			// If the lookup fails, the version stays empty and the last body line reads " (Free)".
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}catch(PackageManager.NameNotFoundException e1){
			e1.printStackTrace();
		}
		
		StringBuffer message = new StringBuffer("");
		message.append(nl + nl + nl + nl);
		
		message.append("-----" + nl);
		message.append("Android Version: " + android_os_version + " ("	+ android_sdk_version + ")");
		message.append(nl);
		message.append("Device Model: " + model + " (" + manufacturer + ")");
		message.append(nl);
		message.append(versionName + " (" + "Free" + ")");
		
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, emailaddress);
		email.putExtra(Intent.EXTRA_SUBJECT, "Aiuto ASM (Free) Feedback");
		email.setType("plain/text");
		email.putExtra(Intent.EXTRA_TEXT, message.toString());
		
		try{
			context.startActivity(email);
		}catch(ActivityNotFoundException ex){
			// When no installed app accepts the intent, a short toast is shown instead of an
			// error.
			Toast.makeText(context, "You don't seem to have any app to send this feedback email :(", Toast.LENGTH_SHORT).show();
		}
	}
	
}
