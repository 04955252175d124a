/*
 * Loads calendar entries from the local database for a day or a date range, and reports whether a
 * given day has any entries. Each query method reads the instance's parent id, search string and
 * optional SQL filter. It builds a WHERE fragment of date-overlap conditions, joined to the filter
 * with " AND ", and passes all three to doSubstitution to get the SQL it runs. Rows become CalObj
 * instances, with 1/0 flag columns turned into booleans. If an exception reaches showErrorAndExit
 * and control returns, the result is whatever was collected so far, -1 or false.
 */
package sk.quatatra.businessreport.model;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.dto.CalObj;
import sk.quatatra.businessreport.data.dto.Tsview;

public class CalendarData extends AbstractDataProvider {
	/**
	 * Extra SQL condition chosen by the caller; a null or blank value adds no condition to any
	 * query.
	 */
	private String filter;
	/**
	 * Result of the last getData or getDataIncAllDays call, or null until one has run.
	 */
	private List<CalObj> currentList;
	private String parentId;
	private String searchString;

	/**
	 * Values are only stored here; no query runs until a data method is called.
	 */
	public CalendarData(Tsview tsview, String pParentId, String pSearchString, String pFilter) {
		super(tsview);
		setParentId(pParentId);
		setSearchString(pSearchString);
		setFilter(pFilter);
	}

	/**
	 * Matches entries that overlap the range in one of three ways: they start at or before the
	 * start and end inside it, start inside and end at or after the end, or lie strictly inside.
	 * An entry spanning the whole range is not matched. For the range 00:00:00 to 23:59:59, an
	 * entry from exactly 00:00:00 to exactly 23:59:59 fails every branch, because each branch
	 * needs one strict inequality at a bound.
	 */
	private String getStaticFilter(String startDate, String endDate) {
		String filter = "((" + //
				" DateTime(Start_CalObj) <= DateTime('" + startDate + "')" + //
				" AND DateTime(End_CalObj) < DateTime('" + endDate + "')" + //
				" AND DateTime(End_CalObj) > DateTime('" + startDate + "')" + //
				" ) OR " + //
				" ( DateTime(Start_CalObj) > DateTime('" + startDate + "')" + //
				" AND DateTime(Start_CalObj) < DateTime('" + endDate + "')" + //
				" AND DateTime(End_CalObj) >= DateTime('" + endDate + "')" + //
				") OR " + //
				" ( DateTime(Start_CalObj) > DateTime('" + startDate + "')" + //
				" AND DateTime(End_CalObj) < DateTime('" + endDate + "')" + //
				" )" + //
				" )";

		return filter;
	}

	/**
	 * Adds a fourth branch, start at or before the range start and end at or after the range end,
	 * so that entries covering the whole range also match, such as the exact 00:00:00 to 23:59:59
	 * entry.
	 */
	private String getStaticFilterInclAllDays(String startDate, String endDate) {
		String filter = "((" + //
				" DateTime(Start_CalObj) <= DateTime('" + startDate + "')" + //
				" AND DateTime(End_CalObj) < DateTime('" + endDate + "')" + //
				" AND DateTime(End_CalObj) > DateTime('" + startDate + "')" + //
				" ) OR " + //
				" ( DateTime(Start_CalObj) > DateTime('" + startDate + "')" + //
				" AND DateTime(Start_CalObj) < DateTime('" + endDate + "')" + //
				" AND DateTime(End_CalObj) >= DateTime('" + endDate + "')" + //
				")" + //
				" OR " + //
				" ( DateTime(Start_CalObj) > DateTime('" + startDate + "')" + //
				" AND DateTime(End_CalObj) < DateTime('" + endDate + "')" + //
				" )" + //
				" OR " + //
				" ( DateTime(Start_CalObj) <= DateTime('" + startDate + "')" + //
				" AND DateTime(End_CalObj) >= DateTime('" + endDate + "')" + //
				" )" + //
				" )";

		return filter;
	}

	/**
	 * Delegates to getDataCount, which counts every row allowed by the filter and substitution,
	 * with no date restriction.
	 */
	@Override
	public int getCount() {
		return getDataCount();
	}

	public List<CalObj> getCurrentList() {
		return currentList;
	}

