/*
 * Mutable holder that pairs two Parse users with two Parse objects and a bartered flag. Getters
 * and setters only pass references through, and the constructor sets nothing, so every field
 * starts null.
 */
package in.syrolor.android.syrolor.models;

import com.parse.ParseObject;
import com.parse.ParseUser;

public class NotificationModel
{
	private ParseUser requestToUser;
	private ParseUser requestByUser;
	private ParseObject requestTo;
	private ParseObject requestBy;
	/**
	 * A boxed Boolean, so it stays null until set; unboxing it before then throws.
	 */
	private Boolean bartered;
		
	public NotificationModel()
	{
		
	}
	
	public ParseUser getRequestToUser() {
		return requestToUser;
	}
	public void setRequestToUser(ParseUser requestToUser) {
		this.requestToUser = requestToUser;
	}
	public ParseUser getRequestByUser() {
		return requestByUser;
	}
	public void setRequestByUser(ParseUser requestByUser) {
		this.requestByUser = requestByUser;
	}
	
	public ParseObject getRequestTo() {
		return requestTo;
	}
	public void setRequestTo(ParseObject requestTo) {
		this.requestTo = requestTo;
	}
	public ParseObject getRequestBy() {
		return requestBy;
	}
	public void setRequestBy(ParseObject requestBy) {
		this.requestBy = requestBy;
	}
	public Boolean getBartered() {
		return bartered;
	}
	public void setBartered(Boolean bartered) {
		this.bartered = bartered;
	}
}
