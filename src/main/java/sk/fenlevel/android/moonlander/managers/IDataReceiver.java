package sk.fenlevel.android.moonlander.managers;

public interface IDataReceiver
{
	/**
	 * process data from server
	 */
	public void onDataReceived(String action, String data);
	
	/**
	 * network problem
	 */
	public void onIOError(String action);
	
	/**
	 * error from server
	 */
	public void onDataError(String action, int errorCode, String errorMessage, String args);
}
