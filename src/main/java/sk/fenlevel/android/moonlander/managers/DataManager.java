/*
 * Sends leaderboard requests (score lists, score saves, replays, name changes) as form-encoded
 * HTTP POSTs to one endpoint and passes the response text back to an IDataReceiver. One lazily
 * created instance holds the player credentials, which init loads from private SharedPreferences
 * or generates on first run. init must run before any request, because requests read uuid and
 * password and onCallComplete uses ctx. Each request builds name/value pairs and runs them on its
 * own AsyncTask, whose result comes back through onCallComplete on the main thread.
 */
package sk.fenlevel.android.moonlander.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class DataManager
{

	public final static String ACTION_GET_SCORES = "get_scores";
	public final static String ACTION_SAVE_SCORE = "save_score";
	public final static String ACTION_GET_REPLAY = "get_replay";
	public final static String ACTION_CHANGE_NAME = "change_name";
	
	/**
	 * Static, so every AsyncCall shares one client; it is created on the first background request.
	 */
	private static HttpClient httpclient;
	private String uuid;
	private String password;
	private Context ctx;
	private HashMap<Integer, String> map = new HashMap<Integer, String>();
	
	private static DataManager instance = null;

	protected DataManager()
	{
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so
	 * credentials loaded by init are seen by every caller.
	 */
	public static DataManager getInstance()
	{
		if (instance == null)
		{
			instance = new DataManager();
		}
		return instance;
	}
	
	/**
	 * Only the first call takes effect, because ctx is set then; later calls keep the first
	 * Context and the credentials already loaded.
	 */
	public void init(Context ctx)
	{
		if (this.ctx == null)
		{
			this.ctx = ctx;
			SharedPreferences sp = ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE);
			uuid = sp.getString("uuid", null);
			password = sp.getString("password", null);
			
			// first run: generate credentials and store them
			if (uuid == null)
			{
				uuid = UUID.randomUUID().toString();
				// A UUID string begins with eight hex digits, so the password is six lowercase hex
				// characters.
				password = UUID.randomUUID().toString().substring(0, 6);
				// commit writes synchronously, so the credentials are on disk before any request
				// uses them.
				sp.edit().putString("uuid", uuid).putString("password", password).commit();
			}
		}
	}
	
	/**
	 * The server gets the old password for checking along with the new one. The new password is
	 * kept locally only after the server accepts the change.
	 */
	public void changeName(IDataReceiver receiver, String newName, String newPassword)
	{
		// null keeps the current password
		if (newPassword == null)
			newPassword = password;
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("uuid", uuid));
		data.add(new BasicNameValuePair("name", newName));
		data.add(new BasicNameValuePair("pass", newPassword));
		data.add(new BasicNameValuePair("old_pass", password));
		// The new password travels as extra so that onCallComplete can store it once the result is
		// known.
		call(ACTION_CHANGE_NAME, receiver, data, newPassword);
	}
	
	public void getScores(IDataReceiver receiver, int mission, int world)
	{
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("uuid", uuid));
		data.add(new BasicNameValuePair("pass", password));
		data.add(new BasicNameValuePair("mission", Integer.toString(mission)));
		data.add(new BasicNameValuePair("world", Integer.toString(world)));
		// Always sends global as 0 from this method.
		data.add(new BasicNameValuePair("global", Integer.toString(0)));
		call(ACTION_GET_SCORES, receiver, data, null);
	}
	
	public void getReplay(IDataReceiver receiver, int scoreID)
	{
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		// Only the score id is sent, without uuid or password.
		data.add(new BasicNameValuePair("score_id", Integer.toString(scoreID)));
		call(ACTION_GET_REPLAY, receiver, data, null);
	}
	
	public String saveScore(IDataReceiver receiver, int mission, int world, int time, int fuel, byte[] replay)
	{
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("uuid", uuid));
		data.add(new BasicNameValuePair("pass", password));
		data.add(new BasicNameValuePair("mission", Integer.toString(mission)));
		data.add(new BasicNameValuePair("world", Integer.toString(world)));
		data.add(new BasicNameValuePair("time", Integer.toString(time)));
		data.add(new BasicNameValuePair("fuel", Integer.toString(fuel)));
		// Base64.DEFAULT inserts line breaks into long output; the returned string is exactly the
		// text that was posted.
		String rep = Base64.encodeToString(replay, Base64.DEFAULT);
		data.add(new BasicNameValuePair("replay", rep));
		call(ACTION_SAVE_SCORE, receiver, data, null);
		return rep;
	}
	
	private void call(String action, IDataReceiver receiver, ArrayList<NameValuePair> data, String extra)
	{
		// The task is not kept, so the request cannot be cancelled from here; its result arrives
		// in onPostExecute.
		new AsyncCall(action, receiver, data, extra).execute();
	}
	
	/**
	 * Runs on the main thread. A non-null result other than "0" counts as an accepted name change,
	 * and the new password is saved before the receiver is told, so the receiver already sees the
	 * updated credentials.
	 */
	public void onCallComplete(String action, String result, IDataReceiver receiver, String extra)
	{
		// a name change that the server takes ("0" means the name is taken) sets the password sent with it
		if (action.equals(ACTION_CHANGE_NAME) && result != null && !result.equals("0"))
		{
			password = extra;
			ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("password", password).commit();
		}
		// A null result means the HTTP call failed. It never carries server data.
		if (result != null)
			receiver.onDataReceived(action, result);
		else
			receiver.onIOError(action);
	}
	
	private class AsyncCall extends AsyncTask<Void, Void, String>
	{
		private final String action;
		private final IDataReceiver receiver;
		private ArrayList<NameValuePair> data;
		private final String extra;
		private String url = "http://scores.example/index2.php";
		
		public AsyncCall(String action, IDataReceiver receiver, ArrayList<NameValuePair> data, String extra)
		{
			this.action = action;
			this.receiver = receiver;
			this.data = data;
			this.extra = extra;
		}
		
		@Override
		protected String doInBackground(Void... params)
		{
			Log.d("do in bcg", "now "+action);
			 // The shared client is created lazily on a background thread, at the first request.
			 if (httpclient == null) {
				 httpclient = new DefaultHttpClient();
			 }
			 HttpPost httppost = new HttpPost(url);
			 try {
				 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				 // The action pair always comes first, followed by the pairs specific to the
				 // request.
				 nameValuePairs.add(new BasicNameValuePair("action", action));
				 if (data != null)
					 nameValuePairs.addAll(data);
				 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				 ResponseHandler<String> responseHandler = new BasicResponseHandler();
				 // BasicResponseHandler returns the body as a string and throws
				 // HttpResponseException, a ClientProtocolException, when the status is 300 or
				 // higher. Such responses therefore end up as a null result.
				 String resp = httpclient.execute(httppost, responseHandler);
				 Log.d("resp", resp);
				 return resp;
			 }
			 catch (ClientProtocolException e) {
			 }
			 catch (IOException e) {
			 }
			 // null signals a network error to onCallComplete
			 return null;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			// Hands the result to the outer instance, which updates state and notifies the
			// receiver.
			DataManager.this.onCallComplete(action, result, receiver, extra);
			super.onPostExecute(result);
		}
	}
}
