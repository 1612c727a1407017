/*
 * Callback that receives one string; FillData implements it.
 */
package in.syrolor.android.syrolor.interfaces;

public interface DialogInterface 
{
	public void onDataObtained(String data);
}
