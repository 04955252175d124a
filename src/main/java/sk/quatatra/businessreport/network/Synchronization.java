/*
 * Runs the mobile side of data synchronization against an HTTP or HTTPS web service, plus online
 * queries and document file transfers. syncClient first calls isConnection, then either posts the
 * pending local change statements or falls back to synchronizeAll for a server-to-client pull.
 * Both paths write the gunzipped reply to a temporary file and hand it to processSyncFile.
 * processSyncFile applies the script, saves settings, logs in, commits, and optionally uploads and
 * downloads files. Progress between requests and polling loops is tracked by one response string
 * kept in storage through setResponse and getResponse. The instance fields error, timeOut,
 * serverDate and the two file-sync flags carry per-run state. executeQuery runs JSON queries with
 * a time-boxed retry loop, and every service URL is prefixed with the protocol chosen by the SSL
 * flag given to the constructor.
 */
package sk.quatatra.businessreport.network;

import com.codename1.components.InfiniteProgress;
import com.codename1.components.Progress;
import com.codename1.io.ConnectionRequest;
import com.codename1.io.FileSystemStorage;
import com.codename1.io.JSONParser;
import com.codename1.io.Log;
import com.codename1.io.MultipartRequest;
import com.codename1.io.NetworkEvent;
import com.codename1.io.NetworkManager;
import com.codename1.io.Util;
import com.codename1.io.gzip.GZConnectionRequest;
import com.codename1.processing.Result;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.plaf.Border;
import com.codename1.ui.plaf.UIManager;
import com.codename1.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.Settings;
import sk.quatatra.businessreport.common.ResourceBundle;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.OnlineDatabase;
import sk.quatatra.businessreport.data.OnlineDatabaseCursor;
import sk.quatatra.businessreport.data.dto.TddcptExt;
import sk.quatatra.businessreport.data.dto.TddocuExt;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.TsrplcExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsuusrExt;
import sk.quatatra.businessreport.helper.DialogFactory;
import sk.quatatra.businessreport.helper.DocumentHelper;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.helper.StorageHelper;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomProgress;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.SyncInfo;

/**
 * One instance carries the flags of a single run. Its SSL value, fixed in the constructor, decides
 * through getProtocol whether every URL built below starts with http or https.
 */
public class Synchronization {
    private final static String PROTO_HTTP = "http://";
    private final static String PROTO_HTTPS = "https://";

    private static String SERVICE_URL_CHECK_CONNECTION = "/%s/webresources/syncresource/checkconnection?deviceID=%s";
    private static String SERVICE_URL_COMMIT = "/%s/webresources/syncresource/commit?username=%s";
    private static String SERVICE_URL_DOWNLOAD = "/%s/webresources/syncresource/downloadFile";
    private static String SERVICE_URL_DOWNLOAD_SINGLE = "/%s/webresources/syncresource/downloadSingleFile";
    private static String SERVICE_URL_FILES_TO_DOWNLOAD = "/%s/webresources/syncresource/filesToDownload?caller=M";
    private static String SERVICE_URL_GET_DATE = "/%s/webresources/syncresource/getDate";
    private static String SERVICE_URL_RUN_QUERY = "/%s/webresources/runquery/query";
    private static String SERVICE_URL_RUN_QUERY_BINARY = "/%s/webresources/runquery/updateBinary";
    private static String SERVICE_URL_SYNC = "/%s/webresources/syncresource/syncall?username=%s&forceFullSync=%s&caller=M";
    private static String SERVICE_URL_SYNC_CLIENT = "/%s/webresources/syncresource/syncclient";
    private static String SERVICE_URL_UPLOAD = "/%s/webresources/syncresource/uploadFile";

    /**
     * Key of the date entry inside the Hashtable that getLastSyncDate and setLastSync keep under
     * StorageHelper.STORAGE_OBJECT_SYNC.
     */
    private static String LAST_SYNC_DATE = "LAST_SYNC_DATE";

    /**
     * Stored as the shared response while a request is in flight. The polling loops in
     * synchronizeAll and retrieveServerDate keep waiting while the stored value still equals it,
     * ignoring case.
     */
    public final static String WAIT = "WAIT";
    /**
     * Written by checkConnection before its request. isResponse reports false only while the
     * stored value still equals this marker, so any other stored value, WAIT included, counts as a
     * response.
     */
    private static String NO_RESPONSE = "NORESPONSE";

    /**
     * Message of the RuntimeException that executeQuery throws when the user declines another
     * attempt, so callers can tell a cancel apart from other failures by comparing the message.
     */
    public static String CONNECTION_RETRY_CANCELED = "CONNECTION_RETRY_CANCELED";

    /**
     * Storage key for the shared response string. Because it is kept through StorageHelper and not
     * in a field, every instance of this class and any caller of the static setResponse read and
     * overwrite the same value.
     */
    private static String CHECK_CONNECTION_RESPONSE = "ChkConnResponse";

    /**
     * Reply body of the check-connection call that deviceIdFailed matches, ignoring case, to
     * reject this device.
     */
    private static String DEVICE_ID_FAILED = "DEVICE_ID_FAILED";

    /**
     * Name of the temporary file in the default data directory. createTempSyncFile fills it with
     * the unzipped sync reply, and the finally block of processSyncFile deletes it after each
     * attempt, whatever the outcome.
     */
    private static String TEMP_SYNC_FILE = "tmp.bin";

    /**
     * checkConnection sets this true before sending, and only a 200 reply clears it, so a missing
     * reply reads as an error.
     */
    private boolean error;
    /**
     * Set by checkConnection after its wait loop. It is true only when the 10 s limit ran out
     * before any response was stored.
     */
    private boolean timeOut;
    /**
     * Filled by the retrieveServerDate response listener and possibly null. getServerDate replaces
     * null with the device's current time.
     */
    private Date serverDate;
    /**
     * 60 * 1000 * 6 = 360000 ms. This timeout is used for the sync, commit, date, file list,
     * upload and download requests.
     */
    private static final int CONNECTION_TIMEOUT = 60 * 1000 * 6; //6 minut
    
    /**
     * 10000 ms. It is the query request timeout, the NetworkManager default timeout that
     * executeQuery sets, and the limit of the busy-wait in checkConnection.
     */
    private static final int CONNECTION_TIMEOUT_QUERY = 10 * 1000;
    /**
     * Answers of the Yes/No dialogs in transferFilesConfirm and repeatTransferFilesConfirm. They
     * are kept in fields because the dialog runs in an anonymous Runnable on the EDT through
     * callSeriallyAndWait, and the result is read after that call returns.
     */
    private boolean syncDocs;
    private boolean syncDocsAgain;
	private boolean SSL;

	

    /**
     * @return the error
     */
    public boolean isError() {
        return error;
    }

    /**
     * @return the timeOut
     */
    public boolean isTimeOut() {
        return timeOut;
    }

    /**
     * @param error the error to set
     */
    public void setError(boolean error) {
        this.error = error;
    }

