/*
 * Mutable holder for one item's data: names, string and Parse file image fields, Parse objects for
 * the item, its owner and a user, and three Boolean flags. Each field has a plain getter and
 * setter with no checks or conversion. The no-argument constructor leaves every field null.
 */
package in.syrolor.android.syrolor.models;

import com.parse.ParseFile;
import com.parse.ParseObject;

public class ItemModel
{
	private String itemName;
	private String handshakeImage;
	/**
	 * The image is held as a Parse file, whereas handshakeImage and mainItemImageurl are kept as
	 * strings.
	 */
	private ParseFile itemImage;
	private ParseObject userObject;
	/**
	 * clicked, flaged and bartered are boxed Booleans. They stay null until set, and unboxing an
	 * unset one into a boolean throws NullPointerException.
	 */
	private Boolean clicked;
	private Boolean flaged;
	private String ownerName;
	private ParseObject itemObject;
	private ParseObject itemOwnerObject;
	private Boolean bartered;
	private String mainItemImageurl;
	private String fbOwnerId;
	/**
	 * A plain string id, kept separately from the itemObject reference; the setter does not tie
	 * the two together.
	 */
	private String itemId;
	
	public ItemModel()
	{

	}

	
	public String getItemId() {
		return itemId;
	}


	public void setItemId(String itemId) {
		this.itemId = itemId;
	}


	public Boolean getBartered() {
		return bartered;
	}


	public void setBartered(Boolean bartered) {
		this.bartered = bartered;
	}


	public String getMainItemImageurl() {
		return mainItemImageurl;
	}



	public void setMainItemImageurl(String mainItemImageurl) {
		this.mainItemImageurl = mainItemImageurl;
	}


	public String getFbOwnerId() {
		return fbOwnerId;
	}



	public void setFbOwnerId(String fbOwnerId) {
		this.fbOwnerId = fbOwnerId;
	}



	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getHandshakeImage() {
		return handshakeImage;
	}

	public void setHandshakeImage(String handshakeImage) {
		this.handshakeImage = handshakeImage;
	}

	public ParseFile getItemImage() {
		return itemImage;
	}

	public void setItemImage(ParseFile itemImage) {
		this.itemImage = itemImage;
	}

	public ParseObject getUserObject() {
		return userObject;
	}

	public void setUserObject(ParseObject userObject) {
		this.userObject = userObject;
	}

	public Boolean getClicked() {
		return clicked;
	}

	public void setClicked(Boolean clicked) {
		this.clicked = clicked;
	}

	public ParseObject getItemObject() {
		return itemObject;
	}

	public void setItemObject(ParseObject itemObject) {
		this.itemObject = itemObject;
	}

	public ParseObject getItemOwnerObject() {
		return itemOwnerObject;
	}

	public void setItemOwnerObject(ParseObject itemOwnerObject) {
		this.itemOwnerObject = itemOwnerObject;
	}

	public Boolean getFlaged() {
		return flaged;
	}

	public void setFlaged(Boolean flaged) {
		this.flaged = flaged;
	}	
	
}
