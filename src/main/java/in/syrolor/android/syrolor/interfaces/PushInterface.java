/*
 * Callback that carries a Boolean status and an int choice.
 */
package in.syrolor.android.syrolor.interfaces;

public interface PushInterface {
	public void onDismissed(Boolean status,int selChoice);
}
