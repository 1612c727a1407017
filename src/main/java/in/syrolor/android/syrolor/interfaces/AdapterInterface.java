/*
 * Callbacks for completion or failure of an operation identified by a code.
 */
package in.syrolor.android.syrolor.interfaces;

public interface AdapterInterface
{
	public void onProcessCompleted(int operationCode,String status,String objectId)  ;
	public void onProcessError(int operationCode);
}
