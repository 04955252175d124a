/*
 * Provides static access to the app's database. getLocalDatabase lazily opens the on-device
 * database and getOnlineDatabase lazily creates an OnlineDatabase, and each is cached in a static
 * field. getDatabase picks one of them from the session manager's online flag. Changes usually go
 * through execute, which runs the SQL and refreshes the persistence object. In offline mode it
 * also saves the SQL as a TSRPLC replication record and writes a TSULOG entry. Synchronization
 * scripts from the server hold statements separated by '~'; they are read in chunks, a partial
 * last statement is carried to the next chunk, and the whole run is one transaction that is rolled
 * back on IOException. Because close(Database) does nothing, the cached connections stay open
 * across all callers.
 */
package sk.quatatra.businessreport.data;

import com.codename1.components.Progress;
import com.codename1.db.Cursor;
import com.codename1.db.Database;
import com.codename1.db.Row;
import com.codename1.io.FileSystemStorage;
import com.codename1.io.Log;
import com.codename1.ui.Display;
import com.codename1.ui.Label;
import com.codename1.util.Base64;
import com.codename1.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.Settings;
import sk.quatatra.businessreport.common.BufferedReader;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.TsrplcExt;
import sk.quatatra.businessreport.data.dto.Tstxtl;
import sk.quatatra.businessreport.data.dto.TsulogExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.helper.DocumentHelper;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.network.Synchronization;
import sk.quatatra.businessreport.view.CustomProgress;

public class DatabaseHelper {
	/**
	 * Name passed both to Database.openOrCreate and to Database.delete, so deleting and reopening
	 * always target the same file.
	 */
	private static String DATABASE_NAME = "br_busrep";
    /**
     * Cached local connection, created on first use by getLocalDatabase and cleared by
     * deleteDatabase and removeDatabaseInstance.
     */
    public static Database db = null;
    /**
     * Cached online connection, created on first use by getOnlineDatabase and cleared only by
     * removeDatabaseInstance.
     */
    public static OnlineDatabase odb = null;

    /**
     * Result codes returned by the script executors; SYNC_OK (0) means the whole script was
     * applied and committed, every other value means nothing was applied.
     */
    public static int SYNC_RESET_DB = 1;
    public static int SYNC_DB_NOT_EXIST = 2;
    public static int SYNC_EMPTY_RESPONSE = 3;
    public static int SYNC_ERROR = 4;
    public static int SYNC_DEVICE_ID_FAILED = 5;
    public static int SYNC_OK = 0;

    /**
     * One-byte pattern used by executeScriptByteImpl to find and split on statement separators in
     * raw bytes.
     */
    private static byte[] tilde = new byte[] {(byte)'~'};
 
    // Message tags
    public static String LOG_MESSAGE_DELETE = "VymazanaPolozkaLog";
    /**
     * Passed to writeTsulog as idTsTxtl; the text for the tag is looked up in Tstxtl in the user's
     * language, and "%s" in it is replaced by the record name.
     */
    public static String LOG_MESSAGE_INSERT = "PridanaPolozkaLog";
    public static String LOG_MESSAGE_UPDATE = "UpravenaPolozkaLog";

    // SQL query tags
    public static String QUERY_GET_VIEW_INFO = "MobileGetViewInfo";
    /**
     * Keys stored in column FSITXT of TSSQLS; getQuery uses them to load the SQL text kept in
     * FMSQLT.
     */
    public static String QUERY_OPEN_ACTIVITIES = "MobileOpenActivities"; 
    public static String QUERY_GET_FIELDS_DEFINITION_FOR_FORM = "MobileGetFldDefsForForm";
    public static String QUERY_GET_FORM_COMPANY_DATA = "MobileGetFormCompanyData";
    public static String QUERY_GET_FORM_CONTACT_DATA = "MobileGetFormContactData";  
    public static String QUERY_GET_FORM_OPEN_ACTIVITY_DATA = "MobileGetFormOpenActivityData";

    // maximum size of textarea length
    public static int TEXT_AREA_MAX_SIZE = 8192;

    /**
     * File under the default data directory that holds the downloaded sync script; splitFile
     * writes its parts as this name plus a number, for example "tmp.bin0", "tmp.bin1".
     */
    private static String TEMP_SYNC_FILE = "tmp.bin";

    /**
     * Written into FSAPID of every log record that writeTsulog builds.
     */
    private static String APP_ID = "BRMobile";

    /**
     * Returns a connection to the local database. The caller is responsible for
     * closing the connection at the end of the connection after use.
     * 
     * @return connection to the local database. The caller is responsible for
     *         closing the connection
     * @throws IOException
     */
    public static Database getLocalDatabase() throws IOException {
        // Opened only once; later calls return the same object, so callers share one connection
        // and must not close it.
        if (db == null) {
            db = Database.openOrCreate(DATABASE_NAME);
        }
        return db;
    }

    public static OnlineDatabase getOnlineDatabase() throws IOException {
        // Both branches return the same cached field; the first call constructs it.
        if (odb == null) {
            odb = new OnlineDatabase();
            return odb;
        }
        return odb;
    }

    /**
     * Returns a connection to the database. The caller is responsible for
     * closing the connection at the end of the connection after use.
     * 
     * @return connection to the database. The caller is responsible for closing
     *         the connection
     * @throws IOException
     */
    public static Database getDatabase() throws IOException {
        // Until Settings is initialized the local database is always used; after that the choice
        // follows the session manager flag, which getDatabase(String) and removeDatabaseInstance
        // set.
        if (!Settings.isInitialized() || !BRMobileBase.getSm().isMobileOnline()) {
            return getLocalDatabase();
        }
        return getOnlineDatabase();
    };

    /**
     * Chooses the online or the local database according to the settings of the given user
     * and stores the chosen mode.
     */
    public static Database getDatabase(String userLoginName) throws IOException {
        // The mode comes from the user's settings record and is written back into the session
        // manager, so later calls to the parameterless getDatabase follow the same mode.
        if (!Settings.isInitialized() || !TsusetExt.isMobileOnline(userLoginName)) {
        	BRMobileBase.getSm().setMobileOnline(false);
            return getLocalDatabase();
        }
        BRMobileBase.getSm().setMobileOnline(true);
        return getOnlineDatabase();
    };

    /**
     * Removes the singleton instances of both online and offline (local) database.
     * Usually used in order to make sure that at particular time no one of them is kept 
     * in cache (reused later on).
     */
    public static void removeDatabaseInstance() {
    	// Dropping the references makes the next getter calls build fresh instances, and resetting
    	// the flag makes getDatabase() choose the local one.
    	db = null;
    	odb = null;
    	BRMobileBase.getSm().setMobileOnline(false);    	
    }
    
    /**
     * Null-tolerant, so finally blocks can call it even when the query was never created.
     */
    public static void close(Cursor c) throws IOException {
        if (c != null) {
            c.close();
        }
    }

    /**
     * Same null-tolerant close for the wrapped cursor type.
     */
    public static void close(CustomCursor c) throws IOException {
        if (c != null) {
            c.close();
        }
    }

