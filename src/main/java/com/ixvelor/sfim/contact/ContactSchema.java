/*
 * Lists the contact database's two tables, buddylist and department, each with its creation
 * script.
 */
package com.ixvelor.sfim.contact;

import com.ixvelor.sfim.db.core.TableSchema;

/**
 * 联系人库表定义
 */
public final class ContactSchema extends TableSchema {

	/**
	 * Shared instance that ContactDbHelper returns as its schema.
	 */
	public static final ContactSchema instance = new ContactSchema();

	public ContactSchema() {
		super(new TableDef[]{new TableDef("buddylist").withScript(new BuddyTableSchema()),
                new TableDef("department").withScript(new DepartmentTableSchema())});
	}
}