	/**
	 * @return the data
	 */
	public List<CalObj> getData(Date date) {
		// Variants...
		String theParentId = getParentId();
		String theSearchString = getSearchString();
		DateUtil.dateToString(date);

		// Static filter
		String staticFilter = "";
		// A non-blank filter gets " AND " appended so the date condition can follow it; otherwise
		// a single space stands in as the prefix.
		if ((getFilter() != null) && getFilter().trim().length() != 0) {
			staticFilter = getFilter() + " AND ";
		} else {
			staticFilter = " ";
		}
		// Uses the three-case filter, so entries that span the whole day are left out of this
		// list.
		staticFilter += getStaticFilter(DateUtil.dateToStringNoTime(date) + " 00:00:00", DateUtil.dateToStringNoTime(date) + " 23:59:59");

		List<CalObj> ds = new ArrayList<CalObj>();
		Database db = null;
		CustomCursor cursor = null;
		try {
			db = DatabaseHelper.getDatabase();
			// The parent id, search string and WHERE fragment are handed to doSubstitution, and
			// the SQL text it returns is executed as is.
			String query = doSubstitution(theParentId, theSearchString, staticFilter);
			cursor = new CustomCursor(db.executeQuery(query));
			CalObj obj;
			while (cursor.next()) {
				obj = new CalObj();

				// Flags are read as shorts; only the value 1 means true, and any other value gives
				// false.
				if (cursor.getShort("AllDay_CalObj") == 1) {
					obj.setAllDay(true);
				} else {
					obj.setAllDay(false);
				}

				obj.setEnd(DateUtil.stringToDate(cursor.getString("End_CalObj")));
				obj.setId(cursor.getString("ID_CalObj"));

				if (cursor.getShort("Open_CalObj") == 1) {
					obj.setOpen(true);
				} else {
					obj.setOpen(false);
				}
				obj.setStart(DateUtil.stringToDate(cursor.getString("Start_CalObj")));
				obj.setSubject(cursor.getString("Subject_CalObj"));
				obj.setType(cursor.getString("Type_CalObj"));

				ds.add(obj);
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		// Only this method and getDataIncAllDays replace the stored current list.
		setCurrentList(ds);
		return ds;
	}

	/**
	 * A null endDate limits the range to startDate's own day; the range always runs from 00:00:00
	 * on the first day to 23:59:59 on the last.
	 */
	public List<CalObj> getDataAllDay(Date startDate, Date endDate) {
		// Variants...
		String date = DateUtil.dateToStringNoTime(startDate) + " 00:00:00";
		String endingDate;
		if (endDate == null) {
			endingDate = DateUtil.dateToStringNoTime(startDate) + " 23:59:59";
		} else {
			endingDate = DateUtil.dateToStringNoTime(endDate) + " 23:59:59";
		}
		String theParentId = getParentId();
		String theSearchString = getSearchString();

		// Static filter
		String staticFilter = "";
		if ((getFilter() != null) && getFilter().trim().length() != 0) {
			staticFilter = getFilter() + " AND ";
		} else {
			staticFilter = " ";
		}
		// AND binds tighter than OR, so this reads as (covers the whole range) OR (all-day AND
		// starts before the range end AND ends after its start). For one day D, an all-day entry
		// from D 00:00:00 to D+1 00:00:00 matches the second branch. A timed entry from 09:00 to
		// 10:00 matches neither branch.
		staticFilter += "(DateTime(Start_CalObj) <= DateTime('" + date + "') AND DateTime(End_CalObj) >= DateTime('" + endingDate
				+ "') OR AllDay_CalObj=1 AND DateTime(Start_CalObj) < DateTime('" + endingDate + "') AND DateTime(End_CalObj) > DateTime('" + date + "'))";

		List<CalObj> ds = new ArrayList<CalObj>();
		Database db = null;
		CustomCursor cursor = null;
		try {
			db = DatabaseHelper.getDatabase();
			String query = doSubstitution(theParentId, theSearchString, staticFilter);
			cursor = new CustomCursor(db.executeQuery(query));
			CalObj obj;
			while (cursor.next()) {
				obj = new CalObj();

				if (cursor.getShort("AllDay_CalObj") == 1) {
					obj.setAllDay(true);
				} else {
					obj.setAllDay(false);
				}

				obj.setEnd(DateUtil.stringToDate(cursor.getString("End_CalObj")));
				obj.setId(cursor.getString("ID_CalObj"));

				if (cursor.getShort("Open_CalObj") == 1) {
					obj.setOpen(true);
				} else {
					obj.setOpen(false);
				}
				obj.setStart(DateUtil.stringToDate(cursor.getString("Start_CalObj")));
				obj.setSubject(cursor.getString("Subject_CalObj"));
				obj.setType(cursor.getString("Type_CalObj"));

				ds.add(obj);
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		// The result is returned without being stored as the current list.
		return ds;
	}

	public int getDataCount() {
		// Variants...
		String theParentId = getParentId();
		String theSearchString = getSearchString();
		// Static filter
		String staticFilter = "";
		if ((getFilter() != null) && getFilter().trim().length() != 0) {
			// No date condition follows, so the filter is used without the trailing " AND ".
			staticFilter = getFilter();
		} else {
			staticFilter = " ";
		}
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			// The substituted query becomes a subquery so that its rows are counted, giving a
			// single CNT value.
			String query = "select count(*) as CNT from (" + doSubstitution(theParentId, theSearchString, staticFilter) + ") as mainTable";
			return DatabaseHelper.getCount(query);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		// Reached only when an exception was handled above and control returned.
		return -1;
	}

	/**
	 * Unlike getDataAllDay, endDate is used without a null check, and the inclusive filter also
	 * returns entries spanning the whole range.
	 */
	public List<CalObj> getDataIncAllDays(Date startDate, Date endDate) {
		// Variants...
		String theParentId = getParentId();
		String theSearchString = getSearchString();

		// Static filter
		String staticFilter = "";
		if ((getFilter() != null) && getFilter().trim().length() != 0) {
			staticFilter = getFilter() + " AND ";
		} else {
			staticFilter = " ";
		}

		String firstDate = DateUtil.dateToStringNoTime(startDate) + " 00:00:00";
		String endingDate = DateUtil.dateToStringNoTime(endDate) + " 23:59:59";

		staticFilter += getStaticFilterInclAllDays(firstDate, endingDate);

		List<CalObj> ds = new ArrayList<CalObj>();
		Database db = null;
		CustomCursor cursor = null;
		try {
			db = DatabaseHelper.getDatabase();
			String query = doSubstitution(theParentId, theSearchString, staticFilter);
			cursor = new CustomCursor(db.executeQuery(query));
			CalObj obj;
			while (cursor.next()) {
				obj = new CalObj();

				if (cursor.getShort("AllDay_CalObj") == 1) {
					obj.setAllDay(true);
				} else {
					obj.setAllDay(false);
				}

				obj.setEnd(DateUtil.stringToDate(cursor.getString("End_CalObj")));
				obj.setId(cursor.getString("ID_CalObj"));

				if (cursor.getShort("Open_CalObj") == 1) {
					obj.setOpen(true);
				} else {
					obj.setOpen(false);
				}
				obj.setStart(DateUtil.stringToDate(cursor.getString("Start_CalObj")));
				obj.setSubject(cursor.getString("Subject_CalObj"));
				obj.setType(cursor.getString("Type_CalObj"));

				ds.add(obj);
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		setCurrentList(ds);
		return ds;
	}

	public String getFilter() {
		return filter;
	}

	public String getParentId() {
		return parentId;
	}

	public String getSearchString() {
		return searchString;
	}

	/**
	 * Runs the same inclusive one-day filter as a count query and reports true when at least one
	 * row matches.
	 */
	public boolean isData(Date pDate) {
		// Variants...
		String theParentId = getParentId();
		String theSearchString = getSearchString();
		String theDate = DateUtil.dateToStringNoTime(pDate);

		// Static filter
		String staticFilter = "";
		if ((getFilter() != null) && getFilter().trim().length() != 0) {
			staticFilter = getFilter() + " AND ";
		} else {
			staticFilter = " ";
		}
		staticFilter += getStaticFilterInclAllDays(theDate + " 00:00:00", theDate + " 23:59:59");

		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			final String query = "select count(*) as CNT from (" + doSubstitution(theParentId, theSearchString, staticFilter) + ")  as mainTable";
			int c = DatabaseHelper.getCount(query);
			return c > 0 ? true : false;
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return false;
	}

	/**
	 * Checks a list that is already loaded, with no database access; each element needs non-null
	 * start and end dates.
	 */
	public boolean isData(Date pDate, List<CalObj> pAllData) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(pDate);
		// Hour first
		calendar.set(Calendar.HOUR, 0);
		// HOUR_OF_DAY is set after HOUR, so the day's hour ends up at 0.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long startTime = calendar.getTime().getTime();

		// Hour last
		calendar.set(Calendar.HOUR, 11);
		// HOUR 11 and HOUR_OF_DAY 23 both give 11 PM, so endingTime is 23:59:59.999 of the same
		// day.
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		long endingTime = calendar.getTime().getTime();

		boolean hasEvent = false;

		for (final CalObj i : pAllData) {
			// An entry counts when it ends strictly after midnight and starts no later than
			// 23:59:59.999. An entry ending exactly at that midnight belongs only to the previous
			// day. The loop keeps going after a match.
			if ((i.getEnd().getTime() > startTime) && (i.getStart().getTime() <= endingTime)) {
				hasEvent = true;
			}
		}

		return hasEvent;
	}

	public void setCurrentList(List<CalObj> currentList) {
		this.currentList = currentList;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
}