    /**
     * Has no effect, so the many finally blocks that call it leave the shared cached connection
     * open for the next caller.
     */
    public static void close(Database db) throws IOException {
    	// !!! must be handled by the caller
    }

    /**
     * Pairs hidden column names with hidden values by position and joins them into a SET list; for
     * example, columns "A|B" and values "1|'x'" give "A=1,B='x'". Values are inserted as given,
     * with no quoting added. The value list must have at least as many entries as the column list.
     */
    public static String createUpdateValsFromHiddenCols(IPersistence t) {
        String[] colTokens = Utility.split(t.getHiddenColumns(), "|");
        String[] valTokens = Utility.split(t.getHiddenValues(), "|");
        String vals = "";
        String comma = "";
        for (int i = 0; i < colTokens.length; i++) {
            // Only the first pair is written without a leading comma.
            if (i >0)   comma = ",";
            vals += comma + colTokens[i] + "=" + valTokens[i];
        }
        return vals;
    }

    public static void delete(IPersistence t) {        
        // This is a soft delete. The row stays but is marked with FBDELE = 1, the deletion time in
        // FDDELT and the session login name in FSDELU. Running it through execute also refreshes
        // the object, writes a replication record when offline and logs the delete tag.
        StringBuffer sqlQuery =
            new StringBuffer(
                "UPDATE " + t.getTableName() + " SET FBDELE = 1")
                .append(", FDDELT = '" + DateUtil.dateToString(new Date())
                        + "'").append(
                ", FSDELU = '" + SessionData.getUserLoginName() + "'")
                .append(" WHERE " + t.getIdName())
                .append("= '" + t.getId() + "'");
        DatabaseHelper.execute(sqlQuery.toString(), t, LOG_MESSAGE_DELETE);
    }

    public static void deleteDatabase() throws IOException {
    	// The cached connection is closed and cleared before the file is deleted, so the next
    	// getLocalDatabase call creates a new, empty database.
    	if (DatabaseHelper.db != null) {
    		DatabaseHelper.db.close();
    		DatabaseHelper.db = null;
    	}
        Database.delete(DATABASE_NAME);
    }

    public static String doSubstitution(String s, Hashtable<String, String> subs) {
        // Each key is replaced everywhere by its value, one entry after another, so a later entry
        // also sees text inserted by an earlier one.
        Iterator<Map.Entry<String, String>> it = subs.entrySet().iterator();
        String replace = s;
        while (it.hasNext()) {
            Map.Entry<String, String> es =  it.next();
            replace = StringUtil.replaceAll(replace, es.getKey(), es.getValue());
        }
        return replace;
    }

    public static IPersistenceBase execute(String sql, IPersistenceBase t, String logMessage, boolean skipSql, String defaultLogMessage) {
    	// Shortcut that refreshes the object after the SQL runs.
    	return execute(sql, t, logMessage, skipSql, defaultLogMessage, true);
    }

    public static IPersistenceBase execute(String sql, IPersistenceBase t, String logMessage, boolean skipSql, String defaultLogMessage, boolean refreshObject) {
    	// Shortcut that also writes both the log entry and the replication record.
    	return execute(sql, t, logMessage, skipSql, defaultLogMessage, refreshObject, true, true);
    }

    /**
     * Core write path; it returns the refreshed object when refresh gives one and t otherwise.
     * skipSql lets a caller log and replicate a statement without running it again.
     */
    public static IPersistenceBase execute(String sql, IPersistenceBase t,
            String logMessageTag, boolean skipSql, String defaultLogMessage, boolean refreshObject, 
            boolean writeLog, boolean writeReplication) {
        // With no SQL nothing is executed, refreshed, logged or replicated.
        if (sql == null) {
            return t;
        }
        Database db = null;
        boolean onlineMode = true;
        try {
            db = DatabaseHelper.getDatabase();
            // The mode comes from the actual instance returned; it decides whether a replication
            // record is written and how the log entry is stored.
            onlineMode = (db instanceof OnlineDatabase);
            if (!skipSql) {
                db.execute(sql);
            }
            // In demo mode the object is refreshed but no replication record or log entry is
            // written.
            if (!BRMobileBase.isDemo()) {
            	if (t instanceof IPersistence && refreshObject) {// objekt by sa mal obnovit, vacsinou okrem delete je to potrebne
                	// obnova objektu z DB
            		IPersistenceBase refreshedObject = ((IPersistence)t).refresh();
            		if (refreshedObject != null) t = refreshedObject;
            	}
                // The replication record stores the exact SQL with its table and id through
                // TsrplcExt in the same database.
                if (!onlineMode && writeReplication) {
                	// len v off-line rezime sa zapise replikacny zaznam
        			writeTsrplc(db, sql, t.getTableName(), t.getId());
                }
            	// When defaultLogMessage is non-null it is logged as given; otherwise the text is
            	// looked up from logMessageTag.
            	if (writeLog) {
	                IPersistenceBase tt = t; 
	                DatabaseHelper.writeTsulog(defaultLogMessage, logMessageTag, 0,
	                            new Date(), tt.getName(),
	                            tt.getId(), tt.getTableName(), db, onlineMode);
            	}
                return t;
            } else {
            	//refresh Demo object
            	if (t instanceof IPersistence && refreshObject) {
            		IPersistenceBase refreshedObject = ((IPersistence)t).refresh();
            		if (refreshedObject != null) t = refreshedObject;
            	}
            }
        } catch (IOException e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            if (db != null) {
                try {
                    close(db);
                } catch (IOException e) {
                	BRMobileBase.showErrorAndExit(e);
                }
            }
        }
        // Reached in demo mode after the refresh, or after an IOException has been passed to
        // showErrorAndExit.
        return t;
    }

    /**
     * Runs SQL on the current database (online or local) with no refresh, log or replication.
     */
    public static void execute(String sql) {
        if (sql == null) {
            return;
        }
        Database db = null;
        try {
            db = DatabaseHelper.getDatabase();
            db.execute(sql);
        } catch (IOException e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            if (db != null) {
                try {
                    close(db);
                } catch (IOException e) {
                    BRMobileBase.showErrorAndExit(e);
                }
            }

        }
    }

    /**
     * Always uses the local database, whatever the online flag says.
     */
    public static void executeLocal(String sql) {
        if (sql == null) {
            return;
        }
        Database db = null;
        try {
            db = DatabaseHelper.getLocalDatabase();
            db.execute(sql);
        } catch (IOException e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            if (db != null) {
                try {
                    close(db);
                } catch (IOException e) {
                    BRMobileBase.showErrorAndExit(e);
                }
            }

        }
    }
    

    /**
     * Runs the SQL and logs by tag only, with no default message.
     */
    public static void execute(String sql, IPersistenceBase t, String logMessageTag) {
        execute(sql, t, logMessageTag, false, null);
    }

    /**
     * Same as the three-argument form, but can skip running the SQL.
     */
    public static void execute(String sql, IPersistenceBase t, String logMessageTag, boolean skipSql) {
        execute(sql, t, logMessageTag, skipSql, null);
    }

