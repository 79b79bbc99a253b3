/*
 * Carries one subscription package's id, name, price and description, all as strings, each with a
 * getter and a setter. The price is text, so any arithmetic on it must parse it first, and every
 * field stays null until set.
 */
package com.ixvavio.online.model;

public class SubscriptionPackagesModel {
	private String packageId;
	private String packageName;
	private String packagePrice;
	private String packageDescription;

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackagePrice() {
		return packagePrice;
	}

	public void setPackagePrice(String packagePrice) {
		this.packagePrice = packagePrice;
	}

	public String getPackageDescription() {
		return packageDescription;
	}

	public void setPackageDescription(String packageDescription) {
		this.packageDescription = packageDescription;
	}
}
