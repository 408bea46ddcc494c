/*
 * Lets the player pick a new username and sends it through DataManager as a "change_name" request.
 * The reply arrives in onDataReceived, which closes the screen on success, or in one of the error
 * callbacks, which re-enable the button kept in loginBtn and show the reason.
 */
package sk.fenlevel.android.moonlander;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import sk.fenlevel.android.moonlander.managers.DataManager;
import sk.fenlevel.android.moonlander.managers.IDataReceiver;

public class LoginActivity extends Activity implements IDataReceiver {
	private View loginBtn;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_xml);
		DataManager.getInstance().init(this);
	}

	public void onLogin(View v) {
		// Kept so the reply callbacks can re-enable the same button that was disabled below.
		loginBtn = v;
		EditText username_et = (EditText) findViewById(R.id.username_et);
		// The trimmed text is written back into the field, so "  pilot1  " becomes "pilot1" and
		// passes the 6-15 check at length 6.
		username_et.setText(username_et.getText().toString().trim());
		String username = username_et.getText().toString();
		if (username.length() < 6 || username.length() > 15) {
			Toast.makeText(this, "Username needs to be 6-15 characters long",
					Toast.LENGTH_LONG).show();
		} else {
			// Disabled to stop repeated requests. It is enabled again when the name is rejected or
			// the request fails.
			v.setEnabled(false);
			DataManager.getInstance().changeName(this, username, null);
		}
	}

	@Override
	public void onDataReceived(String action, String str) {
		if (action.equals("change_name")) {
			// A reply of "0" means the name is taken; any other reply counts as success and
			// finishes the activity.
			if (str.equals("0")) {
				loginBtn.setEnabled(true);
				Toast.makeText(this,
						"This username already exists, please choose another",
						Toast.LENGTH_LONG).show();
			} else {

				Toast.makeText(this, "Username successfully changed",
						Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	@Override
	public void onDataError(String action, int errorCode, String errorMessage, String args) {
		// Handles every action alike, as this screen sends only "change_name".
		loginBtn.setEnabled(true);
		Toast.makeText(this, "Error changing your username: " + errorMessage,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onIOError(String requestType) {
		loginBtn.setEnabled(true);
		Toast.makeText(this,
				"Error changing your username, please check your internet connection",
				Toast.LENGTH_LONG).show();
	}
}
