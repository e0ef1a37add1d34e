/*
 * Fetches dictionary entries, lectures, specials and tags as JSON over HTTP GET. Each JSON object
 * becomes an entity by reflection in fill, reached through toList for arrays. Some results are
 * saved as LitePal rows so that offline screens can read them back. Every public fetch blocks on
 * the network, so on Android it must run off the main thread. The SQLite side, reached through
 * sqlDbHelper, keeps the search history, the study history and a settings row.
 */
package com.app.minutes.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.minutes.base.Constans;
import com.app.minutes.entity.CommLectureInfo;
import com.app.minutes.entity.CommSpecialInfo;
import com.app.minutes.entity.CommSysDict;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Reads the lecture web service at Constans.SERVER_URL and keeps the local data: the SQLite tables
 * of sqlDbHelper, and the LitePal rows the offline screens read back.
 */
public class minutesCrudService {
	/**
	 * Only a dictionary load for this parent id replaces the stored dictionary rows.
	 */
	private static final String HOME_ROOT_ID = "55555555-5555-5555-5555-555555555555";

	private sqlDbHelper dbHelper;

	public minutesCrudService(Context context) {
		dbHelper = new sqlDbHelper(context);
	}

	/**
	 * The children of the root id are stored in place of the old ones for the offline home.
	 */
	public List<CommSysDict> getDictInfoByUrl(String parentId) throws Exception {
		// Ids and keys are URL-encoded so that characters such as & or spaces do not split the
		// query string.
		List<CommSysDict> lst = toList(new JSONArray(get("dict?parentId=" + encode(parentId))), CommSysDict.class);
		if (HOME_ROOT_ID.equals(parentId)) {
			// The fetch and parse happen before the delete. A load that throws therefore leaves
			// the old rows in place, and a successful one leaves exactly the latest children.
			DataSupport.deleteAll(CommSysDict.class);
			for (CommSysDict dict : lst) {
				dict.save();
			}
		}
		return lst;
	}

	/**
	 * Page 1 is stored under TypeId = catalogId, in place of that catalog's old rows.
	 */
	public List<CommLectureInfo> getLectureInfoByCatalogIdAndPager(String catalogId, int page) throws Exception {
		// Both the catalog id and the page number go into the query; pages are numbered from 1.
		List<CommLectureInfo> lst = toList(new JSONArray(get("lectures?catalogId=" + encode(catalogId) + "&page=" + page)), CommLectureInfo.class);
		// Later pages are returned but not stored, so offline only the first page of each catalog
		// is available.
		if (page == 1) {
			// Rows are scoped by TypeId; e.g. catalog "abc" deletes only rows whose TypeId is
			// "abc", leaving other catalogs' stored pages alone.
			DataSupport.deleteAll(CommLectureInfo.class, "TypeId =?", catalogId);
			for (CommLectureInfo lecture : lst) {
				lecture.setTypeId(catalogId);
				lecture.save();
			}
		}
		return lst;
	}

	/**
	 * Each lecture is stored under TypeId = the page number, in place of the page's old rows once the
	 * page has come.
	 */
	public List<CommLectureInfo> getLectureInfoOrderByHits(int page) throws Exception {
		List<CommLectureInfo> lst = toList(new JSONArray(get("lectures?order=hits&page=" + page)), CommLectureInfo.class);
		// Every page is stored: page 2 under TypeId "2", and so on. The delete runs only after the
		// fetch has succeeded, so a failed load keeps that page's old rows.
		DataSupport.deleteAll(CommLectureInfo.class, "TypeId =?", String.valueOf(page));
		for (CommLectureInfo lecture : lst) {
			lecture.setTypeId(String.valueOf(page));
			lecture.save();
		}
		return lst;
	}

	public List<CommLectureInfo> getLectureInfoBySearchKey(String key, int page) throws Exception {
		// Search results are returned only and never stored.
		return toList(new JSONArray(get("lectures?key=" + encode(key) + "&page=" + page)), CommLectureInfo.class);
	}

	public CommLectureInfo getLectureInfoById(String lectureId) throws Exception {
		// Expects a single JSON object, not an array.
		return fill(new JSONObject(get("lecture?id=" + encode(lectureId))), CommLectureInfo.class);
	}

	/**
	 * The hot search tags, each in lname.
	 */
	public List<CommLectureInfo> getTagInfoFromWeb() throws Exception {
		return toList(new JSONArray(get("tags")), CommLectureInfo.class);
	}

	/**
	 * The specials of the home banner.
	 */
	public List<CommSpecialInfo> getSpecialByUrl() throws Exception {
		return toList(new JSONArray(get("banner")), CommSpecialInfo.class);
	}

	/**
	 * With an empty key (the list of all specials) each special is stored under specialType = the
	 * page number, in place of the page's old rows once the page has come. Search results are not
	 * stored.
	 */
	public List<CommSpecialInfo> getSecialList(int page, String key) throws Exception {
		// URLEncoder.encode throws NullPointerException on null, so the key must not be null.
		List<CommSpecialInfo> lst = toList(new JSONArray(get("specials?page=" + page + "&key=" + encode(key))), CommSpecialInfo.class);
		if ("".equals(key)) {
			DataSupport.deleteAll(CommSpecialInfo.class, "specialType =?", String.valueOf(page));
			for (CommSpecialInfo special : lst) {
				special.setSpecialType(String.valueOf(page));
				special.save();
			}
		}
		return lst;
	}

