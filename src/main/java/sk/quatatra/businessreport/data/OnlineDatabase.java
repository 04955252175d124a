/*
 * Implements the Database interface by sending SQL through a Synchronization object instead of
 * running it locally. Each call wraps one or more statements in a map holding a "queries" list,
 * where each entry has "sql" and usually "params". The map is turned into a Result and passed to
 * the shared Synchronization object made in the constructor. Replies come back as a list of
 * OnlineDatabaseCursor objects, one per statement in request order. createCursors builds such
 * cursors from a reply Result, and load sends one batch for several IMultiLoadable objects.
 */
package sk.quatatra.businessreport.data;

import com.codename1.db.Cursor;
import com.codename1.db.Database;
import com.codename1.processing.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sk.quatatra.businessreport.Settings;
import sk.quatatra.businessreport.network.Synchronization;
import sk.quatatra.businessreport.view.CustomText;

public class OnlineDatabase extends Database {
	private Synchronization synch;
	/**
	 * Marker a caller can put among the parameters of executeQuery(String, String[]); it is
	 * matched ignoring case, left out of the parameters sent, and selects the call without
	 * progress display.
	 */
	public static String DONT_DISPLAY_PROGRESS = "@dontDisplayProgress@";

	public OnlineDatabase() {
		super();
		// The SSL setting is read as text; Boolean.parseBoolean gives true only for "true" in any
		// case, and false for anything else, including null.
		synch = new Synchronization(Boolean.parseBoolean(new Settings()
				.getSsl()));
	}

	/**
	 * Returns the first cursor from createCursors, or null when the reply has no results; a null
	 * Result still yields an empty cursor, not null.
	 */
	public static OnlineDatabaseCursor createCursor(Result result) {
		OnlineDatabaseCursor cursor = null;
		List<OnlineDatabaseCursor> ret = createCursors(result);
		if (ret.size() > 0)
			cursor = ret.get(0);

		return cursor;
	}

	public static List<OnlineDatabaseCursor> createCursors(Result result) {
		List<OnlineDatabaseCursor> ret = new ArrayList<OnlineDatabaseCursor>();
		if (result == null) {
			ret.add(new OnlineDatabaseCursor(null));
		} else {
			// Each entry of the results list is a map with "columns" and "rows" and becomes one
			// cursor, keeping reply order.
			List rets = (List) result.get("//results");
			for (Object lrs : rets) {
				ret.add(new OnlineDatabaseCursor((Map) lrs));
			}
		}

		return ret;
	}

	/**
	 * Copies the array into a new list; a null array gives an empty list, so a "params" key is
	 * still sent.
	 */
	public static List<String> toList(String[] blobs) {
		List<String> ret = new ArrayList<String>();
		if (blobs != null) {
			for (String blob : blobs) {
				ret.add(blob);
			}
		}
		return ret;
	}

	@Override
	public void beginTransaction() throws IOException {
		throw new RuntimeException("not implemented");

	}

	@Override
	public void close() throws IOException {
	}

	@Override
	public void commitTransaction() throws IOException {
		throw new RuntimeException("not implemented");

	}

	@Override
	public void execute(String query) throws IOException {
		// This overload sends no "params" key at all, while the blobs overload sends an empty list
		// when blobs is null.
		Map<String, Object> result = new HashMap<String, Object>();
		List querys = new ArrayList();
		result.put("queries", querys);
		Map<String, Object> query1 = new HashMap<String, Object>();
		query1.put("sql", query);
		querys.add(query1);

		Result res = Result.fromContent(result);
		synch.executeQuery(res, false);
	}

	@Override
	public void execute(String query, String[] blobs) throws IOException {
		Map<String, Object> result = new HashMap<String, Object>();
		List querys = new ArrayList();
		result.put("queries", querys);
		Map<String, Object> query1 = new HashMap<String, Object>();
		query1.put("sql", query);
		query1.put("params", toList(blobs));
		querys.add(query1);

		Result res = Result.fromContent(result);
		synch.executeQuery(res, false);

	}

	/**
	 * The caller's list is sent as given, so each map needs the same "sql" and optional "params"
	 * shape the other methods build.
	 */
	public void execute(List<Map<String, Object>> queries) throws IOException {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("queries", queries);

		Result res = Result.fromContent(result);
		synch.executeQuery(res, false);

	}

