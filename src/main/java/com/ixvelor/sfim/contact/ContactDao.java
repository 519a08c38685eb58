/*
 * Reads and writes contact rows in buddylist through the helper given at construction, building
 * every SQL statement as a string. Each query names the same eighteen columns in one fixed order,
 * and readBuddy maps a cursor row to a UserInfo by position, so the select lists, the insert
 * column list in saveAll and readBuddy must change together. Text values are placed between single
 * quotes after escaping, and a null cursor counts as no rows.
 */
package com.ixvelor.sfim.contact;

import android.database.Cursor;
import android.util.Log;

import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.db.core.SqlUtil;
import com.ixvelor.sfim.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人表操作
 */
public final class ContactDao {
	/**
	 * Every statement in this class goes through this helper's query or execSql.
	 */
	public ContactDbHelper db;

	public ContactDao(ContactDbHelper db) {
		this.db = db;
	}

	/**
	 * 读联系人实体
	 */
	private static UserInfo readBuddy(Cursor cursor) {
		// Reads by column index, not name: index 3 is type and 4 is gender, matching the select
		// lists rather than the table's declared order. The favorite column fills relation and
		// coworker fills kind, the same pairing saveAll writes back.
		UserInfo item = new UserInfo();
		item.account = cursor.getString(0);
		item.name = cursor.getString(1);
		item.imgUrl = cursor.getString(2);
		item.buddyType = UserInfo.BuddyType.fromValue(cursor.getInt(3));
		item.gender = cursor.getInt(4);
		item.birthday = cursor.getString(5);
		item.signature = cursor.getString(6);
		item.pinyin = cursor.getString(7);
		item.py = cursor.getString(8);
		item.revision = cursor.getInt(9);
		item.mobile = cursor.getString(10);
		item.telephone = cursor.getString(11);
		item.email = cursor.getString(12);
		item.deptId = cursor.getInt(13);
		item.deptName = cursor.getString(14);
		item.position = cursor.getString(15);
		item.relation = cursor.getInt(16);
        item.kind = cursor.getInt(17);
		return item;
	}

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeQuotes(String value) {
        // Doubles each single quote so the value can sit inside a quoted literal, e.g. a'b becomes
        // a''b. Null stays null, and once concatenated into SQL it becomes the text null.
        return value == null ? null : value.replace("'", "''");
    }