    /**
     * Statements in sync and demo scripts are separated by '~'.
     */
    private static String[] getStatements(String script) {
        return Utility.split(script, "~");
    }

    /**
     * Both demo scripts are classpath resources read relative to this class, which is why these
     * readers are instance methods.
     */
    @SuppressWarnings("unused")
    private String getDemoScriptAsString() throws IOException {
        return retrieveFileAsString("/demo.sql");
    }

    @SuppressWarnings("unused")
	private String getDemoUpdateScriptAsString() throws IOException {
        return retrieveFileAsString("/demo_update.sql");
    }

    /**
     * Each line is appended with a leading space instead of a newline, so the result is one long
     * line in which statements are separated only by '~'.
     */
    private String retrieveFileAsString(String fileUrl) throws IOException {
        String line = null;
        InputStream is = Display.getInstance().getResourceAsStream(
                getClass(), fileUrl);
        BufferedReader br = new BufferedReader(new InputStreamReader(is,
                "UTF-8"), 4096);
        StringBuffer all = new StringBuffer();
        try {
            while ((line = br.readLine()) != null) {
                all.append(" " + line);
            }
        } finally {
            // Closes the reader first and then the resource stream.
            br.close();
            is.close();
        }
        String a = all.toString();
        return a;
    }

    /**
     * Appends the terminating ';' only when the statement does not already end with one.
     */
    private static void runSql(Database db, String statement)
            throws IOException {
        db.execute(
                statement.endsWith(";") ? statement : statement + ";");
    }

    @SuppressWarnings("unused")
	public static int executeScript(byte[] file, Label status) throws IOException {
        if (file == null) {
            return SYNC_EMPTY_RESPONSE;
        }
        if (file.length == 1) {
            // reset required
            return SYNC_RESET_DB;
        }

        if (file.length < 5) {
            return SYNC_ERROR;
        } else if (file.length == 6) {
            // the server answers with DEV_ID when the device id is rejected
            if (new String(file).equalsIgnoreCase("DEV_ID")) {
                return SYNC_DEVICE_ID_FAILED;
            }
        }
        Database db = null;
        try {
            // One reusable 1024-byte buffer holds the slice being decoded.
            byte[] split = new byte[1024];

            Vector<String> statements = new Vector<String>();
            int read = 0;
            StringBuffer rest = new StringBuffer(4096);
            String leftOver = "";

            int offset = 0;
            while (offset < file.length) {
                // The slice is 1024 bytes, or whatever remains; for example, with 2500 bytes the
                // slices start at 0, 1024 and 2048, and the last is 452 bytes.
                int m = offset + 1024 >= file.length ?
                        file.length - offset :
                        1024;
                // The slice end is moved back while the next byte is a UTF-8 continuation byte
                // (10xxxxxx), so a multi-byte character is never cut in two. For example, if a
                // two-byte character starts at the slice's last position, m drops to 1023 and its
                // lead byte goes into the next slice. Keeping m > 1 ensures the loop always moves
                // forward.
                while (m > 1 && offset + m < file.length && (file[offset + m] & 0xC0) == 0x80) {
                    m--;
                }
                for (int i = offset; i < offset + m; i++) {
                    split[i - offset] = file[i];
                }

                // concatenate
                if (rest.length() > 0) {
                    // The buffer is rebuilt on each pass, starting with the unfinished statement
                    // left over from the previous slice.
                    rest.setLength(0);
                }
                if (leftOver.trim().length() > 0) {
                    rest.append(leftOver);
                }
                rest.append(new String(split, 0, m, "UTF-8"));

                // If the text ends with '~', the last piece after splitting is a complete
                // statement rather than the start of one.
                boolean removeRest = rest.charAt(rest.length() - 1) == '~';
                String result = rest.toString();

                // This runs for the first slice only. If "REPLACE" does not appear in it, the
                // script is treated as a full rebuild and the local database is deleted first. If
                // it does appear, the update is incremental and requires an already initialized
                // app.
                if (read == 0) {
                    if (result.indexOf("REPLACE") == -1) {
                        deleteDatabase();
                    } else {
                        if (!BRMobileBase.isInitialized()) {
                            return SYNC_DB_NOT_EXIST;
                        }
                    }
                    // One transaction covers every slice, so an IOException in any statement rolls
                    // back the whole script.
                    db = DatabaseHelper.getLocalDatabase();
                    db.beginTransaction();
                    read++;
                }

                int idx = result.indexOf('~');
                String[] sql = getStatements(result);
                // When splitting gives one piece although a '~' is present, that piece is treated
                // as complete.
                removeRest =
                        sql.length == 1 && idx > -1 ? true : removeRest;

                // Every piece except the last is complete and is run. The last piece is run only
                // when complete, and otherwise kept as leftOver. For example, "A~B~C" runs A and B
                // and keeps "C"; a next slice "D~" then becomes "CD~", so the statement CD runs
                // whole.
                for (int i = 0; i < sql.length; i++) {
                    if (i < sql.length - 1) {
                        runSql(db, sql[i]);
                    } else if (removeRest) {
                        if (sql[i].trim().length() > 0) {
                            runSql(db, sql[i]);
                        }
                        leftOver = "";
                    } else {
                        leftOver = sql[i];
                    }
                }
                offset += m;
                System.out.println("Offset: " + offset);
            }
            // Commits only after the final slice has been processed.
            db.commitTransaction();
            return SYNC_OK;
        } catch (IOException ex) {
            // reverses changes in DB before proceeding
            db.rollbackTransaction();
            throw ex;
        } finally {
            if (db != null) {
                close(db);
            }
        }
    }

    /**
     * Splits an in-memory script and runs each trimmed statement, with ';' appended when missing,
     * in one transaction.
     */
    public static void executeScript(String script) throws IOException {
        String[] statements = DatabaseHelper.getStatements(script);
        Database db = DatabaseHelper.getLocalDatabase();
        try {
            db.beginTransaction();
            for (String statement : statements) {
	        	// Pieces that consist only of the separator are skipped.
	        	if (!statement.trim().equalsIgnoreCase("~")) {
                    String sqlStatement = statement.trim();
                    if (!sqlStatement.endsWith(";")) {
                        sqlStatement += ";";
                    }
                    db.execute(sqlStatement);
                }
            }            
            db.commitTransaction();            
        } catch (IOException ex) {
            // reverses changes in DB before proceeding
            db.rollbackTransaction();
            throw ex;
        } finally {
            // close is a no-op, so the cached connection stays open after the commit or rollback.
            DatabaseHelper.close(db);
        }
    }