    public void setServerDate(Date serverDate) {
        this.serverDate = serverDate;
    }

    /**
     * @param timeOut the timeOut to set
     */
    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Checks the connection and sends the local change protocol to the server,
     * or runs a full server-to-client synchronization when there are no local changes.
     */
    public void syncClient(final String server,
            final String port,
            final String service,
            final String userName,
            final String passwordHash,
            final Boolean save,
            String extra,
            boolean fullSync,
            final boolean skipInfo,
            final boolean splitSyncFile) {
        final ResourceBundle res = BRMobileBase.getResourceBundle();

        // isConnection shows its own timeout or device-ID message. On false nothing is sent and no
        // local change versions are touched.
        if (!isConnection(server, port, service, userName, passwordHash)) {
            return;
        }

        try {

            // getChangeProtocol returns null when the app is not initialized or no change
            // statements are pending, which routes the call to synchronizeAll instead of posting
            // statements.
            final String sql = getChangeProtocol();
            if (sql != null) {
                // The server reply is gunzipped and streamed into the temporary sync file.
                // postResponse then applies that file, so both sync paths end in processSyncFile.
                GZConnectionRequest request = new GZConnectionRequest() {
                    protected void readUnzipedResponse(InputStream data) throws IOException {
                        createTempSyncFile(data);
                    }

                    protected void postResponse() {

                        processSyncFile(server, port, service, userName, passwordHash,
                                save, skipInfo, splitSyncFile);

                        // The local change protocol version is advanced only after the server
                        // reply has been processed, unless the reply reset the app and its
                        // database. If the request fails, the pending changes stay unversioned
                        // and are sent again next time.
                        if (BRMobileBase.isInitialized()) {
                            TsrplcExt.incrementVersion();
                            TsrplcExt.clearOldVersions();
                        }

                    }
                };

                // Only the web context goes into this URL; the user is identified by the Basic
                // authorization header, and the statements travel as a POST argument.
                request.setUrl(getServiceSyncClientUrl(server, port, service, userName));
                request.setPost(true);
                request.setContentType("application/octet-stream");

                request.addRequestHeader("Accept-Encoding", "gzip");
                // The full-sync flag is sent here as Y or N, whereas synchronizeAll puts true or
                // false into its query string.
                request.addArgument("fullSync", (fullSync) ? "Y" : "N");
                request.addArgument("caller", "M");
                // One string of statements, each followed by a tilde, as built by
                // getChangeProtocol.
                request.addArgument("statements", sql);
                request.addRequestHeader("Authorization", Utility.createBasicAuthHeader(userName, passwordHash));

                request.setTimeout(CONNECTION_TIMEOUT);

                // create progress dialog and progress bar
                Progress progress = new CustomProgress(res.getString(DialogFactory.DIALOG_CLIENTSERVER_TITLE), request, false);
                progress.showModeless();
                // The progress dialog closes itself when the request completes, whether it
                // succeeded or failed.
                request.setDisposeOnCompletion(progress);

                request.addResponseCodeListener(SyncResponseListener.getInstance());

                NetworkManager nm = NetworkManager.getInstance();
                // Removing before adding keeps the singleton registered at most once, even when
                // syncs are run repeatedly.
                nm.removeErrorListener(SyncResponseListener.getInstance());
                nm.addErrorListener(SyncResponseListener.getInstance());

                // Blocks until the request, including readUnzipedResponse and postResponse, has
                // finished.
                nm.addToQueueAndWait(request);

                // Unregistered afterwards so later requests are not reported to the sync error
                // listener.
                nm.removeErrorListener(SyncResponseListener.getInstance());
            } else {
                synchronizeAll(server, port, service, userName, passwordHash,
                        save, extra, null, fullSync, skipInfo, splitSyncFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception is rethrown as a RuntimeException that carries only the original
            // message text.
            throw new RuntimeException("Synchronization Exception: " + e.getMessage());
        }
    }

    /**
     * Pulls the full server state with a GET and processes it through processSyncFile. A caller
     * may pass an existing progress dialog in progressP; with null, a server-to-client dialog is
     * created, and either one is disposed when the request completes.
     */
    public void synchronizeAll(
            final String server,
            final String port,
            final String service,
            final String userName,
            final String passwordHash,
            final Boolean save,
            String extra,
            Progress progressP,
            final boolean fullSync,
            final boolean skipInfo,
            final boolean splitSyncFile) {

        try {
            final ResourceBundle res = BRMobileBase.getResourceBundle();

            GZConnectionRequest request = new GZConnectionRequest() {
                protected void readUnzipedResponse(InputStream data) throws IOException {
                    createTempSyncFile(data);
                }

                protected void postResponse() {

                    long current = System.currentTimeMillis();

                    // Waits in 10 ms steps for at most 3 s while the shared response still reads
                    // WAIT. This method does not set WAIT itself; when reached through syncClient,
                    // isConnection has already required the stored value to be OK.
                    while (WAIT.equalsIgnoreCase(Synchronization.getResponse())) {
                        if (System.currentTimeMillis() < current + 3 * 1000) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            Log.p("Query " + WAIT + " operation timed out.", Log.getLevel());
                            break;
                        }
                    }                    
                    
                    // The reply file is applied only when the shared response is exactly OK. Any
                    // other value is logged, and the temporary file is neither processed nor
                    // deleted here.
                    if ("OK".equals(Synchronization.getResponse())) {
                        // The sync error listener is dropped before processing, so network errors
                        // of the commit and file requests made inside processSyncFile are not
                        // routed to it.
                        NetworkManager.getInstance().removeErrorListener(SyncResponseListener.getInstance());

                        processSyncFile(server, port, service, userName, passwordHash,
                                save, skipInfo, splitSyncFile);
                    }
                    else {
                        Log.p("Synchronization.getResponse() in NOK state:" + Synchronization.getResponse(), Log.getLevel());
                    }
                }
            };

            // forceFullSync is rendered as true or false in the query string.
            request.setUrl(getServiceSyncUrl(server, port, service, userName, fullSync));

            request.setPost(false);
            request.setContentType("text/plain");
            request.addRequestHeader("Authorization", Utility.createBasicAuthHeader(userName, passwordHash));
			request.addRequestHeader("Accept-Encoding", "gzip");
            request.setTimeout(CONNECTION_TIMEOUT);

            // create progress dialog and progress bar
            Progress progress = progressP;
            if (progress == null) {
                progress = new CustomProgress(res.getString(DialogFactory.DIALOG_SERVERCLIENT_TITLE), request, false);
                progress.showModeless();
            }
            request.setDisposeOnCompletion(progress);

            request.addResponseCodeListener(SyncResponseListener.getInstance());

            NetworkManager nm = NetworkManager.getInstance();
            nm.removeErrorListener(SyncResponseListener.getInstance());
            nm.addErrorListener(SyncResponseListener.getInstance());

            nm.addToQueueAndWait(request);
        } catch (Exception e) {
            // Any exception while building or queueing the request shows the error and exits the
            // application.
            BRMobileBase.showErrorAndExit(e);
        }
    }

    /**
     * Applies the received sync file on a background thread and then finishes the session steps in
     * order: save settings, log in or open the user database, commit on the server, place the main
     * menu on a first run, then transfer files or show the summary. The finally block always
     * clears the temporary file, disposes the progress dialog and refreshes the current form.
     */
    private void processSyncFile(final String server,
            final String port,
            final String service,
            final String userName,
            final String passwordHash,
            final Boolean save,
            final boolean skipInfo,
            final boolean splitSyncFile) {

        final ResourceBundle res = BRMobileBase.getResourceBundle();
        // A separate modeless dialog covers the script execution; the request's own progress
        // dialog has already been disposed at this point.
        final Progress progress = new CustomProgress(res.getString("dialog.syncdatabase.title"),
                null);
        progress.showModeless();

        // invokeAndBlock runs the work off the EDT while keeping the UI responsive. Dialogs raised
        // inside go back to the EDT through callSeriallyAndWait.
        Display.getInstance().invokeAndBlock(new Runnable() {
            public void run() {
                try {
                    // The returned code selects one of three branches: SYNC_OK continues the
                    // session, SYNC_RESET_DB resets the app, and any other code is reported as an
                    // error.
                    int result = DatabaseHelper.executeScript(new Label(), splitSyncFile);

                    if (result == DatabaseHelper.SYNC_OK) {
                        // Captured before the login steps below, so it reflects whether the app
                        // was initialized before this sync.
                        boolean firstRun = !BRMobileBase.isInitialized();
                        // The user's hash as the server now has it: a password changed offline
                        // reached it with this sync's journal, and signs in from here on.
                        String hash = TsuusrExt.getTsuusr(userName).getFspass();

                        // Connection settings, including the SSL flag, are saved only after the
                        // script has been applied successfully; a kept hash becomes that one.
                        new Settings(server, port, service, userName, hash, isSSL()).save(save == null && new Settings().getPasswordHash() != null ? Boolean.TRUE : save);

                        // A new login is done when nobody is logged in or when the stored hash
                        // differs from the one sent with this request, for example after an
                        // offline password change. Otherwise only the user's database is opened.
                        if (!BRMobileBase.getSm().isLoggedIn() || !hash.equals(passwordHash)) {
                            BRMobileBase.getSm().setLoggedIn(BRMobileBase.getSm().getAuthentication().doLogin(userName, hash));
                        } else {
                            DatabaseHelper.getDatabase(userName);
                        }
                        
                        // The commit is authenticated with the hash read from the local user
                        // record, not with the one passed in.
                        commitSync(server, port, service, userName, hash);

                        // Disposed here so the file-transfer dialogs that follow are not covered.
                        // The finally block disposes it a second time.
                        progress.dispose();

                        if (firstRun) {
                            BRMobileBase.getSm().placeMainMenu(BRMobileBase.getSm().getCurrentForm());
                        }

                        // transferFilesConfirm returns false without asking when file sync is
                        // disabled. On Yes, uploads run first and the summary is shown by
                        // filesToDownload once its list has been handled.
                        if (transferFilesConfirm()) {
                            filesToUpload(server, port, service, userName, hash);
                            filesToDownload(server, port, service, userName, hash, skipInfo);
                        } else {
                            showSyncInfo(skipInfo);
                        }
                    } else if (result == DatabaseHelper.SYNC_RESET_DB) {
                        // The server asked for a wipe: the app is reset, logged out and sent back
                        // to the Splash form, and isInitialized no longer holds, which is why
                        // syncClient's caller skips its version increment.
                        BRMobileBase.getSm().resetApplication();
                        BRMobileBase.getSm().setLoggedIn(false);
                        BRMobileBase.getSm().showForm("Splash", null);
                    } else {
                        // A missing database and an empty reply get their own messages. Any other
                        // code is shown as the unknown-error text followed by the numeric code,
                        // for example the unknown-error text, a space and then 7.
                        BRMobileBase.showError((result == DatabaseHelper.SYNC_DB_NOT_EXIST ? res.getString(SyncResponseListener.SYNC_CANNOT_EXECUTE)
                                : result == DatabaseHelper.SYNC_EMPTY_RESPONSE ? res.getString(SyncResponseListener.SYNC_EMPTY_RESPONSE) : res.getString(SyncResponseListener.SYNC_UNKNOWN_ERROR) + " "
                                + result));
                    }
                } catch (IOException e) {
                    // IOException and every other exception end the same way: the message is
                    // resolved by SyncResponseListener and the application exits.
                    BRMobileBase.showErrorAndExit(SyncResponseListener.resolveMessage(e.getMessage()));
                } catch (Exception e) {
                    BRMobileBase.showErrorAndExit(SyncResponseListener.resolveMessage(e.getMessage()));
                } finally {
                    // This runs on success, error and reset alike, so the temporary file never
                    // outlives one attempt and the current form is redrawn on the EDT.
                    NetworkManager.getInstance().shutdownSync();                   
                    FileSystemStorage.getInstance().delete(DocumentHelper.getDefaultDataDirectory() + TEMP_SYNC_FILE);
                    progress.dispose();

                    Display.getInstance().callSeriallyAndWait(new Runnable() {

                        public void run() {
                            BRMobileBase.getSm().refreshCurrentForm();
                        }
                    });
                }
            }
        });


    }

    /**
     * Uploads every pending supporting document, then asks whether to repeat while records remain.
     * A successful upload deletes its record in uploadFileToServer, so each pass retries only the
     * failures. With no records the loop body does nothing and the question is not asked.
     */
    private void filesToUpload(String server, String port, String service, String userName, String passwordHash) {
        do {
            List<TddcptExt> syncDocs = TddcptExt.readAll();
            for (TddcptExt doc : syncDocs) {
                // The name sent to the server is the last part of the stored local path.
                String oldFile = Utility.resolveFileNameFromPath(doc.getFspath());
                uploadFileToServer(doc, oldFile, doc.getIddcpt(), server, port, service, userName, passwordHash);
            }
        } while (repeatTransferFilesConfirm());

    }

    /**
     * Requires a non-null stored response; isConnection checks for null before calling.
     */
    private boolean deviceIdFailed() {
        return getResponse().equalsIgnoreCase(DEVICE_ID_FAILED);
    }

    /**
     * Fetches the server time as epoch milliseconds. It stores WAIT, queues the request without
     * blocking, and then polls the shared response for up to 6 s. Afterwards the request is killed
     * in case it is still running.
     */
    private Date retrieveServerDate(String ip, String port, String webContext, String userName, final String passwordHash) {
        Date result = null;

        setResponse(WAIT);

        ConnectionRequest connectionRequest = new ConnectionRequest();

        String url = getServiceGetDateUrl(ip, port, webContext, userName);
        connectionRequest.setUrl(url);
        connectionRequest.setPost(false);
        connectionRequest.setContentType("text/plain");
        connectionRequest.addRequestHeader("Authorization", Utility.createBasicAuthHeader(userName, passwordHash));

        connectionRequest.setTimeout(CONNECTION_TIMEOUT);

        connectionRequest.addResponseCodeListener(SyncResponseListener.getInstance());

        connectionRequest.addResponseListener(new ActionListener<NetworkEvent>() {

            public void actionPerformed(NetworkEvent evt) {
                // The body must be a decimal millisecond count, for example "0" gives the epoch
                // start. A non-numeric body makes Long.parseLong throw a NumberFormatException
                // before OK is stored.
                byte data[] = (byte[]) evt.getMetaData();
                Date result = null;

                if (data != null) {
                    String strDate = new String(data);
                    long mills = Long.parseLong(strDate);
                    result = new Date(mills);
                }

                setServerDate(result);

                setResponse("OK");
            }
        });

        final ResourceBundle res = BRMobileBase.getResourceBundle();

        // create progress dialog and progress bar
        Progress progress = new CustomProgress(res.getString(DialogFactory.DIALOG_CONNECTING_TITLE), connectionRequest, false);
        progress.showModeless();

        final NetworkManager manager = NetworkManager.getInstance();
        manager.addErrorListener(SyncResponseListener.getInstance());

        manager.addToQueue(connectionRequest);

        // Polls every 100 ms until the listener stores OK or 6 s have passed. The loop runs inside
        // invokeAndBlock so the progress dialog keeps painting.
        Display.getInstance().invokeAndBlock(new Runnable() {

            public void run() {
                long current = System.currentTimeMillis();

                while (getResponse().equalsIgnoreCase(WAIT)) {
                    if (System.currentTimeMillis() < current + 6 * 1000) { // 6 sekund
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        break;
                    }
                }
            }
        });
        progress.dispose();
        // Cancels the request if it is still pending after the wait; a request that has already
        // finished is unaffected.
        manager.killAndWait(connectionRequest);

        // If the listener never ran, this is whatever this instance held before, or the device's
        // current time when nothing was set.
        result = getServerDate();

        return result;
    }

    /**
     * This returns true whatever happened. Write errors are only logged, and a partly written file
     * is deleted, so the next sync fetches it again.
     */
    private boolean downloadFileFromServer(final String filename, final String localSaveFilename, String server, String port, String service, String userName, String passwordHash, int numberFile, int completeFiles) {

        // The body is streamed straight into the target path. On a write error the half-written
        // file is deleted, and the error is logged rather than thrown.
        GZConnectionRequest connectionRequest = new GZConnectionRequest() {
            protected void readUnzipedResponse(InputStream data) throws IOException {
                OutputStream pdfOut = null;
                try {
                    pdfOut = FileSystemStorage.getInstance().openOutputStream(localSaveFilename);
                    Util.copy(data, pdfOut);
                } catch (IOException ioe) {
                    Util.cleanup(pdfOut);
                    pdfOut = null;
                    FileSystemStorage.getInstance().delete(localSaveFilename);
                    Log.e(ioe);                
                } finally {
                    try {
                        if (pdfOut != null) {
                            pdfOut.close();
                        }
                        if (data != null) {
                            data.close();
                        }
                    } catch (IOException ex) {
                        Log.e(ex);                                  
                    }
                }
            }
        };

        String urlFile = getServiceDownloadUrl(server, port, service);
        connectionRequest.setPost(true);
        connectionRequest.setUrl(urlFile);
        // The server-side path from the file list is posted as filePath, and caller M marks the
        // request as coming from the mobile client.
        connectionRequest.addArgument("filePath", filename);
        connectionRequest.addArgument("caller", "M");
        connectionRequest.setContentType("application/octet-stream");
        connectionRequest.addRequestHeader("Authorization", Utility.createBasicAuthHeader(userName, passwordHash));
        connectionRequest.setTimeout(CONNECTION_TIMEOUT);
        // create progress dialog and progress bar
        Progress progress = new CustomProgress(CustomText.get("DlgFileDownload"), connectionRequest, false, filename);
        progress.showModeless();
        // The per-file progress dialog, labelled with the file name, closes when its request
        // completes.
        connectionRequest.setDisposeOnCompletion(progress);
        final NetworkManager networkManager = NetworkManager.getInstance();
        networkManager.addToQueueAndWait(connectionRequest);
        return true;

    }

    /**
     * Asks the server for its file list and downloads each listed file that is missing locally and
     * newer on the server. The sync summary is shown only after the whole list has been handled.
     * It always returns true.
     */
    private boolean filesToDownload(final String server, final String port, final String service, final String userName, final String passwordHash, final boolean skipInfo) {

        ConnectionRequest connectionRequest = new ConnectionRequest();
        connectionRequest.setPost(false);
        String url = getServiceFilesToDownloadUrl(server, port, service);
        connectionRequest.setUrl(url);
        connectionRequest.setContentType("text/plain");
        connectionRequest.addRequestHeader("Authorization", Utility.createBasicAuthHeader(userName, passwordHash));
        connectionRequest.setTimeout(CONNECTION_TIMEOUT);
        connectionRequest.addResponseListener(new ActionListener<NetworkEvent>() {

            public void actionPerformed(NetworkEvent event) {

                byte data[] = (byte[]) event.getMetaData();
                // download from server
                JSONParser jsonParser = new JSONParser();

                try {
                    // The reply must be a UTF-8 JSON object whose root entry is a list of objects,
                    // each with a numeric lastModified, parsed as Double, and a string filePath.
                    final Vector results = (Vector) jsonParser.parse(new InputStreamReader(new ByteArrayInputStream(data), "UTF-8")).get("root");

                    int numberFile = 1;
                    for (Object result1 : results) {
                        Hashtable result = (Hashtable) result1;
                        double lastModifiedServer = (Double) result.get("lastModified");
                        String filePath = (String) result.get("filePath");
                        String filename = Utility.resolveFileNameFromPath(filePath);
                        String fsnBase = DocumentHelper.getDefaultDataDirectory();
                        String localFile = fsnBase + filename;

                        // Files already present in the data directory are skipped, whatever their
                        // age.
                        if (!DocumentHelper.fileExist(localFile)) {

                            TddocuExt docu = TddocuExt.readByName(filename);
                            // The local time is taken from Utility, using the document record id
                            // when one with that file name exists. For example, a server time of
                            // 1700 against a local 1500 triggers a download.
                            final long clientFileTime = Utility.getLastModifiedDate(localFile, docu != null ? docu.getId() : null);
                            if (clientFileTime < (long) lastModifiedServer) {
                                downloadFileFromServer(filePath, localFile, server, port, service, userName, passwordHash, numberFile, results.size());
                            }
                        }
                        // The counter advances for every entry, skipped ones included, so it
                        // tracks the position in the list rather than the number of downloads.
                        numberFile++;
                    }
                    showSyncInfo(skipInfo);
                } catch (IOException e) {
                    // On a parse error the error is shown, and the sync summary is not.
                    BRMobileBase.showError(e);
                }
            }
        });
        NetworkManager.getInstance().addToQueueAndWait(connectionRequest);
        return true;
    }

    /**
     * Downloads one document by its id into the data directory, using the saved server settings
     * and the session credentials. It returns the local path when a file exists there afterwards,
     * which also holds for a file that was present before the call, and null otherwise.
     */
    public String downloadSingleFileFromServer(final TddocuExt doc) {

        final String localSaveFilename = DocumentHelper.getDefaultDataDirectory() + doc.getFsndoc();

        GZConnectionRequest connectionRequest = new GZConnectionRequest() {
            protected void readUnzipedResponse(InputStream data) throws IOException {
                OutputStream pdfOut = null;
                try {
                    pdfOut = FileSystemStorage.getInstance().openOutputStream(localSaveFilename);
                    Util.copy(data, pdfOut);
                } catch (IOException ioe) {
                    Util.cleanup(pdfOut);
                    pdfOut = null;
                    FileSystemStorage.getInstance().delete(localSaveFilename);
                    Log.e(ioe);                   
                } finally {
                    try {
                        if (pdfOut != null) {
                            pdfOut.close();
                        }
                        if (data != null) {
                            data.close();
                        }
                    } catch (IOException ex) {
                        Log.e(ex);                         
                    }
                }
            }
        };

        connectionRequest.setPost(true);
        Settings s = new Settings();
        String url = getServiceDownloadSingleFileUrl(s.getServer(), s.getPort(), s.getService());
        connectionRequest.setUrl(url);
        connectionRequest.addArgument("iddocu", doc.getIddocu());
        connectionRequest.setContentType("application/octet-stream");
        connectionRequest.addRequestHeader("Authorization", Utility.createBasicAuthHeader(SessionData.getUserLoginName(), SessionData.getUserPassHash()));

        connectionRequest.setTimeout(CONNECTION_TIMEOUT);

        CustomDialog dlg = new CustomDialog(CustomText.get("DlgFileDownload"));
        dlg.showPacked(BorderLayout.CENTER, false);
        // The simple dialog is disposed on completion and again explicitly below.
        connectionRequest.setDisposeOnCompletion(dlg);

        NetworkManager nm = NetworkManager.getInstance();
        nm.removeErrorListener(SyncResponseListener.getInstance());
        nm.addErrorListener(SyncResponseListener.getInstance());

        nm.addToQueueAndWait(connectionRequest);

        dlg.dispose();

        if (DocumentHelper.fileExist(localSaveFilename)) {
            return localSaveFilename;
        } else {
            return null;
        }
    }

    /**
     * Tells the server to commit the sync; the reply is not inspected. It then stamps the local
     * sync date and writes a SYNC log entry whose text is the sync menu title, a space, the user
     * name or n/a, then ;(app version,device id or n/a).
     */
    private void commitSync(String server, String port, String service, String userName, String passwordHash) {

        ConnectionRequest cr = new ConnectionRequest();

        String url = getServiceCommitUrl(server, port, service, userName);
        cr.setUrl(url);
        cr.setPost(false);
        cr.setContentType("text/plain");
        cr.addRequestHeader("Authorization", Utility.createBasicAuthHeader(userName, passwordHash));

        cr.setTimeout(CONNECTION_TIMEOUT);

        NetworkManager nm = NetworkManager.getInstance();

        nm.addToQueueAndWait(cr);

        Date syncDate = TduserExt.updateSyncDate();

        Tduser user = null;
        try {
            // The user is read by the session login name rather than by the userName parameter. An
            // IOException here exits the app.
            user = TduserExt.getTduser(SessionData.getUserLoginName());
        } catch (IOException e) {
            BRMobileBase.showErrorAndExit(e);
        }
        String deviceId = Utility.getDeviceId();
        DatabaseHelper.writeTsulog(CustomText.get(AbstractMenu.MENU_SYNC_TITLE) + " " + (user != null ? user.getFsunam() : "n/a")
                + ";(" + BRMobileBase.getSm().getAppVersion() + "," + (deviceId == null ? "n/a" : deviceId) + ")",
                null, 2, syncDate, " ", " ", "SYNC");
    }

    /**
     * Returns false without asking when no pending upload records remain. Otherwise it shows the
     * remaining count in place of %s, for example 3 for three records, and returns whether Yes was
     * chosen.
     */
    private boolean repeatTransferFilesConfirm() {

        List<TddcptExt> list = TddcptExt.readAll();
        if (list.size() == 0) {
            return false;
        }

        final int remainingDocs = list.size();

        Display.getInstance().callSeriallyAndWait(new Runnable() {

			public void run() {
				String message = StringUtil.replaceAll(CustomText.get("RemainigFiles"),
						"%s", "" + remainingDocs);
                CustomDialog dlg = new CustomDialog(message);
                Command cmdYes = new Command(CustomText.get("brpBtnYes"), 1);
                Command cmdNo = new Command(CustomText.get("brpBtnNo"), 2);
                dlg.placeButtonCommands(new Command[]{cmdYes, cmdNo});
                // The back action is mapped to No, so closing the dialog declines.
                dlg.setBackCommand(cmdNo);
                Command result = dlg.showDialog();
                syncDocsAgain = result.getId() == 1;
			}
		});

        return syncDocsAgain;
    }

    /**
     * Returns false without a dialog when file sync is disabled in the app settings. Otherwise the
     * answer comes from the Yes/No dialog run on the EDT.
     */
    private boolean transferFilesConfirm() {
        if (!BRMobileBase.getSm().isFileSyncEnabled()) {
            return false;
        }

        Display.getInstance().callSeriallyAndWait(new Runnable() {
			
			public void run() {
                CustomDialog dlg = new CustomDialog(CustomText.get("SynchronizeFiles"));
                Command cmdYes = new Command(CustomText.get("brpBtnYes"), 1);
                Command cmdNo = new Command(CustomText.get("brpBtnNo"), 2);
                dlg.placeButtonCommands(new Command[]{cmdYes, cmdNo});
                dlg.setBackCommand(cmdNo);
                Command result = dlg.showDialog();
                syncDocs = result.getId() == 1;				
			}
		});
		
		return syncDocs;
    }
        
    /**
     * Uploads one supporting document as multipart data. It returns false only when the local file
     * does not exist, and true otherwise, whatever the server replies.
     */
    public boolean uploadFileToServer(final TddcptExt supportingDocument, final String docNewName, final String iddocu, String server, String port, String service, String userName, String passwordHash) {
        FileSystemStorage fs = FileSystemStorage.getInstance();
        final String filePath = supportingDocument.getFspath();
        
        if (!fs.exists(filePath)) {
            return false;
        }

        // Read before the upload and sent as modifyDate, so the server can store the client's
        // modification time.
        final long filePathLastModifiedDate = Utility.getLastModifiedDate(filePath, supportingDocument.getIddcpt());

        MultipartRequest request = new MultipartRequest() {
            protected void handleException(Exception err) {
                BRMobileBase.showError(err);
            }

            // Reads the body byte by byte as characters. Only a reply of OK, after trimming and
            // ignoring case, counts as success: the pending record is deleted, and when not in
            // mobile-online mode the file is moved into the default directory under its new name
            // and the source is removed if the document is flagged for removal.
            protected void readResponse(InputStream input) throws IOException {
                StringBuffer str = new StringBuffer();
                int chr = 0;
                while ((chr = input.read()) != -1) {
                    str.append((char) chr);
                }
                String strFromServer = str.toString();
                if (strFromServer.trim().equalsIgnoreCase("OK")) {
                    TddcptExt.delete(iddocu);
                    if (!BRMobileBase.getSm().isMobileOnline()) {
                        DocumentHelper.moveToDefaultDir(filePath, docNewName, iddocu);                        
                        if (TddocuExt.isRemoveAfterSync(supportingDocument.getIddcpt())) {
                            FileSystemStorage.getInstance().delete(supportingDocument.getFspath());                          
                        }
                    }                    
                }
                
            }
        };

        Progress progress = new CustomProgress(CustomText.get("DlgFileUpload"), request, false, filePath);
        progress.setDialogUIID("BlueDialog");
        progress.showModeless();
        request.setDisposeOnCompletion(progress);

        String actionURL = getServiceUploadUrl(server, port, service);
        request.setUrl(actionURL);
        request.setPost(true);
        try {
            final InputStream isFinal = fs.openInputStream(filePath);           
            char docType = supportingDocument.getFsdtyp();
            // available() on the freshly opened stream is passed as the content length of the file
            // part.
            request.addData("file", isFinal, isFinal.available(), "application/octet-stream");
            request.setFilename("file", filePath);
            request.addArgument("docType", "" + docType);
            request.addArgument("docNewName", docNewName);
            request.addArgument("caller", "M");
            request.addArgument("modifyDate", "" + filePathLastModifiedDate);
            request.addRequestHeader("Authorization", Utility.createBasicAuthHeader(userName, passwordHash));
            // Duplicate support lets the NetworkManager accept this request even if an equal one
            // is already queued. High priority places it ahead of normal requests.
            request.setDuplicateSupported(true);
            request.setPriority(ConnectionRequest.PRIORITY_HIGH);
            request.setTimeout(CONNECTION_TIMEOUT);
            // The file stream is closed when a response arrives, and again after the request ends.
            request.addResponseListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    try {
                        isFinal.close();
                    } catch (IOException ex) {
                        BRMobileBase.showError(ex);
                    }
                }
            });