     /**
      * Returns the first matching row as a UserInfo, or null when nothing matches or the cursor is
      * null.
      */
     public UserInfo findBuddy(String account){
         account = escapeQuotes(account);
         String sql = "select "
                 + "account,name,icon,type,gender,birthday,signature,pinyin,py,"
                 + "revision,mobile,telephone,email,dept_id,dept_name,position,favorite,coworker from buddylist where account='" + account + "'";
         Cursor cursor = db.query(sql);
         UserInfo buddy = null;
         if (cursor != null) {
             // Since the key is (account, dept_id), an account under several departments has
             // several rows; with no ORDER BY, which one comes first is not fixed.
             if (cursor.moveToNext()) {
                 buddy = readBuddy(cursor);
             }
             if (!cursor.isClosed()) {
                 cursor.close();
             }
         }
         return buddy;
     }
	/**
	 * 获取所有联系人
	 */
	public List<UserInfo> listAll() {
		// Returns every row sorted by account; an account in several departments appears once per
		// dept_id.
		String sql = "select "
				+ "account,name,icon,type,gender,birthday,signature,pinyin,py,"
				+ "revision,mobile,telephone,email,dept_id,dept_name,position,favorite,coworker from buddylist ORDER BY account ";
		Cursor cursor = db.query(sql);
		List<UserInfo> result;
		if (cursor == null) {
			result = new ArrayList<>();
		} else {
			// Sizing the list to the row count avoids regrowing it while rows are added.
			result = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				result.add(readBuddy(cursor));
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

    /**
     * 逐条写入联系人
     */
    public void saveAll(List<UserInfo> buddies) {
            // Each buddy is written with its own statement, so N buddies run N inserts and an
            // empty list runs none.
            String SQLInsBuddies = "";
            // A null list throws NullPointerException here, as does a buddy whose buddyType is
            // null.
            for (UserInfo buddy : buddies) {
                // Values follow the column order of the insert below: text fields are escaped and
                // quoted, type, gender, dept_id, favorite and coworker go in as bare numbers, and
                // revision is wrapped in quotes.
                String select = (SQLInsBuddies.length() == 0 ? " select " : " union select ")
                        + " '" + escapeQuotes(buddy.account) + "',"
                        + "'" + SqlUtil.escape(buddy.name) + "',"
                        + "'" + escapeQuotes(buddy.imgUrl) + "',"
                        + buddy.buddyType.value + ","
                        + buddy.gender + ","
                        + "'" + escapeQuotes(JsonParser.orEmpty(buddy.birthday)) + "',"
                        + "'" + escapeQuotes(JsonParser.orEmpty(buddy.getSignature())) + "',"
                        + "'" + escapeQuotes(buddy.pinyin) + "',"
                        + "'" + escapeQuotes(buddy.py) + "',"
                        + "'" + buddy.revision + "',"
                        + "'" + escapeQuotes(JsonParser.orEmpty(buddy.mobile)) + "',"
                        + "'" + escapeQuotes(JsonParser.orEmpty(buddy.telephone)) + "',"
                        + "'" + escapeQuotes(JsonParser.orEmpty(buddy.email)) + "',"
                        + buddy.deptId + ","
                        + "'" + escapeQuotes(JsonParser.orEmpty(buddy.deptName)) + "',"
                        + "'" + escapeQuotes(JsonParser.orEmpty(buddy.position)) + "',"
                        + buddy.relation + ","
                        + buddy.kind;
                // insert or replace keys on (account, dept_id): an existing pair is overwritten,
                // while a new dept_id adds another row for the same account.
                db.execSql("insert or replace into buddylist ("
                        + "account,name,icon,type,gender,birthday,signature,pinyin,py,revision,mobile,telephone,email,dept_id,dept_name,position,favorite,coworker"
                        + ")"
                        + select);
            }
            if (SQLInsBuddies.length() > 0) {
                db.execSql("insert or replace into buddylist ("
                        + "account,name,icon,type,gender,birthday,signature,pinyin,py,revision,mobile,telephone,email,dept_id,dept_name,position,favorite,coworker"
                        + ")"
                        + SQLInsBuddies);
            }
    }

    /**
     * 通过帐号名查找联系人
     */
    public UserInfo findBuddyByAccount(String account) {
        // Same query and result as findBuddy, with the account placed by String.format instead of
        // concatenation.
        account = escapeQuotes(account);
        String sql = String.format("select "
                + "account,name,icon,type,gender,birthday,signature,pinyin,py,"
                + "revision,mobile,telephone,email,dept_id,dept_name,position,favorite,coworker from buddylist where account='%s'", account);
        Cursor cursor = db.query(sql);
        UserInfo buddy = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                buddy = readBuddy(cursor);
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return buddy;
    }

    /**
     * 获取所收藏的联系人列表
     */
    public List<UserInfo> listFavorites() {
        // Keeps rows whose favorite flag, stored from UserInfo.relation, equals 1.
        String sql = "select "
                + "account,name,icon,type,gender,birthday,signature,pinyin,py,"
                + "revision,mobile,telephone,email,dept_id,dept_name,position,favorite,coworker from buddylist where favorite='1' ORDER BY account ASC";
        Cursor cursor = db.query(sql);
        List<UserInfo> result;
        if (cursor == null) {
            result = new ArrayList<>();
        } else {
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(readBuddy(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 获取所收藏及同事的联系人列表
     */
    public List<UserInfo> listFavoritesAndCoworkers() {
        // A row with both flags set still appears once; with no ORDER BY the order is not fixed.
        String sql = "select "
                + "account,name,icon,type,gender,birthday,signature,pinyin,py,"
                + "revision,mobile,telephone,email,dept_id,dept_name,position,favorite,coworker from buddylist where favorite='1' or coworker='1'";
        Cursor cursor = db.query(sql);
        List<UserInfo> result;
        if (cursor == null) {
            result = new ArrayList<>();
        } else {
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(readBuddy(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 联系人搜索
     */
    public List<UserInfo> search(String key) {
        // The key is matched as a substring of seven columns, e.g. key li gives name like '%li%';
        // quotes are escaped, but % and _ in the key still act as LIKE wildcards.
        key = escapeQuotes(key);
        String sql = "select "
                + "account,name,icon,type,gender,birthday,signature,pinyin,py,"
                + "revision,mobile,telephone,email,dept_id,dept_name,position,favorite,coworker from buddylist where account like '%"
                + key + "%' or mobile like '%" + key + "%' or telephone like '%" + key + "%' or name like '%" + key + "%'" +
                " or pinyin like '%" +key + "%' or py like '%" + key + "%' or dept_Name like '%" + key + "%'";
        // Logs the full statement, search text included, at info level.
        Log.i("search sql", sql);
        Cursor cursor = db.query(sql);
        List<UserInfo> result;
        if (cursor == null) {
            result = new ArrayList<>();
        } else {
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(readBuddy(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
