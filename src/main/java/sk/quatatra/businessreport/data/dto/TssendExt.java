package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Hashtable;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;

/**
 * msgSubject, msgBody and copyFor are not TSSEND columns. They are filled from the row returned by
 * the query stored in FSSQLS.
 */
public class TssendExt extends Tssend {

	String	msgSubject;
	String	msgBody;
	String	copyFor;

	private static TssendExt fetchRow(CustomCursor row) throws IOException {
		TssendExt send = new TssendExt();
		send.setIdsend(row.getString("IDSEND"));
		send.setIdtext(row.getString("IDTEXT"));
		send.setFsform(row.getString("FSFORM"));
		send.setFssqls(row.getString("FSSQLS"));
		// FBDELE is true only when the stored short is exactly 1.
		send.setFbdele(row.getShort("FBDELE") == 1);
		return send;
	}

	/**
	 * These lower-case names must match the column names or aliases produced by the FSSQLS query.
	 */
	private static void fetchTemplateRow(CustomCursor row, TssendExt send) throws IOException {
		send.setMsgSubject(row.getString("msg_subject"));
		send.setMsgBody(row.getString("msg_body"));
		send.setCopyFor(row.getString("copy_for"));
	}

	/**
	 * Vrati objekt email. Nacita riadok z tabulky tssend podla idsend a doplni
	 * predmet, telo a kopiu spravy pomocou SQL prikazu ulozeneho v poli FSSQLS.
	 * 
	 * @param emailID
	 * @param substitutions
	 * @return TssendExt.
	 */
	public static TssendExt read(String emailID, Hashtable<String, String> substitutions) {
		Database localDatabase = null;
		TssendExt tssendExt = null;

		CustomCursor cursor = null;
		try {
			localDatabase = DatabaseHelper.getLocalDatabase();
			String[] paramValues = new String[1];
			paramValues[0] = emailID;
			cursor = new CustomCursor(localDatabase.executeQuery("select * from tssend where idsend = ?", paramValues));
			// Returns null when no TSSEND row has this id. The template is read only for a found
			// row.
			if (cursor.next()) {
				tssendExt = fetchRow(cursor);
				readTemplate(localDatabase, tssendExt, substitutions);
			}

		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(localDatabase);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}

		return tssendExt;
	}

	/**
	 * Vykona SQL prikaz z pola FSSQLS, v ktorom sa premenne nahradia hodnotami
	 * zo substitutions, a z prveho riadku nacita msg_subject, msg_body a copy_for.
	 * 
	 * @param tssendExt TssendExt. Z pola fssqls sa berie retazec obsahujuci SQL.
	 * @param substitutions
	 * @throws IOException
	 */
	private static void readTemplate(Database localDatabase, TssendExt tssendExt, Hashtable<String, String> substitutions) throws IOException {

		// Substitution runs before execution, so the stored SQL may contain placeholders that only
		// substitutions can fill.
		String sql = DatabaseHelper.doSubstitution(tssendExt.getFssqls(), substitutions);
		CustomCursor cursor = new CustomCursor(localDatabase.executeQuery(sql));
		try {
			// If the template query returns no rows, subject, body and copy stay null.
			if (cursor.next()) {
				fetchTemplateRow(cursor, tssendExt);
			}
		} finally {
			DatabaseHelper.close(cursor);
		}
	}

	public String getCopyFor() {
		return copyFor;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public String getMsgSubject() {
		return msgSubject;
	}

	public void setCopyFor(String copyFor) {
		this.copyFor = copyFor;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public void setMsgSubject(String msgSubject) {
		this.msgSubject = msgSubject;
	}

}