            NetworkManager networkManager = NetworkManager.getInstance();
            networkManager.addToQueueAndWait(request);
            Util.cleanup(isFinal);
        } catch (IOException e) {
            BRMobileBase.showError(e);
        }

        return true;
    }

    private String getProtocol() {
        return isSSL() ? PROTO_HTTPS : PROTO_HTTP;
    }

    public String getServiceCheckConnectionUrl(String ip, String port, String webContext, String username) {
        String deviceId = Utility.getDeviceId();
        return getProtocol() + ip + ":" + port
                + Utility.stringFormat(SERVICE_URL_CHECK_CONNECTION, new String[]{webContext, (deviceId == null ? "" : deviceId)});
    }

    public String getServiceGetDateUrl(String ip, String port, String webContext, String username) {
        return getProtocol() + ip + ":" + port
                + Utility.stringFormat(SERVICE_URL_GET_DATE, new String[]{webContext});
    }

    public String getServiceSyncUrl(String ip, String port, String webContext, String username, boolean forceFullSync) {
        return getProtocol() + ip + ":" + port
                + Utility.stringFormat(SERVICE_URL_SYNC, new String[]{webContext, username, "" + forceFullSync});
    }

    public String getServiceSyncClientUrl(String ip, String port, String webContext, String username) {
        return getProtocol() + ip + ":" + port
                + Utility.stringFormat(SERVICE_URL_SYNC_CLIENT, new String[]{webContext});
    }

    public String getServiceCommitUrl(String ip, String port, String webContext, String username) {
        return getProtocol() + ip + ":" + port
                + Utility.stringFormat(SERVICE_URL_COMMIT, new String[]{webContext, username});
    }

    public String getServiceDownloadUrl(String ip, String port, String webContext) {
        return getProtocol() + ip + ":" + port
                + Utility.stringFormat(SERVICE_URL_DOWNLOAD, new String[]{webContext});
    }

    public String getServiceDownloadSingleFileUrl(String ip, String port, String webContext) {
        return getProtocol() + ip + ":" + port
                + Utility.stringFormat(SERVICE_URL_DOWNLOAD_SINGLE, new String[]{webContext});
    }

    public String getServiceFilesToDownloadUrl(String ip, String port, String webContext) {
        return getProtocol() + ip + ":" + port
                + Utility.stringFormat(SERVICE_URL_FILES_TO_DOWNLOAD, new String[]{webContext});
    }

    public String getServiceUploadUrl(String ip, String port, String webContext) {
        return getProtocol() + ip + ":" + port
                + Utility.stringFormat(SERVICE_URL_UPLOAD, new String[]{webContext});
    }

    public String getServiceRunQueryUrl(String ip, String port, String webContext, String username, boolean binary) {
        return getProtocol() + ip + ":" + port
                + Utility.stringFormat(!binary ? SERVICE_URL_RUN_QUERY : SERVICE_URL_RUN_QUERY_BINARY, new String[]{webContext});
    }

    /**
     * Returns the current time when nothing has been stored yet, so callers cannot tell a first
     * run from a sync that has just happened.
     */
    public static Date getLastSyncDate() {
        Hashtable state = (Hashtable) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SYNC);
        if (state == null) {
            return new Date();
        }

        Date date = (Date) state.get(LAST_SYNC_DATE);
        return (date == null) ? new Date() : date;
    }

    /**
     * Reads, updates and writes back the whole Hashtable, so other entries stored under the same
     * object are kept.
     */
    public static void setLastSync(Date date) {
        Hashtable state = (Hashtable) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SYNC);
        if (state == null) {
            state = new Hashtable();

        }
        state.put(LAST_SYNC_DATE, date);
        StorageHelper.writeStorageObject(StorageHelper.STORAGE_OBJECT_SYNC, state);
    }

    public static String getResponse() {
        return (String) StorageHelper.readStorageObject(CHECK_CONNECTION_RESPONSE);
    }

    public static void setResponse(String response) {
        StorageHelper.writeStorageObject(CHECK_CONNECTION_RESPONSE, response);
    }

    /**
     * True for any stored value other than NORESPONSE, including WAIT and FAIL.
     */
    public static boolean isResponse() {
        return !((String) StorageHelper.readStorageObject(CHECK_CONNECTION_RESPONSE)).equalsIgnoreCase(NO_RESPONSE);
    }

    /**
     * Joins every pending change statement, each followed by a tilde, for example A and B give
     * A~B~. It returns null when the app is not initialized or nothing is pending, which
     * syncClient treats as no local changes.
     */
    private String getChangeProtocol() {
        if (BRMobileBase.isInitialized()) {
            Vector<String> changes = TsrplcExt.readAllSql();
            if (changes != null && changes.size() > 0) {
                StringBuilder sb = new StringBuilder();
                String s;
                Iterator<String> it = changes.iterator();
                while (it.hasNext()) {
                    s = it.next();
                    sb.append(s);
                    sb.append("~");
                }
                return sb.toString();
            }
        }

        return null;
    }

    /**
     * Uses the saved connection settings and the hash chosen by passwordHash.
     */
    public Date retrieveServerDate() {
        Settings s = new Settings();

        String passw = passwordHash(s);

        return retrieveServerDate(s.getServer(), s.getPort(), s.getService(), s.getUser(), passw);
    }

    /**
     * Uses the saved hash when the authentication accepts the saved user and hash pair, and
     * otherwise the hash of the current session.
     */
    private static String passwordHash(Settings s) {
        return BRMobileBase.getSm().getAuthentication().authenticationSaved(s.getUser(), s.getPasswordHash()) ? s.getPasswordHash() : SessionData.getUserPassHash();
    }

    public Date getServerDate() {
        if (serverDate == null) {
            setServerDate(new Date());
        }
        return serverDate;
    }

    public List<OnlineDatabaseCursor> executeQuery(Result query, boolean binary) {
        return executeQuery(query, binary, null);
    }

    public List<OnlineDatabaseCursor> executeQueryNoProgress(Result query, boolean binary) {
        return executeQuery(query, binary, null, false);

    }

    public List<OnlineDatabaseCursor> executeQuery(Result query, boolean binary, String progressMessage) {
        return executeQuery(query, binary, progressMessage, true);
    }

    /**
     * Runs one JSON query and turns the reply into cursors. Failed attempts are repeated without
     * asking until a window of retry count times 1000 ms has passed. After that, if a progress
     * dialog is shown, the user is asked whether to try again, and declining throws
     * CONNECTION_RETRY_CANCELED. An error entry in the reply shows the error and exits the app.
     */
    public List<OnlineDatabaseCursor> executeQuery(Result query, boolean binary, String progressMessage, boolean showProgress) {
        final ResourceBundle res = BRMobileBase.getResourceBundle();
        Settings s = new Settings();

        String cancelPouzit = CustomText.get("btnRepeat");
        String cancelCancel = CustomText.get("btnCancelPopis");

        final String server = s.getServer();
        final String port = s.getPort();
        final String service = s.getService();
        final String userName = s.getUser();
        final String passwordHash = passwordHash(s);

        // A count of 0 becomes 1. For example, a count of 3 gives a 3000 ms window from the first
        // attempt, during which failed attempts repeat silently.
        int numberRetry = TsusetExt.getRequestRepeatCount();
        if (numberRetry == 0) {
            numberRetry = 1;
        }

        Date d = new Date();
        long startServer = d.getTime();
        long time = numberRetry * 1000;
        long timeoutServer = startServer + time;

        final ResultHolder resultHolder = new ResultHolder();

        boolean tryConnect = true;

        while (tryConnect) {
            resultHolder.setError(false);

            // Reset on each attempt, so a KO stored by an earlier attempt cannot decide this one.
            setResponse(WAIT);

            // gzip-compressed request to minimize the packet size
            GZConnectionRequest request = new GZConnectionRequest() {
                @Override
                protected void buildRequestBody(OutputStream os) throws IOException {
                    // The request body is the query's string form, encoded as UTF-8; gzip applies
                    // only to the reply through Accept-Encoding.
                    os.write(query.toString().getBytes("UTF-8"));
                }

                @Override
                protected void readUnzipedResponse(InputStream data) throws IOException {

                    try {
                        Result result = Result.fromContent(data, Result.JSON);
                        resultHolder.setResult(result);
                    } catch (Exception e) {
                        // A parse failure stores "FAIL" and sets the error flag, so it leads to a
                        // retry.
                        setResponse("FAIL");
                        resultHolder.setError(true);
                    }
                }

                @Override
                protected void handleException(Exception err) {
                    resultHolder.setError(true);
                }
            };

            // Cleared before each attempt; only the failure branch below sets it again.
            tryConnect = false;

            request.setUrl(getServiceRunQueryUrl(server, port, service, userName, binary));
            request.setPost(true);
            request.setContentType("application/json");
            request.addRequestHeader("Accept-Encoding", "gzip");
            request.addRequestHeader("Authorization", Utility.createBasicAuthHeader(userName, passwordHash));

            request.setTimeout(CONNECTION_TIMEOUT_QUERY);

            request.addArgument("timestamp", System.currentTimeMillis() + "");

            // No silent retries by the NetworkManager, so the loop below is the only retry
            // mechanism.
            request.setSilentRetryCount(0);

            request.addResponseCodeListener(new ExecuteQueryResponseListener());

            // The dialog is created on every attempt but shown only when showProgress is true.
            // Without a message it is a transparent spinner; with one it shows the theme's
            // infinite image.
            Dialog dlg = new CustomDialog(progressMessage != null ? progressMessage : "");

            if (showProgress) {
                Component spComponent = null;
                if (progressMessage == null) {
                    dlg.setDialogUIID("TransparentDialog");
                    InfiniteProgress p = new InfiniteProgress();
                    p.setAngleIncrease(9);
                    spComponent = p;
                } else {
                    Button x = new Button();
                    x.setIcon(UIManager.getInstance().getThemeImageConstant("infiniteImage"));
                    x.setUIID("BlackDialog");
                    x.getStyle().setBorder(Border.createLineBorder(0));
                    spComponent = x;
                }

                dlg.addComponent(spComponent);
                dlg.showPacked(BorderLayout.CENTER, false);
                request.setDisposeOnCompletion(dlg);
            }

            NetworkManager nm = NetworkManager.getInstance();
            // This also changes the NetworkManager's default timeout for requests queued after
            // this one.
            nm.setTimeout(CONNECTION_TIMEOUT_QUERY);
            nm.addToQueueAndWait(request);

            if (showProgress) {
                dlg.dispose();
            }

            // An attempt fails when a handler set the error flag or the stored response is KO.
            // Inside the window it retries at once. After the window, without a progress dialog,
            // the loop ends and the last result, possibly null, is used.
            if (resultHolder.isError() || "KO".equals(getResponse())) {
                d = new Date();
                if (d.getTime() < timeoutServer) {
                    tryConnect = true;
                } else if (showProgress) {
                    tryConnect = Dialog.show(res.getString("error"),
                            res.getString(SyncResponseListener.SYNC_CONNECTION_FAILED),
                            cancelPouzit, cancelCancel);
                    if (!tryConnect) {
                        throw new RuntimeException(CONNECTION_RETRY_CANCELED);
                    }

                    // Choosing Repeat opens a fresh window of the same length, starting now.
                    timeoutServer = d.getTime() + time;
                }
            } else {
                setResponse("OK");
            }
        }

        //Check for error
        Object arr = null;
        if (resultHolder.getResult() != null) {
            // A single string error is shown as it is. A list is joined with a newline after each
            // message. Either way showErrorAndExit is called.
            arr = resultHolder.getResult().get("//error");
        }

        if (arr != null) {
            if (arr instanceof String) {
                BRMobileBase.showErrorAndExit(new Exception(arr.toString()));
            } else {
                List<String> list = (List<String>) arr;
                StringBuilder builder = new StringBuilder();
                for (String msg : list) {
                    builder.append(msg);
                    builder.append("\n");
                }
                BRMobileBase.showErrorAndExit(new Exception(builder.toString()));
            }
        }

        return OnlineDatabase.createCursors(resultHolder.getResult());
    }

    /**
     * Returns true only when a check-connection reply was stored, it is not the device-ID
     * rejection, the error flag is clear and the body is exactly OK. A timeout and a device-ID
     * rejection are each shown to the user before false is returned.
     */
    public boolean isConnection(String server, String port, String service, String userName, String passwordHash) {
        final ResourceBundle res = BRMobileBase.getResourceBundle();
        if (!checkConnection(server, port, service, userName, passwordHash)) {
            if (isTimeOut()) {
                BRMobileBase.showError(res.getString(SyncResponseListener.SYNC_TIMEOUT));
            }
            return false;
        }

        Log.p("ERROR >>> " + isError(), 2);

        String response = getResponse();
        Log.p("SYNC RESP >>> " + response, 2);
        
        if (response != null && deviceIdFailed()) {
            BRMobileBase.showError(res.getString(SyncResponseListener.SYNC_DEVICE_ID_FAILED));
            return false;
        }

        if (isError() || !"OK".equals(response)) {
            return false;
        }
        return true;
    }

    /**
     * Starts from NORESPONSE with error set and timeout cleared, so only a 200 reply both stores
     * its body and clears error. It returns whether any response was stored before the wait ended.
     */
    private boolean checkConnection(final String server, final String port, final String service, final String username, final String passwordHash) {
        final ResourceBundle res = BRMobileBase.getResourceBundle();
        setResponse(NO_RESPONSE);
        setTimeOut(false);
        setError(true);

        ConnectionRequest cr = new ConnectionRequest();
        String url = getServiceCheckConnectionUrl(server, port, service, username);
        cr.setUrl(url);
        cr.setPost(false);
        cr.setContentType("text/plain");
        cr.addRequestHeader("Authorization", Utility.createBasicAuthHeader(username, passwordHash));
        cr.setTimeout(CONNECTION_TIMEOUT);

        // create progress dialog and progress bar
        final Progress progress = new CustomProgress(res.getString(DialogFactory.DIALOG_CONNECTING_TITLE), cr, false);
        progress.showModeless();
        cr.setDisposeOnCompletion(progress);

        cr.addResponseCodeListener(SyncResponseListener.getInstance());

        cr.addResponseListener(new ActionListener<NetworkEvent>() {

            public void actionPerformed(NetworkEvent evt) {
                int resCode = evt.getResponseCode();
                if (resCode == 200) {
                    byte data[] = (byte[]) evt.getMetaData();
                    setError(false);
                    // The body is stored as the shared response, for example OK or
                    // DEVICE_ID_FAILED, which isConnection then compares.
                    setResponse(new String(data));
                } else {
                    // A non-200 reply stores no response, so the wait below continues unless
                    // something else stores one.
                    setError(true);
                }
            }
        });

        NetworkManager nm = NetworkManager.getInstance();
        nm.removeErrorListener(SyncResponseListener.getInstance());
        nm.addErrorListener(SyncResponseListener.getInstance());

        nm.addToQueue(cr);

        Display.getInstance().invokeAndBlock(new Runnable() {

            public void run() {

                boolean timeOut = false;
                long current = System.currentTimeMillis();

                // Spins without sleeping until a response is stored or 10000 ms have passed since
                // the loop started.
                while (!isResponse() && !timeOut) {
                    if (System.currentTimeMillis() >= current + CONNECTION_TIMEOUT_QUERY) {
                        timeOut = true;
                    }
                }
                setTimeOut(timeOut);
                progress.dispose();
            }
        });

        // Kills the request if it is still pending after a timeout, so a late reply can no longer
        // overwrite the result.
        nm.killAndWait(cr);

        return isResponse();

    }

    /**
     * helper method for display information about app status after sync
     *
     * @param skipInfo when true, nothing is shown
     */
    private void showSyncInfo(final boolean skipInfo) {
        // The two dialogs differ only in the SyncInfo details component, which is added when the
        // app is set to show details after sync.
        if (skipInfo) {
            return;
        }

        Runnable runnable = null;
        if (BRMobileBase.getSm().isShowDetailInfoAftersync()) {
            runnable = new Runnable() {

                private Command cmd;
                
                public void run() {

                    CustomDialog dlg = new CustomDialog(CustomText.get("syncInfoFinished"));
                    cmd = new Command(CustomText.get("btnOKPopis"));
                    dlg.addComponent(new SyncInfo());
                    dlg.setBackCommand(cmd);
                    dlg.placeButtonCommands(new Command[] {cmd});
                    dlg.setDialogUIID("GreenDialog");
                    dlg.show();
                }
            };
        } else {
            runnable = new Runnable() {

                private Command cmd;
                
                public void run() {
                    CustomDialog dlg = new CustomDialog(CustomText.get("syncInfoFinished"));
                    cmd = new Command(CustomText.get("btnOKPopis"));
                    dlg.setBackCommand(cmd);
                    dlg.placeButtonCommands(new Command[] {cmd});
                    dlg.setDialogUIID("GreenDialog");
                    dlg.show();
                }
            };
        }

        // Runs directly when already on the EDT, which avoids waiting on itself; otherwise it
        // hands the dialog to the EDT and waits for it.
        if (Display.getInstance().isEdt()) {
            runnable.run();
        } else {
            Display.getInstance().callSeriallyAndWait(runnable);
        }
    }

    /**
     * helper method for put received file to temp sync file
     *
     * @param data
     */
    private void createTempSyncFile(InputStream data) {
        // Copies the whole unzipped reply into the temporary file. A write error is logged and
        // shown but not rethrown, so processing then carries on with whatever was written. Both
        // streams are closed in the finally block.
        FileSystemStorage fs = FileSystemStorage.getInstance();
        OutputStream out = null;
        try {
            out = fs.openOutputStream(DocumentHelper.getDefaultDataDirectory() + TEMP_SYNC_FILE);
            Util.copy(data, out);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            Log.e(ioe);           
            BRMobileBase.showError(ioe.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (data != null) {
                    data.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

	/**
	 * @return the SSL
	 */
	private boolean isSSL() {
		return SSL;
	}
	
	/**
	 * @param SSL the SSL to set
	 */
	public Synchronization(boolean SSL) {
		// SSL is fixed for the instance's lifetime and picks the protocol prefix of every service
		// URL.
		this.SSL = SSL;
	}
}