    /**
     * execute script received from server
     * used during synchronizations
     */
    public static int executeScriptCharImpl(Label status) throws IOException {
		// Holds the statement last sent to the database, so the catch block can log the one that
		// failed.
		String processedStatement = null; // usefull to be aware of what is breaking the batch
        InputStream is = FileSystemStorage.getInstance()
        		.openInputStream(DocumentHelper.getDefaultDataDirectory() + TEMP_SYNC_FILE);
        if (is == null) {
        	return SYNC_EMPTY_RESPONSE;
        }
        // The reader decodes UTF-8 across reads, so a multi-byte character split between two
        // 1024-byte reads still comes out whole.
        InputStreamReader bbr = new InputStreamReader(is, "UTF-8");

        Database db = null;
        int counter = 0;
		try {
            int m = 1024;
            char[] chunk = new char[m];
			StringBuffer rest = new StringBuffer(40960);//m * 40
			String[] sql = new String[0];
			boolean removeRest = false;
			int charsRead, idx;
			
			// The first read of up to 1024 characters drives the status checks. An empty file
			// makes read return -1, which is below 5 and so returns SYNC_ERROR.
			charsRead = bbr.read(chunk);
			if (charsRead == 1) {
				// reset required
				return SYNC_RESET_DB;
			}
			
			if (charsRead < 5) {
				Log.p("Synchronization error. rc length: "
						+ charsRead
						+ ", Data: "
						+ new String(chunk),
						Log.getLevel());
				return SYNC_ERROR;

			} else if (charsRead == 6) {
				// Only a first read of exactly six characters equal to "DEV_ID", ignoring case,
				// reports a rejected device.
				if (new String(chunk, 0, charsRead)
						.equalsIgnoreCase("DEV_ID")) {
					return SYNC_DEVICE_ID_FAILED;
				}
			}

            String result;
			String leftOver = "";
			// The transaction is opened once, while the first chunk is processed.
			boolean db_initialized = false;

// The chunk already read above is processed in the first pass; each pass ends by reading the next
// chunk, and -1 ends the loop.
while (charsRead > -1) {					
	// concatenate
    rest = rest.length() > 0 ? rest.delete(0, rest.length()) : rest;   
	if (leftOver.trim().length()>0) {
		rest.append(leftOver);
	}
	rest.append(new String(chunk, 0, charsRead));

	// A trailing '~' marks the last token as a complete statement.
	removeRest = rest.length() > 0 && rest.charAt(rest.length() - 1) == '~';
	result = rest.toString();

	// first iteration?
	if (!db_initialized) {
	    // This variant never deletes the database; a script containing "REPLACE" stops with
	    // DB_NOT_EXIST if the app is not initialized.
	    if (result.indexOf("REPLACE") != -1 && !BRMobileBase.isInitialized()) {
	        return SYNC_DB_NOT_EXIST;
	    }
	    db  = getLocalDatabase();
	    db.beginTransaction();
	    db_initialized = true;
	}
								
	idx = result.indexOf('~');
	List l = StringUtil.tokenize(result, "~");
	sql = new String[l.size()];
	sql = (String[]) l.toArray(sql);
	// A single token with a '~' somewhere in the text is treated as complete, as in the byte[]
	// variant.
	removeRest = sql.length == 1 && idx > -1 ? true : removeRest;

	for (int i = 0; i < sql.length; i++) {
	    if (i < sql.length - 1) {
	    	// ';' is appended when missing, and the statement is remembered for error logging.
	    	processedStatement = sql[i].endsWith(";") ? sql[i] :  sql[i] + ";";
	    	db.execute(processedStatement);
	    } else if (removeRest) {
	    	if (sql[i].trim().length()>0) {
	    		processedStatement = sql[i].endsWith(";") ? sql[i] :  sql[i] + ";"; 
	    		db.execute(processedStatement);
	    	}
	    	leftOver = "";
	    } else {
	        // An unfinished tail is carried over and put in front of the next chunk.
	        leftOver = sql[i];
	    }
	}

	charsRead = bbr.read(chunk);

    // Yields on the first pass and on every 100th pass after it, so other threads get time during
    // long scripts.
    int r = counter++;
    if (r % 100 == 0) {
    	Thread.yield();
    }
                    
}
	            db.commitTransaction();
	            Log.p("Sync ok", Log.getLevel());
				// The last-sync time is recorded only after a successful commit.
				Synchronization.setLastSync(new Date());
	            return SYNC_OK;
	        } catch (IOException ex) {
	            // reverses changes in DB before proceeding
	            db.rollbackTransaction();
				Log.e(ex);
				if (processedStatement != null) {
					// Logs the statement that was being executed when the failure occurred, at
					// level 4.
					Log.p(processedStatement, 4);
				}
	            throw ex;
	        } finally {
	            if (db != null) {
	                close(db);
	            }
	            // Closing the reader also closes the file stream under it.
	            bbr.close();
	        }
	    }

    /**
     * Executes the synchronization script stored in the temporary file,
     * decoding it chunk by chunk from bytes.
     */
    public static int executeScriptRawByteImpl(Label status) throws IOException {
        // Reads the same temporary file as the char variant but decodes the bytes itself, carrying
        // any unfinished UTF-8 sequence to the next read.
        InputStream is = FileSystemStorage.getInstance()
                .openInputStream(DocumentHelper.getDefaultDataDirectory() + TEMP_SYNC_FILE);
        if (is == null) {
            return SYNC_EMPTY_RESPONSE;
        }

        Database db = null;
        int counter = 0;
        try {
            int m = 1024;
            byte[] chunk = new byte[m];
            StringBuffer rest = new StringBuffer(40960);
            // The first read of up to 1024 bytes decides the early status codes, with the same
            // thresholds as the other variants.
            int rc = is.read(chunk);
            if (rc == 1) {
                // reset required
                return SYNC_RESET_DB;
            }

            if (rc < 5) {
                Log.p("Synchronization error. rc length: " + rc + ", Data: "
                        + new String(chunk, 0, Math.max(rc, 0), "UTF-8"));
                return SYNC_ERROR;
            } else if (rc == 6) {
                if (new String(chunk, 0, rc, "UTF-8").equalsIgnoreCase("DEV_ID")) {
                    return SYNC_DEVICE_ID_FAILED;
                }
            }

            String leftOver = "";
            // Number of undecoded bytes kept at the start of the chunk from the previous pass.
            int carry = 0;
            boolean db_initialized = false;
            while (rc > -1) {
                // concatenate
                if (rest.length() > 0) {
                    rest.setLength(0);
                }
                if (leftOver.trim().length() > 0) {
                    rest.append(leftOver);
                }
                // n counts the valid bytes now in the chunk: the carried bytes plus those just
                // read.
                int n = carry + rc;
                // Only whole UTF-8 sequences are decoded, and the cut-off tail is moved to the
                // front of the chunk. For example, with n = 1024 and a three-byte character
                // starting at byte 1023, end is 1023 and carry is 1. That byte goes to chunk[0],
                // and the next read fills from index 1.
                int end = utf8Boundary(chunk, n);
                rest.append(new String(chunk, 0, end, "UTF-8"));
                carry = n - end;
                System.arraycopy(chunk, end, chunk, 0, carry);

                boolean removeRest = rest.length() > 0 && rest.charAt(rest.length() - 1) == '~';
                String result = rest.toString();

                if (!db_initialized) {
                    if (result.indexOf("REPLACE") != -1 && !BRMobileBase.isInitialized()) {
                        return SYNC_DB_NOT_EXIST;
                    }
                    db = getLocalDatabase();
                    db.beginTransaction();
                    db_initialized = true;
                }

                int idx = result.indexOf('~');
                List l = StringUtil.tokenize(result, "~");
                String[] sql = (String[]) l.toArray(new String[l.size()]);
                removeRest = sql.length == 1 && idx > -1 ? true : removeRest;

                for (int i = 0; i < sql.length; i++) {
                    if (i < sql.length - 1) {
                        db.execute(sql[i].endsWith(";") ? sql[i] : sql[i] + ";");
                    } else if (removeRest) {
                        if (sql[i].trim().length() > 0) {
                            db.execute(sql[i].endsWith(";") ? sql[i] : sql[i] + ";");
                        }
                        leftOver = "";
                    } else {
                        leftOver = sql[i];
                    }
                }

                // read the next chunk
                rc = is.read(chunk, carry, m - carry);

                int r = counter++;
                // Yields on the first pass and on every 100th pass after it.
                if (r % 100 == 0) {
                    Thread.yield();
                }
            }
            db.commitTransaction();
            return SYNC_OK;
        } catch (IOException ex) {
            // reverses changes in DB before proceeding
            db.rollbackTransaction();
            Log.e(ex);
            throw ex;
        } finally {
            if (db != null) {
                close(db);
            }
            is.close();
        }
    }