	public CommSpecialInfo getSpecialInfoByUrl(String specialId) throws Exception {
		return fill(new JSONObject(get("special?id=" + encode(specialId))), CommSpecialInfo.class);
	}

	public List<CommLectureInfo> getSpecialCourseLstBySpecialId(String specialId) throws Exception {
		return toList(new JSONArray(get("special/lectures?id=" + encode(specialId))), CommLectureInfo.class);
	}

	/**
	 * A new key gets a row with count 1; a known key has its count raised by one.
	 */
	public void InsertSearchInfo(String key) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Only whether a matching row exists matters, so just K_ID is selected and the cursor is
		// closed before writing.
		Cursor c = db.query("SEARCH_HISTORY_INFO", new String[] { "K_ID" }, "K_NAME = ?", new String[] { key }, null, null, null);
		boolean known = c.moveToFirst();
		c.close();
		if (known) {
			// The count is raised inside SQL in one statement; e.g. a stored count of 3 becomes 4.
			db.execSQL("UPDATE SEARCH_HISTORY_INFO SET K_COUNT = K_COUNT + 1 WHERE K_NAME = ?", new Object[] { key });
		} else {
			ContentValues values = new ContentValues();
			// A random UUID serves as the row id of a new key.
			values.put("K_ID", UUID.randomUUID().toString());
			values.put("K_NAME", key);
			values.put("K_COUNT", 1);
			db.insert("SEARCH_HISTORY_INFO", null, values);
		}
	}

	public void deleteAllDataRows(String table) {
		// Deletes every row of the named table.
		dbHelper.getWritableDatabase().delete(table, null, null);
	}

	/**
	 * The caller closes the cursor; null when the query fails.
	 */
	public Cursor findList(String table, String[] columns, String selection, String[] args,
			String groupBy, String having, String orderBy) {
		return dbHelper.findList(dbHelper.getReadableDatabase(), table, columns, selection, args, groupBy, having, orderBy);
	}

	/**
	 * Sets SYS_INDEX to "1" and stamps UPDATE_DATE on the ALREADY_READ_HELP row. If that row does
	 * not exist, nothing changes.
	 */
	public void UpdateUserAleadyReadHelp() {
		ContentValues values = new ContentValues();
		values.put("SYS_INDEX", "1");
		values.put("UPDATE_DATE", now());
		dbHelper.getWritableDatabase().update("SYS_SETTING_INFO", values, "SYS_ID = ?", new String[] { "ALREADY_READ_HELP" });
	}

	/**
	 * Records a played lecture in the study history: one row per lecture, dated now.
	 */
	public void InsertHistoryInfo(CommLectureInfo lecture) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deleting the lecture's old row first keeps one row per lecture. Replaying a lecture
		// therefore moves it to the newest CREATE_DATE instead of adding a duplicate.
		db.delete("PAD_HISTORY_INFO", "L_ID = ?", new String[] { lecture.getLid() });
		ContentValues values = new ContentValues();
		values.put("L_ID", lecture.getLid());
		values.put("L_NAME", lecture.getLname());
		values.put("L_POINT", lecture.getLpoint());
		values.put("L_IMG", lecture.getLimg());
		values.put("L_TEACHER", lecture.getLteacher());
		values.put("L_CATALOG", lecture.getCatalogName());
		values.put("L_LENGTH", lecture.getLlength());
		values.put("CREATE_DATE", now());
		db.insert("PAD_HISTORY_INFO", null, values);
	}

	private static String now() {
		// The fields are fixed-width and year-first, so these strings sort in time order when
		// compared as text.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}

	private static String encode(String value) throws Exception {
		// Uses UTF-8 percent-encoding; spaces become "+".
		return URLEncoder.encode(value, "UTF-8");
	}

	/**
	 * The body of a GET of SERVER_URL + path; anything but 200 throws.
	 */
	private static String get(String path) throws Exception {
		// SERVER_URL is read on every call, so changing it redirects all later requests. It must
		// end with "/", because the paths passed here have none at the front.
		HttpURLConnection conn = (HttpURLConnection) new URL(Constans.SERVER_URL + path).openConnection();
		try {
			// getResponseCode sends the request. A refused connection throws IOException here
			// rather than returning a code.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// read may return fewer bytes than the 4096 asked for, so only n bytes are written on
			// each pass, until -1 marks the end of the stream.
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8, whatever charset the response declares.
			return out.toString("UTF-8");
		} finally {
			// disconnect runs even when the status check or the read throws.
			conn.disconnect();
		}
	}

	private static <T> List<T> toList(JSONArray array, Class<T> type) throws Exception {
		List<T> lst = new ArrayList<T>();
		// Each element must be a JSON object; getJSONObject throws on anything else, and the whole
		// list fails.
		for (int i = 0; i < array.length(); i++) {
			lst.add(fill(array.getJSONObject(i), type));
		}
		return lst;
	}

	/**
	 * A new entity whose String fields are set from the JSON keys of the same name.
	 */
	private static <T> T fill(JSONObject json, Class<T> type) throws Exception {
		// newInstance needs an accessible no-argument constructor on the entity class.
		T entity = type.newInstance();
		// getDeclaredFields sees only fields declared on the class itself, not inherited ones.
		// Only String fields whose exact name is a JSON key are set; e.g. key "lname" fills field
		// lname. Extra keys are ignored, and fields with no key stay null.
		for (Field field : type.getDeclaredFields()) {
			if (field.getType() == String.class && json.has(field.getName())) {
				field.setAccessible(true);
				field.set(entity, json.getString(field.getName()));
			}
		}
		return entity;
	}
}
