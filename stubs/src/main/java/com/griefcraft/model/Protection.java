// Stand-in for an LWC protection: the owner's UUID string.
package com.griefcraft.model;

public class Protection {
	private final String owner;

	public Protection(String owner) {
		this.owner = owner;
	}

	public String getOwner() {
		return owner;
	}
}