    /**
     * Returns how many leading bytes of b[0..len) end on a complete UTF-8 sequence. It walks back
     * over at most three continuation bytes to a lead byte and cuts just before that lead byte
     * when too few bytes follow it. For example, if b[3] = 0xC3 and b[4] = 0xA9 with len 5, the
     * result is 5. If only b[4] = 0xE2 is present, the result is 4.
     */
    private static int utf8Boundary(byte[] b, int len) {
        int i = len - 1;
        while (i > 0 && len - i < 4 && (b[i] & 0xC0) == 0x80) {
            i--;
        }
        // Only reached with len 0, where i starts at -1; returning len then gives 0.
        if (i < 0) {
            return len;
        }
        int lead = b[i] & 0xFF;
        // The lead byte's high bits give the sequence length: 0xF0 and up is 4 bytes, 0xE0 is 3,
        // 0xC0 is 2, and anything else counts as a single byte.
        int need = lead >= 0xF0 ? 4 : lead >= 0xE0 ? 3 : lead >= 0xC0 ? 2 : 1;
        return len - i < need ? i : len;
    }

    /**
     * Always delegates to the char-based reader of the temporary file, whatever value safe has.
     */
    public static int executeScript(Label status, boolean safe) throws IOException {
        return DatabaseHelper.executeScriptCharImpl(status);
    }

    public static String toBase64(byte[] n) {
        // Standard Base64 of the given bytes, returned as a String.
        return new String(Base64.encode(n));
    }

