/*
 * Turns a store entry map into a purchasable item and gives it a display label; itemFromObject
 * parses the fields and then calls buildName.
 */
package com.caltania.inappbilling;

import java.util.Map;

public class TSIAPItem  {
	public int amountToReceive;
	public float price;
	public String sku;
	
	public String name;

	public void buildName() {
		// A positive amount gives a coins label, and zero or a negative amount gives a shells
		// label; Math.abs drops the sign, so -50 at 0.99 reads "50 shells for: $0.99".
		if (amountToReceive > 0) {
			name = String.format("%d coins for: $%.2f", Math.abs(amountToReceive),
					price);
		}
		else {
			name = String.format("%d shells for: $%.2f", Math.abs(amountToReceive),
					price);
		}
	}
	
	public static TSIAPItem itemFromObject(Map<String, Object> dic) {
		TSIAPItem item = new TSIAPItem();
		item.amountToReceive = Integer.parseInt(dic.get("amounttoreceive").toString());
		item.price = Float.parseFloat(dic.get("price").toString());
		item.sku = dic.get("productid").toString();
		item.buildName();
		return item;
	}
}
