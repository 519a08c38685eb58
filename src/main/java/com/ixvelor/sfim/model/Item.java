/*
 * Common view of tree entries: a type tag and a text id.
 */
package com.ixvelor.sfim.model;

public interface Item {

	String getType();

	String getId();
}
