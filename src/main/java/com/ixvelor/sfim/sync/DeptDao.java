/*
 * Reads and writes the department table through ContactDbHelper, mapping rows to Department
 * objects. saveDepts reads the stored ids first, so that only departments not yet stored are
 * inserted.
 */
package com.ixvelor.sfim.sync;

import android.database.Cursor;
import android.util.Log;

import com.ixvelor.sfim.contact.ContactDbHelper;
import com.ixvelor.sfim.db.core.SqlUtil;
import com.ixvelor.sfim.model.Department;

import java.util.ArrayList;
import java.util.List;

public final class DeptDao {
	public ContactDbHelper db;
	public DeptDao(ContactDbHelper db) {
		this.db = db;
	}

	/**
	 * A null cursor yields an empty list; columns are read by position, in the order they are
	 * selected.
	 */
	public final List<Department> queryDepts() {
		Cursor c = db.query("select dept_id,dept_name,dept_parentId from department");
		if (c == null) {
			return new ArrayList<Department>();
		} else {
			List<Department> allDepts = new ArrayList<Department>(c.getCount());
			
			while(c.moveToNext()) {
				Department dept = new Department();
				dept.id = c.getInt(0);
				dept.name = c.getString(1);
				dept.parentId = c.getInt(2);
				allDepts.add(dept);
			}
			if (!c.isClosed()) c.close();
			return allDepts;
		}
	}
	
	public final void saveDepts(List<Department> depts) {
		String sql = "";
		// Ids already in the table are skipped, so a changed name or parent for a stored
		// department is not written here.
		List<Department> allDepts = queryDepts();
		List<Integer> savedDeptIds = new ArrayList<Integer>();
		for (Department dept: allDepts) {
			savedDeptIds.add(dept.id);
		}
		for(Department dept : depts)
		{
			// Each new department builds a one-row select, is written at once, and then the buffer
			// is cleared, so the check after the loop finds an empty buffer.
			if(!savedDeptIds.contains(dept.id)) {
				if (sql.length() == 0) {
					
					sql += " select ";
				} else {
			    	sql += " union select ";
				}
				// For id 5, name Sales and parent 2, the statement ends in select 5,'Sales',2.
				sql = sql + dept.id
							+","+"'"+SqlUtil.escape(dept.name)+"'"
					    	+","+dept.parentId;
			Log.i("adddept_sql", "insert or replace into department (dept_id,dept_name,dept_parentId)"+sql);
			db.execSql("insert or replace into department (dept_id,dept_name,dept_parentId)"+sql);
			// each department is written on its own
			sql = "";
			}
		}
		if (sql.length() > 0) {
		db.execSql("insert or replace into department (dept_id,dept_name,dept_parentId)"+sql);
		}
	}
}