    public static byte[] fromBase64(String s) {
        // A null input gives null; the catch is only a formality because every Java platform
        // supports UTF-8.
        if (s == null) return null;
        byte[] token = null;
        try {
            token = Base64.decode(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return token;
    }

    public static List<String> toBase64(List<byte[]> items) {
        // Encodes each array in list order into a new list.
        List<String> l = new ArrayList<String>();
        for (byte[] item : items) {
            l.add(new String(Base64.encode(item)));
        }
        return l;
    }

    /**
     * Splits at every occurrence of delim and keeps empty pieces. For example, "a~b~" gives "a",
     * "b" and "" (empty), and "~a" gives "" and "a". An empty delimiter returns an empty list. The
     * loop bound keeps array[i + j] inside the array.
     */
    public static List<byte[]> tokens(byte[] array, byte[] delim) {
        List<byte[]> byteArrays = new LinkedList<byte[]>();
        if (delim.length == 0) {
            return byteArrays;
        }
        int begin = 0;
        outer : for (int i = 0; i < array.length - delim.length + 1; ++i) {
            for (int j = 0; j < delim.length; ++j) {
                if (array[i + j] != delim[j])
                    continue outer;
            }
            // If delimiter is at the beginning then there will not be any data.
            byteArrays
                    .add(Arrays.copyOfRange(array, begin, i));
            begin = i + delim.length;
        }
        // delimiter at the very end with no data following?
        byteArrays.add(Arrays.copyOfRange(array, begin, array.length));
        return byteArrays;
    }

    /**
     * Executes the synchronization script read from the given stream,
     * splitting the raw bytes on the '~' delimiter.
     */
    public static int executeScriptByteImpl(InputStream is, Label status) throws IOException {
        // Reads from a stream supplied by the caller and does not close it; the caller keeps that
        // responsibility.
        int rc;
        Database db = null;
        int counter = 0;
        if (is == null) {
            return SYNC_EMPTY_RESPONSE;
        }

        try {
            String defaultCharacterEncoding = "UTF-8";
            // read the initial chunk of the data
            int m = 1024;
            // Splitting on the raw 0x7E byte keeps multi-byte characters intact, because every
            // byte of a UTF-8 multi-byte sequence is 0x80 or above. Each statement is decoded only
            // once it is whole, so rest holds the raw bytes of an unfinished tail.
            byte[] rest = null;
            byte[] eighth = new byte[m];
            // The first read of up to 1024 bytes decides the early status codes.
            rc = is.read(eighth);
            if (rc == 1) {
                // reset required
                return SYNC_RESET_DB;
            }

            if (rc < 5) {
                Log.p(
                        "Synchronization error. rc length: " + rc + ", Data: " + new String(eighth, 0,
                                Math.max(rc, 0), defaultCharacterEncoding));
                return SYNC_ERROR;
            } else if (rc == 6) {
                // the server answers with DEV_ID when the device id is rejected
                if (new String(eighth, 0, rc, defaultCharacterEncoding).equalsIgnoreCase("DEV_ID")) {
                    return SYNC_DEVICE_ID_FAILED;
                }
            }

            boolean db_initialized = false;
            while (rc > -1) {
                byte[] result;
                // The bytes carried over come first and the new chunk after them, so a statement
                // split across reads is joined back together.
                if (rest != null && rest.length > 0) {
                    // create a byte array that describes the sum of delimited chunk of the data
                    // until now and the most recent chunk just read
                    result = new byte[rest.length + rc];
                    // append previously read bytes
                    System.arraycopy(rest, 0, result, 0, rest.length);
                    // append the most recent chunk
                    System.arraycopy(eighth, 0, result, rest.length, rc);
                } else {
                    // nothing left over from the previous chunk
                    result = Arrays.copyOfRange(eighth, 0, rc);
                }
                // idx is the position of the first '~' only; the tail is complete when that tilde
                // is the final byte. For example, "A~" gives idx 1 (the last byte), so "A" runs
                // and the empty last piece is skipped.
                int idx = indexOf(result, tilde);
                boolean removeRest = idx == result.length - 1;
                List<byte[]> l = tokens(result, tilde);
                removeRest = l.size() == 1 && idx > -1 ? true : removeRest;

                int i = 0;
                for (byte[] statement : l) {
                    String statementString = new String(statement, 0, statement.length, defaultCharacterEncoding);
                    // The database is opened, and the "REPLACE" check made, while handling the
                    // very first statement of the first chunk.
                    if (!db_initialized) {
                        if (statementString.indexOf("REPLACE") != -1 && !BRMobileBase.isInitialized()) {
                            return SYNC_DB_NOT_EXIST;
                        }
                        db = DatabaseHelper.getLocalDatabase();
                        // Begins a transaction that will be eventually committed at the end.
                        // Idea is that in case of an error, the changes should be abandoned.
                        db.beginTransaction();
                        db_initialized = true;
                    }

                    // if it's not the last one
                    if (i < l.size() - 1) {
                    	runSql(db, statementString);
                    } else if (removeRest) {
                        // check if the last statement is anything less than '~'
                        // after split
                        if (statementString.trim().length() > 0) {
                        	runSql(db, statementString);
                        }
                        rest = null;
                    } else {
                        // An unfinished last statement is stored as bytes and put in front of the
                        // next chunk; an empty tail yields nothing to carry.
                        rest = statement;
                    }
                    i++;
                }
                // read the next chunk
                rc = is.read(eighth);

                // Yields on the first pass and on every 100th pass after it.
                int r = counter++;
                if (r % 100 == 0) {
                	Thread.yield();
                }
            }
            db.commitTransaction();
            // everything seems fine so far
            return SYNC_OK;
        } catch (IOException ex) {
            // reverses changes in DB before proceeding
			db.rollbackTransaction();
            Log.e(ex);
            throw ex;
        } finally {
            // Disconnect from the database if it is connected
        	if (db != null) {
        		close(db);      
        	}
        }
    }

    /**
     * Splits the temporary file into parts of about two million characters and runs each part
     * through executeScript(String). Each part is therefore a separate transaction, and parts
     * already done stay committed if a later one fails. The early status checks look only at the
     * first line of the first part.
     */
    public static int executeScriptSplitFileImpl(Label status) throws IOException {
        int totalFiles = 0;
        totalFiles = splitFile();
        for (int i = 0; i < totalFiles; i++) {
            InputStream is = FileSystemStorage.getInstance()
            	.openInputStream(DocumentHelper.getDefaultDataDirectory() + TEMP_SYNC_FILE + i);
            BufferedReader bbr = new BufferedReader(new InputStreamReader(is, "UTF-8"), 4096);
            try {
            StringBuffer sb = new StringBuffer();
            String line = null;
            int lineCount = 0;
            while ((line = bbr.readLine()) != null) {
                // Here the status thresholds apply to the length of the first line, not to a byte
                // or char count.
                if (i == 0 && lineCount == 0) {
                    if (line.length() == 1) {
                        return SYNC_RESET_DB;
                    }

                    if (line.length() < 5) {
                        Log.p("Synchronization error. rc length: "
                                        + line.length()
                                        + ", Data: " + line,
                                Log.getLevel());
                        return SYNC_ERROR;

                    } else if (line.length() == 6) {
                        if (line.equalsIgnoreCase("DEV_ID")) {
                            return SYNC_DEVICE_ID_FAILED;
                        }
                    }
                }
                // Lines are joined with spaces, as in splitFile, so statements stay separated by
                // '~' only.
                sb.append(" " + line);
                lineCount++;
            }
            // process the part file
            executeScript(sb.toString());
            } finally {
                bbr.close();
                if (is != null) {
                    is.close();
                }
            }
        }

        return SYNC_OK;
    }

    /**
     * Gathers lines, each with a leading space, and writes the buffer to the next numbered part
     * once it holds over two million characters and the current line contains '~'. Any text still
     * buffered at the end becomes the last part. Returns the number of parts; for example, 2.5
     * million characters with a qualifying line after the 2-million mark gives 2.
     */
    private static int splitFile() throws IOException {
        InputStream is = null;
        is = FileSystemStorage.getInstance().openInputStream(
                DocumentHelper.getDefaultDataDirectory() + TEMP_SYNC_FILE);
        BufferedReader bbr = new BufferedReader(new InputStreamReader(is,
                "UTF-8"), 4096);
        StringBuffer sb = new StringBuffer(40960);
        String line = null;
        int fileCount = 0;
        while ((line = bbr.readLine()) != null) {
            sb.append(" " + line);
            // The threshold counts characters, not encoded bytes.
            boolean expectedLength = sb.length() > 2000000;
            if (expectedLength
                    && line.indexOf('~') > -1) {
                OutputStream os = FileSystemStorage.getInstance()
                        .openOutputStream(
                                DocumentHelper.getDefaultDataDirectory() + TEMP_SYNC_FILE + fileCount);
                os.write(sb.toString().getBytes("UTF-8"));
                os.close();
                fileCount++;
                sb.setLength(0);
            }
        }
        if (sb.length() > 0) {
            OutputStream os = FileSystemStorage.getInstance().openOutputStream(
                    DocumentHelper.getDefaultDataDirectory() + TEMP_SYNC_FILE + fileCount);
            os.write(sb.toString().getBytes("UTF-8"));
            os.close();
            fileCount++;
        }
        bbr.close();
        if (is != null) {
            is.close();
        }

        return fileCount;
    }

    /**
     * Finds the first occurrence of x in y using the Morris-Pratt algorithm.
     */
    public static int indexOf(byte[] y, byte[] x) {
        // k is the length of the current partial match of x. On a mismatch it falls back through
        // the failure table instead of rescanning y, and on a full match it returns the start
        // index. Expects a non-empty x; with the one-byte '~' pattern this is a plain linear scan.
        int j = 0;
        int k = 0;
        int[] mpNext = computeFailure(x);
        while (j < y.length) {
            while (k > 0 && x[k] != y[j]) {
                k = mpNext[k - 1];
            }
            if (x[k] == y[j]) {
                k++;
            }
            if (k == x.length) {
                return j - x.length + 1;
            }
            j++;
        }
        return -1;
    }

    /**
     * f[j] is the length of the longest proper prefix of x that is also a suffix of x[0..j]; for
     * example, "abab" gives 0, 0, 1, 2.
     */
    private static int[] computeFailure(byte[] x) {
        int[] f = new int[x.length];
        int j = 0;
        int k = 0;
        for (j = 1; j < x.length; j++) {
            while (k > 0 && x[k] != x[j]) {
                k = f[k - 1];
            }
            if (x[k] == x[j]) {
                k++;
            }
            f[j] = k;
        }
        return f;
    }

    /**
     * Uses the current database (online or local). Any exception, including the one raised for a
     * missing table, makes the result false.
     */
    public static synchronized boolean existsTable(String tableName) {
        Database db = null;
        CustomCursor cursor = null;
        try {
            db = getDatabase();
            cursor = new CustomCursor(db.executeQuery("SELECT count(*) as CNT from " + tableName));
            if (!cursor.next()) {
                return false;
            }
            // The value is read only to confirm the CNT column can be read.
            cursor.getInteger("CNT");
            return true;
        } catch (Exception e) {
            // the query fails when the table does not exist
            return false;
        } finally {
            try {
                close(cursor);
                close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
    }
    
	/**
	 * Always uses the local database and passes the tag as a bound parameter. Returns the first
	 * matching SQL text, or null when the tag is not stored.
	 */
	public static synchronized String getQuery(String queryTag) throws IOException
	{
		Database db = null;
		Cursor c = null;
		try
		{
			
                String[] params = new String[1];
			String query = null;
			params[0] = queryTag;
			db = getLocalDatabase();
			c = db.executeQuery("SELECT FMSQLT FROM TSSQLS WHERE FSITXT = ?",params);
                if (c.next()) {
                    Row r = c.getRow(); 
				query = r.getString(0);
			}
			return query;
		} finally 
		{
                    close(c);
			close(db);
		}
	}

	public static String getQueryGetFieldsDefinitionForForm() throws IOException
	{
		return getQuery(QUERY_GET_FIELDS_DEFINITION_FOR_FORM);
	}


	public static synchronized String getQueryGetFormCompanyData() throws IOException
	{
		return getQuery(QUERY_GET_FORM_COMPANY_DATA);
	}
	
	public static String getQueryGetFormContactData() throws IOException
	{
		return getQuery(QUERY_GET_FORM_CONTACT_DATA);
	}

	
	public static String getQueryMobileGetViewInfo() throws IOException
	{
		return getQuery(QUERY_GET_VIEW_INFO);
	}

	public static String getQueryOpenActivities() throws IOException
	{
		return getQuery(QUERY_OPEN_ACTIVITIES);
	}
	
	public static String getQueryGetFormOpenActivityData() throws IOException
	{
		return getQuery(QUERY_GET_FORM_OPEN_ACTIVITY_DATA);
	}
	
	/**
	 * Builds the fragment "FDLUPD='<now>',FSDELU='<user name>'", which callers append to an
	 * UPDATE's SET list.
	 */
	public static String getUpdateSqlCommonPart()
	{
		StringBuffer sb = new StringBuffer("FDLUPD=");
		
		sb.append("'"+DateUtil.dateToString(new Date())+"'");
		Tduser tduser = null;
		try
		{
			tduser  = TduserExt.getTduser(SessionData.getUserLoginName());
		} catch (IOException e)
		{	
			BRMobileBase.showErrorAndExit(e);
		}
		// The user name is taken from the Tduser record of the current session login.
		sb.append(",FSDELU=").append("'"+tduser.getFsunam()+"'");
		return sb.toString();
	}

	/**
	 * Returns the CNT column of the first row returned by the given query, or 0.
	 *   
	 * @param sqlQuery
	 * @return
	 */
	public static synchronized int getCount(String sqlQuery)
	{
		// The query must alias its count as CNT; the result stays 0 when no row comes back.
		Database db = null;
        CustomCursor cursor = null;
		int ret = 0;
		try
		{
			db = getDatabase();
			cursor = new CustomCursor(db.executeQuery(sqlQuery));
			if (cursor.next())
			{
				ret =  cursor.getInteger("CNT");
			}
		}
		catch (Exception e)
		{
            BRMobileBase.showErrorAndExit(e);
		} finally {
		    try {
                close(cursor);
                close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
		}
		return ret;
	}
    
    /**
     * Replaces the '?' marks from left to right with single-quoted parameters. Extra parameters
     * are ignored and extra '?' marks stay as they are. For example, "a=? and b=?" with x and O'K
     * gives "a='x' and b='O''K'".
     */
    public static String replaceQueryParameters(String query, String[] params)
    {
    	int len = params.length;
    	StringBuffer queryParamsReplaced = new StringBuffer();
    	int from = 0;
    	for (int i=0;i<len;i++)
    	{
    		int pos = query.indexOf('?', from);
    		if (pos < 0)
    		{
    			break;
    		}
    		queryParamsReplaced.append(query.substring(from, pos));
    		queryParamsReplaced.append(quoteLiteral(params[i], "'"));
    		from = pos + 1;
    	}
    	queryParamsReplaced.append(query.substring(from));
    	return queryParamsReplaced.toString();
    }

    private static String quoteLiteral(String value, String quote)
    {
    	// Quote characters inside the value are doubled, and String.valueOf turns null into the
    	// text null; for example, quoteLiteral("it's", "'") gives 'it''s'.
    	return quote + StringUtil.replaceAll(String.valueOf(value), quote, quote + quote) + quote;
    }
    
    public static String replaceQueryPlaceholders(String query, String tagName, 
    		String tagValue, String result, String filter)
    {
        // A blank filter becomes "1=1", so a WHERE clause written around the placeholder stays
        // valid.
        String stringResult = StringUtil.replaceAll(query,"&&filtered&&", (filter == null || filter.trim().length() == 0) ? "1=1" : filter);
        // The search result is double-quoted, and a blank or null result becomes an empty literal.
        stringResult = StringUtil.replaceAll(stringResult, ":search_result", 
                quoteLiteral((result == null || result.trim().length() == 0) ? "" : result, "\""));
        if (tagValue != null)
        {
            // ":" + tagName is substituted only when tagValue is given; otherwise the placeholder
            // is left in the query.
            stringResult = StringUtil.replaceAll(stringResult, ":"+tagName, quoteLiteral(tagValue, "\""));
        }
        stringResult = StringUtil.replaceAll(stringResult, ":IDUSER", "\""+SessionData.getUserId()+"\"");
        String mngrId = TdmngrExt.getMngrForUser(SessionData.getUserId());
        // Both the upper-case and the lower-case form of the manager placeholder get the same
        // quoted id.
        stringResult = StringUtil.replaceAll(stringResult, ":IDMNGR", "\""+mngrId+"\"");
        stringResult = StringUtil.replaceAll(stringResult, ":IDMNGR".toLowerCase(), "\""+mngrId+"\"");
        // Shift placeholders stay untouched when the session has no shift start or end.
        if (BRMobileBase.getSm().getShiftStart() != null)
        {
        	stringResult = StringUtil.replaceAll(stringResult, ":shift_start", 
        			"\""+DateUtil.dateToString(BRMobileBase.getSm().getShiftStart())+"\"");
        }
        if (BRMobileBase.getSm().getShiftEnd() != null) 
        {
        	stringResult = StringUtil.replaceAll(stringResult, ":shift_end", 
        			"\""+DateUtil.dateToString(BRMobileBase.getSm().getShiftEnd())+"\"");        	
        }
        String filterStr = SessionData.getFilter();
        stringResult = StringUtil.replaceAll(stringResult, ":my_filter".toLowerCase(), filterStr);
        
        // The MPT filter adds " AND <first '|' token>" only when there are at least two tokens and
        // the first is not blank, and never in demo mode. For example, "X>1|Y" gives " AND X>1",
        // while "X>1" alone gives "".
        String mptFilter = TsusetExt.getMptUserFilter();
        if (mptFilter != null && !BRMobileBase.isDemo()) {
        	java.util.List l = StringUtil.tokenize(mptFilter, "|");        	
        	if (l != null && l.size() > 1 && ((String)l.get(0)).trim().length()>0) {
        		filterStr = " AND " + (String)l.get(0);        	
        	} else {
        		filterStr = "";
        	}
        } else {
        	filterStr = "";
        }
        stringResult = StringUtil.replaceAll(stringResult, ":user_filter".toLowerCase(), filterStr);
        
        return stringResult;
    }

    /**
     * Creates a replication record for the table and id, stores the SQL in FMSCRP and saves it
     * through the given connection.
     */
    public static void writeTsrplc(Database db, String sql, String table, String id) throws IOException {
    	TsrplcExt t = new TsrplcExt(db, table, id);
    	t.setFmscrp(sql);
    	t.save();
    };
    public static void writeTsrplc(String sql, String table, String id) {
        // A null SQL writes nothing; otherwise the record goes to the current database (online or
        // local).
        if (sql == null) {
            return;
        }
        Database db = null;
        try {
            db = DatabaseHelper.getDatabase();
            writeTsrplc(db, sql, table, id);
        } catch (IOException e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            if (db != null) {
                try {
                    close(db);
                } catch (IOException e) {
                	BRMobileBase.showErrorAndExit(e);
                }
            }

        }
    }
    /**
     * Writes a new record that copies the script, table and id of t.
     */
    public static void writeTsrplc(TsrplcExt t) {
        if (t == null) {
            return;
        }
        Database db = null;
        try {
            db = DatabaseHelper.getDatabase();
        	writeTsrplc(db, t.getFmscrp(), t.getFstbl0(), t.getIdrec0());        	
        } catch (IOException e) {
        	BRMobileBase.showErrorAndExit(e);
        } finally {
            if (db != null) {
                try {
                    close(db);
                } catch (IOException e) {
                	BRMobileBase.showErrorAndExit(e);
                }
            }

        }
    }
    
    /**
     * Always uses the local database in offline mode, so the entry is stored as a replication
     * record.
     */
    public static void writeTsulog(String sMessage, String idTsTxtl, int nLevel, Date dtTime, 
    		String sRecName, String idRecord, String sTbl) {
    	Database db = null;
        try {
            db = DatabaseHelper.getLocalDatabase();
            writeTsulog(sMessage, idTsTxtl, nLevel, dtTime, sRecName, idRecord, sTbl, db, false);
		} catch (IOException e) {
		    BRMobileBase.showErrorAndExit(e);
		} finally {
            if (db != null) {
                try {
                    close(db);
                } catch (IOException e) {
                	BRMobileBase.showErrorAndExit(e);
                }
            }

        }
    }

    public static void writeTsulog(String sMessage, String idTsTxtl, int nLevel, Date dtTime, 
    		String sRecName, String idRecord, String sTbl, Database offlineDB, boolean isOnline) throws IOException {
       // An explicit message takes priority. Otherwise the text for idTsTxtl is looked up in the
       // user's language, and "%s" is replaced by the record name, or by "" when there is none.
       // When neither is given, nothing is written.
       String logMessage = null;
       if (sMessage == null) {
        	if (idTsTxtl != null) {
        		logMessage = StringUtil.replaceAll(
        				Tstxtl.getFstext(offlineDB, idTsTxtl, SessionData.getUserLanguage()),
        				"%s", sRecName == null ? "" : sRecName);
        	}
        } else {
        	logMessage = sMessage;
        }
                    
        if (logMessage != null) { 
        	TsulogExt logResult = new TsulogExt();
        	logResult.setFnlvl0(nLevel);
        	logResult.setFnuser(SessionData.getUserNumber());
        	logResult.setFsdttm(DateUtil.timestamp(dtTime));
        	logResult.setFsmsg0(logMessage);
        	logResult.setFstbln(sTbl);
        	logResult.setIdrec0(idRecord);
        	logResult.setIduser(SessionData.getUserId());
        	logResult.setFsapid(APP_ID);
        	// The log record is only turned into an INSERT statement here; it is not saved through
        	// an object.
        	String command = logResult.createInsert();

        	// Online, the INSERT runs directly. Offline, it is only stored as a replication record
        	// under TSULOG and is not executed locally.
        	if (isOnline) {
				offlineDB.execute(command);	
			} else {      		
        	    writeTsrplc(offlineDB, command, "TSULOG", idRecord);
			}            
        }

    }

    /**
     * Reads the bundled demo script, deletes the local database and then applies the script in one
     * transaction.
     */
    public void runDemoScript() throws IOException{
    	String statements = getDemoScriptAsString();
    	DatabaseHelper.deleteDatabase();
    	DatabaseHelper.executeScript(statements);    	
    }
    
	/**
	 * Applies the demo update script on top of the existing database without deleting it.
	 */
	public void runDemoUpdateScript() throws IOException {
		String statements = getDemoUpdateScriptAsString();
    	DatabaseHelper.executeScript(statements);
	}

    public void initDemoDatabase(final String defaultResponse)
    {
        
         // The progress dialog is modeless and is disposed in finally, so it closes whether or not
         // the script succeeds.
         Progress dlg = new CustomProgress(BRMobileBase.getResourceBundle().getString("dialog.createdatabase.title"), null);
         dlg.showModeless();
         // invokeAndBlock runs the work off the UI thread while the caller waits and the dialog
         // keeps painting.
         Display.getInstance().invokeAndBlock(
        	new Runnable() {
				public void run() {		
		            try {
		            	runDemoScript();
		            	SessionData.initDemo();		            	
		            } catch (IOException e)
		            {
					  BRMobileBase.showErrorAndExit(e);
                    } finally {
                        dlg.dispose();
                    }
                	// Runs after the try block, once the script and demo session setup have
                	// completed or the error has been passed to showErrorAndExit.
                	Settings.setDemo();

				}
			});
    }

    public void updateDemoDatabase()
    {
        
         // Runs the demo update script off the UI thread while the caller waits.
         Display.getInstance().invokeAndBlock(
        	new Runnable() {
				public void run() {		
		            try {
		            	runDemoUpdateScript();
		            } catch (IOException e) {
					  BRMobileBase.showErrorAndExit(e);
                    }
				}
			});
    }

	/**
	 * Lists all tables in the database.
	 * 
	 * @return List of strings, each one represents a table name from the database.
	 */
	@SuppressWarnings("unused")
	private static List listAllTables() throws IOException {
		List tables = new ArrayList();
		Database db = null;
        Cursor cursor = null;
        try {
            db = getLocalDatabase();
            // Combines the permanent and temporary SQLite catalogs and returns table names only,
            // sorted by name.
            cursor = db.executeQuery("SELECT name FROM "+
            		"(SELECT * FROM sqlite_master UNION ALL SELECT * FROM sqlite_temp_master) "+
            		"WHERE type='table' ORDER BY name");

            while (cursor.next()) {
                Row r = cursor.getRow(); 
               tables.add(r.getString(0));
            }
        } finally {
        	close(cursor);
        	close(db);
        }
        
        return tables;
	}
}