	@Override
	public Cursor executeQuery(String query) throws IOException {
		Map<String, Object> result = new HashMap<String, Object>();
		List querys = new ArrayList();
		result.put("queries", querys);
		Map<String, Object> query1 = new HashMap<String, Object>();
		query1.put("sql", query);
		querys.add(query1);

		Result res = Result.fromContent(result);
		List<OnlineDatabaseCursor> resRet = synch.executeQuery(res, false);

		// Only the first cursor of the reply is returned, or null if the reply held none.
		Cursor ret = null;
		if (resRet.size() > 0) {
			ret = resRet.get(0);
		}
		return ret;
	}

	@Override
	public Cursor executeQuery(String query, String[] blobs) throws IOException {
		Map<String, Object> result = new HashMap<String, Object>();
		List querys = new ArrayList();
		result.put("queries", querys);
		Map<String, Object> query1 = new HashMap<String, Object>();
		query1.put("sql", query);

		List<String> params = new ArrayList<String>();
		// For blobs {"7", "@DONTDISPLAYPROGRESS@"} the parameters sent are ["7"] and
		// executeQueryNoProgress is used; the marker may sit at any position.
		boolean displayProgress = true;
		if (blobs != null) {
			for (String blob : blobs) {
				if (DONT_DISPLAY_PROGRESS.equalsIgnoreCase(blob)) {
					displayProgress = false;
				} else {
					params.add(blob);
				}
			}
		}

		query1.put("params", params);
		querys.add(query1);

		Result res = Result.fromContent(result);
		List<OnlineDatabaseCursor> resRet;
		if (displayProgress) {
			resRet = synch.executeQuery(res, false);
		} else {
			resRet = synch.executeQueryNoProgress(res, false);
		}

		Cursor ret = null;
		if (resRet.size() > 0) {
			ret = resRet.get(0);
		}
		return ret;
	}

	public void load(List<IMultiLoadable> multiLoadables) throws IOException {
		Map<String, Object> result = new HashMap<String, Object>();
		List querys = new ArrayList();
		result.put("queries", querys);

		for (IMultiLoadable ml : multiLoadables) {
			Map<String, Object> query1 = new HashMap<String, Object>();
			query1.put("sql", ml.getReadQuery());

			// Loadables without an id send no "params" key, so their read query goes out with no
			// parameters.
			if (ml.getId() != null) {
				query1.put("params", Arrays.asList(ml.getId()));
			}

			querys.add(query1);
		}

		Result res = Result.fromContent(result);
		List<OnlineDatabaseCursor> resRet = synch.executeQuery(res, false);
		// Cursors are matched to loadables by position, so the reply needs at least one cursor per
		// loadable in request order; a shorter list makes get throw IndexOutOfBoundsException.
		int i = 0;
		for (IMultiLoadable ml : multiLoadables) {
			OnlineDatabaseCursor crs = resRet.get(i++);
			// Only the first row is handed over, wrapped in a CustomCursor; a loadable whose
			// result has no rows is left untouched.
			if (crs.next()) {
				ml.populate(new CustomCursor(crs));
			}
		}
	}

	@Override
	public void rollbackTransaction() throws IOException {
		throw new RuntimeException("not implemented");

	}

	public void updateBigData(String query, List<String> params) {
		Map<String, Object> result = new HashMap<String, Object>();
		List querys = new ArrayList();
		result.put("queries", querys);

		Map<String, Object> query1 = new HashMap<String, Object>();
		query1.put("sql", query);
		query1.put("params", params);

		querys.add(query1);
		Result res = Result.fromContent(result);
		// Same single-statement shape as execute, plus the localised "lblCopyingFromDevice" text
		// for the synchronisation call.
		synch.executeQuery(res, false, CustomText.get("lblCopyingFromDevice"));
	}

	public void updateBinaryData(String query, List<byte[]> params) {
		Map<String, Object> result = new HashMap<String, Object>();
		List querys = new ArrayList();
		result.put("queries", querys);

		// Byte arrays are turned into strings by DatabaseHelper.toBase64 before sending, and true
		// is passed where the other calls pass false; OnlineDatabaseRow.getBlob decodes Base64 on
		// the way back.
		List<String> base64Params = DatabaseHelper.toBase64(params);

		Map<String, Object> query1 = new HashMap<String, Object>();
		query1.put("sql", query);
		query1.put("params", base64Params);

		querys.add(query1);
		Result res = Result.fromContent(result);
		synch.executeQuery(res, true, CustomText.get("lblCopyingFromDevice"));

	}
}
