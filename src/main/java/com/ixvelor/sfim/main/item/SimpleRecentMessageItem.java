/*
 * Adds nothing to RecentMessageItem, so its rows bind and summarise identically.
 */
package com.ixvelor.sfim.main.item;

public class SimpleRecentMessageItem extends RecentMessageItem {
}
