/*
 * Manages document attachments for a view: it creates them from the camera, microphone, gallery,
 * file pickers or a drawing editor, stores copies in a per-platform data directory, and opens,
 * deletes or removes them. A new file goes from newDocument through retrieveNewFile to a capture
 * or picker method. From there it reaches a confirmation dialog whose save command calls save,
 * which copies or rescales the file, inserts the document row, and then either stores a local path
 * row or uploads the file, depending on whether the mobile is online. fileOperation drives the
 * reverse path: it opens a local file, or downloads it when online, and deletes rows. All members
 * are static, and the only shared state is the file system, the database and the view's changed
 * flag.
 */
package sk.quatatra.businessreport.helper;

import com.codename1.capture.Capture;
import com.codename1.components.ImageViewer;
import com.codename1.components.SpanButton;
import com.codename1.components.WebBrowser;
import com.codename1.ext.filechooser.FileChooser;
import com.codename1.io.FileSystemStorage;
import com.codename1.io.Log;
import com.codename1.io.Util;
import com.codename1.media.Media;
import com.codename1.media.MediaManager;
import com.codename1.ui.BrowserComponent;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Image;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.util.ImageIO;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.Settings;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.dto.ITdactsExt;
import sk.quatatra.businessreport.data.dto.ITdservExt;
import sk.quatatra.businessreport.data.dto.TdboppExt;
import sk.quatatra.businessreport.data.dto.TdcdocExt;
import sk.quatatra.businessreport.data.dto.TdcontExt;
import sk.quatatra.businessreport.data.dto.TddcptExt;
import sk.quatatra.businessreport.data.dto.TddocaExt;
import sk.quatatra.businessreport.data.dto.TddoctExt;
import sk.quatatra.businessreport.data.dto.TddocuExt;
import sk.quatatra.businessreport.data.dto.TdeqbcBase;
import sk.quatatra.businessreport.data.dto.TdsparExt;
import sk.quatatra.businessreport.data.dto.TsredoExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.filetree.FileBrowser;
import sk.quatatra.businessreport.network.Synchronization;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomForm;
import sk.quatatra.businessreport.view.CustomProgress;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DrawImageEditor;
import sk.quatatra.businessreport.view.FileOperationDialog;
import sk.quatatra.businessreport.view.NewFileDialog;

import userclasses.IStateMachine;

/**
 * Stateless static helper; every method reads the online flag, settings and data directory afresh
 * on each call.
 */
public class DocumentHelper {

	/**
	 * Document type returned by getDocType when the category or its type row cannot be read.
	 */
	private static final char DEFAULT_DOC_TYPE = 'I';
	/**
	 * Name fragment that pickFile treats as marking a photo, so such a pick is saved as PHOTO and
	 * rescaled.
	 */
	private static final String DEFAULT_IOS_PHOTO_FILE_NAME = "temp_image";
	/**
	 * Name fragment of audio recordings. Such files skip the temporary tmp copy before opening,
	 * are played by playAudio, and get an extension from getAudioFileName.
	 */
	private static final String DEFAULT_IOS_AUDIO_FILE_NAME = "cn1TempAudioFile";
	
	/**
	 * Streams the whole source into the target. On an I/O failure it logs and shows the message
	 * instead of throwing, so callers cannot tell whether the copy happened.
	 */
	public static void copyFile(String sourcePath, String targetPath) {
		FileSystemStorage fs = FileSystemStorage.getInstance();

		InputStream in = null;
		OutputStream out = null;
		
		try {
			in = fs.openInputStream(sourcePath);
			// The output is opened only after the input opened, so a missing source leaves the
			// target untouched.
			out = fs.openOutputStream(targetPath);
			Util.copy( in, out );
		
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(e);    
			BRMobileBase.showError( e.getMessage() );
			
		} finally {
			// Streams are released in finally whichever step failed; an error while closing is
			// only printed.
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Removes a document in this order: the path row, the stored file in the data directory, then
	 * the document, link and redo rows, and finally marks the view changed. Offline, each row is
	 * deleted at once and its delete-update also runs with the flag true. Online, only the
	 * delete-update runs, with the flag false.
	 */
	private static void delete(String iddocu, final TsviewExt view) {
		TddocuExt ddocu = TddocuExt.read(iddocu);
		
		// The path row is keyed by the document id, as save creates it, so it is read by iddocu.
		TddcptExt dcpt = TddcptExt.read(iddocu);
		if (dcpt != null) {
			dcpt.delete();
		}

		// The file name comes from the document row, so the file is removed before that row goes;
		// without a row no file is touched.
		String dataDir = getDefaultDataDirectory();
		if (ddocu != null && fileExist(dataDir + ddocu.getFsndoc())) {
			FileSystemStorage fs = FileSystemStorage.getInstance();
			fs.delete(dataDir + ddocu.getFsndoc());
		}

		// The online state is read once, so all three tables follow the same branch.
		boolean sync = BRMobileBase.getSm().isMobileOnline();
		if (ddocu != null) {
			if(!sync){
				DatabaseHelper.execute(ddocu.getDelete());
			}
			DatabaseHelper.execute(ddocu.getDeleteUpdate(), ddocu, DatabaseHelper.LOG_MESSAGE_DELETE, !sync);
		}

		TddocaExt dcac = TddocaExt.read(iddocu);
		if (dcac != null) {
			if(!sync){
				DatabaseHelper.execute(dcac.getDelete());
			}
			DatabaseHelper.execute(dcac.getDeleteUpdate(), dcac, DatabaseHelper.LOG_MESSAGE_DELETE, !sync);
		}

		TsredoExt redo = TsredoExt.read(iddocu);
		if (redo != null) {
			if(!sync){
				DatabaseHelper.execute(redo.getDelete());
			}
			DatabaseHelper.execute(redo.getDeleteUpdate(), redo, DatabaseHelper.LOG_MESSAGE_DELETE, !sync);
		}

		view.setChanged(true);
	}

	/**
	 * Asks the server for the document's file and opens the local path it returns; a null path
	 * ends without opening anything.
	 */
	private static void downloadFileAndOpen(String iddocu){
		TddocuExt ddocu = TddocuExt.read(iddocu);
    	Settings settings = new Settings();
		// The ssl setting is stored as text; anything but "true" (any case) means false.
		boolean ssl = (Boolean.parseBoolean(settings.getSsl()));	
		Synchronization sync = new Synchronization(ssl);
    	String path = sync.downloadSingleFileFromServer(ddocu);
    	if (path == null) {
    		return;
    	}
    	
    	// nameIdx points just past the last slash, so the prefix keeps its slash. Example:
    	// "/a/b/doc.pdf" gives nameIdx 5, fileName "doc.pdf" and prefix "/a/b/".
    	int nameIdx = path.lastIndexOf("/") + 1;
    	String fileName = path.substring(nameIdx);
    
		// outside Android the document is opened from a temporary copy
		if (!Utility.isAndroid() && fileName.indexOf("cn1TempAudioFile") < 0) {
			// Example: doc.pdf is copied beside the original as tmp.pdf, so one temporary name per
			// extension is reused. The name must contain a dot here.
			fileName = "tmp" + fileName.substring(fileName.lastIndexOf("."));
			DocumentHelper.copyFile(path, path.substring(0, nameIdx) + fileName);
		}
		
		// Only the file name is URL-encoded and the directory is kept as is; openDocument decodes
		// the path again on Android.
		String openPath = path.substring(0, nameIdx) + Util.encodeUrl(fileName);
		
		if (!openPath.startsWith("file:")) {
    		openPath = "file://" + openPath;
    	}
		Log.p("1 openPath " + openPath, 1);
		
		DocumentHelper.openDocument(openPath);
	}

	/**
	 * Opens the drawing editor on the current form, over a photo or blank when photo is null. A
	 * returned name is confirmed with no media type, so save stores that path unchanged and cancel
	 * leaves the file in place.
	 */
	private static void drawPicture(final boolean leaveInMobile, final String idcdoc, final TsviewExt view, Image photo) {
		String name = DrawImageEditor.drawImage(Display.getInstance().getCurrent(), SessionData.getUserLanguage(), view, photo);
		
		if (name != null) {
			saveConfirmationDialog(leaveInMobile, idcdoc, view, name, null);
		}
	}

	/**
	 * Thin wrapper used for every existence check in this class.
	 */
	public static boolean fileExist(String filePath) {
		FileSystemStorage fs = FileSystemStorage.getInstance();
		return fs.exists(filePath);
	}

	/**
	 * Shows the operation dialog for one document and wires its three buttons: open, delete the
	 * rows, and remove only the local file. The listeners capture iddocu and view, so each action
	 * works on the document chosen when the dialog was built.
	 */
	public static void fileOperation(final TsviewExt view, final String iddocu) {
		final FileOperationDialog dlg = new FileOperationDialog("", iddocu);

		ActionListener run = new ActionListener(){
			@Override			
			public void actionPerformed(ActionEvent evt) {
				dlg.dispose();
				String openPath = "";
				String logLabel = "1 openPath ";
				
				// Online, the server copy is downloaded even when a local file exists.
				if (BRMobileBase.getSm().isMobileOnline()) {
					downloadFileAndOpen(iddocu);
				} else {	
					TddcptExt tddcpt = TddcptExt.read(iddocu);
					// Offline lookup order: the path row's stored path first, and only when no
					// path row exists, the document's file name in the data directory. When a path
					// row exists but its file is gone, the data directory is not tried; the user
					// is offered a download instead.
					if (tddcpt == null || !(fileExist(tddcpt.getFspath()))) {
						if (tddcpt != null) {
							showCannotOpenDialog(dlg, tddcpt.getFspath(), iddocu);
							return;
						} else {
							TddocuExt ddocu = TddocuExt.read(iddocu);
							String dataDir = getDefaultDataDirectory();
							if (!(fileExist(dataDir + ddocu.getFsndoc()))) {
								showCannotOpenDialog(dlg, dataDir + ddocu.getFsndoc(), iddocu);
								return;
							} else {
								String openName = ddocu.getFsndoc();

								// outside Android the document is opened from a temporary copy
								if (!Utility.isAndroid()) {
									// Recordings keep their name, because openDocument recognises
									// them by it and plays them instead of showing a form.
									if (openName.indexOf("cn1TempAudioFile") < 0) {
										String ext = openName.substring(openName.lastIndexOf("."));
										DocumentHelper.copyFile(dataDir + openName, dataDir + "tmp" + ext);
										openName = "tmp" + ext;
									}
								}

								openPath = dataDir + Util.encodeUrl(openName);
								// The label tells this branch apart from the path-row branch in
								// the log.
								logLabel = "2 openPath ";
							}
						}
					} else {
				    	String path = tddcpt.getFspath();
				    	// Example: "/x/y/rec.m4a" gives openName "rec.m4a" and directory "/x/y/".
				    	String openName = path.substring(path.lastIndexOf("/")+1);

						// outside Android the document is opened from a temporary copy
						if (!Utility.isAndroid()) {
							if (openName.indexOf("cn1TempAudioFile") < 0) {
								String ext = openName.substring(openName.lastIndexOf("."));
								DocumentHelper.copyFile(path, path.substring(0, path.lastIndexOf("/")+1) + "tmp" + ext);
								openName = "tmp" + ext;
							}
						}
				    	
				    	openPath = path.substring(0, path.lastIndexOf("/")+1) + Util.encodeUrl(openName);
				    }
				    
					// Both offline branches end here with one scheme check, log line and open.
					if (!openPath.startsWith("file:")) {
			    		openPath = "file://" + openPath;
			    	}
					Log.p(logLabel + openPath, 1);
					
					openDocument(openPath);
				}
			}
		};

		dlg.addOpenButtonListener(run);
	
		// The confirmation text has its %s replaced by an empty string, so no name is shown in it.
		ActionListener delete = new ActionListener(){
			@Override			
			public void actionPerformed(ActionEvent evt) {
				dlg.dispose();
				
		    	// @RES Vymazat zaznam z ciselnika?
		    	String str = CustomText.get("VymazatZaznamCiselnikOtazka");
		    	// @RES %s
		    	String val = "";
		    	str = Utility.replace(str, "%s", val);
		    	
		  		CustomDialog confirmDlg = new CustomDialog(str); 
		  		
		  		Command yes = new Command(CustomText.get("brpBtnYes")) {
					
					public void actionPerformed(ActionEvent evt) {
						// Only yes deletes; no is also the back command, so dismissing the dialog
						// changes nothing.
						DocumentHelper.delete(iddocu, view);    
					}
				};
				
				Command no = new Command(CustomText.get("brpBtnNo"));
				
				confirmDlg.placeButtonCommands(new Command[] { yes, no });
				confirmDlg.setBackCommand(no);
				confirmDlg.show();
			}
		};

		dlg.addDeleteButtonListener(delete);

		// Deletes only the local file named by the document row and leaves every database row in
		// place.
		ActionListener remove = new ActionListener(){
			@Override			
			public void actionPerformed(ActionEvent evt) {
				dlg.dispose();

				final TddocuExt ddocu = TddocuExt.read(iddocu);
				
		    	// @RES Vymazat Dokument?
		    	String str = CustomText.get("VymazatDokumentHlaska");
		    	// @RES %s
		    	String val = "";
		    	str = Utility.replace(str, "%s", val);
		    	
		  		CustomDialog confirmDlg = new CustomDialog(str); 
		  		
		  		Command yes = new Command(CustomText.get("brpBtnYes")) {
					
					public void actionPerformed(ActionEvent evt) {
						String dataDir = getDefaultDataDirectory();
						
						if (fileExist(dataDir + ddocu.getFsndoc())) {
							FileSystemStorage fs = FileSystemStorage.getInstance();
							fs.delete(dataDir + ddocu.getFsndoc());
						}
					
						dlg.dispose();
					}
				};
				
				Command no = new Command(CustomText.get("brpBtnNo"));
				
				confirmDlg.placeButtonCommands(new Command[] { yes, no });
				confirmDlg.setBackCommand(no);
				confirmDlg.show();
				
				dlg.dispose();
			}
		};

		dlg.addThirdButtonListener(remove);

		dlg.show();
	}
	
	/**
	 * Builds the stored name of an audio capture. A name with an extension becomes Voice plus that
	 * extension (rec.m4a gives Voice.m4a). Without one, Android gets Voice.3gpp; elsewhere a name
	 * containing the default audio name gets an extension from the recorder's MIME type, and any
	 * other extensionless name is returned unchanged.
	 */
	private static String getAudioFileName(String fileName) {
		if (fileName.lastIndexOf(".") > -1) {
			fileName = "Voice" + fileName.substring(fileName.lastIndexOf("."));
		} else if (Utility.isAndroid()) {
			fileName = "Voice.3gpp";
		} else {
			if (fileName.contains(DEFAULT_IOS_AUDIO_FILE_NAME)) {
				fileName = fileName + "." + Utility.resolveExtensionFromMimeType(MediaManager.getMediaRecorderingMimeType());
			}
	    }
		
		return fileName;
	}

	/**
	 * Resolves the document folder through the state machine held by BRMobileBase; the overload
	 * below takes it as an argument. On both platforms the result ends in a separator, so callers
	 * append a bare file name.
	 */
	public static String getDefaultDataDirectory() {
		if (Utility.isAndroid()) {
			return getDefaultDataDirectoryAndroid(BRMobileBase.getSm().getHomeDirAndroid());
		} 
		return getDefaultDataDirectoryOther(BRMobileBase.getSm().getHomeDirOther());
	}

	public static String getDefaultDataDirectory(IStateMachine sm) {
		if (Utility.isAndroid()) {
			return getDefaultDataDirectoryAndroid(sm.getHomeDirAndroid());
		} 
		return getDefaultDataDirectoryOther(sm.getHomeDirOther());
	}

	/**
	 * On Android the storage's app home path is used.
	 */
	private static String getDefaultDataDirectoryAndroid(String appHomeDir){
		char separator = FileSystemStorage.getInstance().getFileSystemSeparator();
		return FileSystemStorage.getInstance().getAppHomePath() + separator;
	}
		
	/**
	 * Picks the first SD-card root, or the first root when there is none, and creates root +
	 * separator + appHomeDir if it is missing. Example: roots "/r1" and "/sd", with "/sd" an SD
	 * card, appHomeDir "docs" and separator '/', give "/sd/docs/".
	 */
	private static String getDefaultDataDirectoryOther(String appHomeDir) {
		FileSystemStorage fs = FileSystemStorage.getInstance();
	
		char separator = fs.getFileSystemSeparator();	    	
		String[] roots = fs.getRoots();
		
		// roots[0] is read before the loop, so at least one root must exist.
		String root = roots[0]; 
		
		for (int i = 0; i < roots.length; i++) {
			if (FileSystemStorage.getInstance().getRootType(roots[i]) == FileSystemStorage.ROOT_TYPE_SDCARD) {
				root = roots[i];
				break;
			}
		}
		
		String dataDirectory = root + separator + appHomeDir;
		
		if (!(fs.exists(dataDirectory))) {
			fs.mkdir(dataDirectory);
		}

		return dataDirectory + separator;
	}
	
	/**
	 * Follows the category to its document type and returns that type's code; any missing link
	 * yields 'I'.
	 */
	private static char getDocType(String idcdoc) {
		char docType = DEFAULT_DOC_TYPE;
		TdcdocExt tdcdoc = TdcdocExt.read(idcdoc);
		if (tdcdoc != null) {
			TddoctExt tddoct = TddoctExt.read(tdcdoc.getIddoct());
			if (tddoct != null) {
				docType = tddoct.getFsdtyp();
			}
		}
		return docType;
	}

	/**
	 * Returns the extension with its dot, taken from the last dot: "report.v2.pdf" gives ".pdf",
	 * and a name without a dot gives "".
	 */
	public static String getFileExtension(String fileName) {
		String res = "";
		if (fileName.lastIndexOf(".") > -1) {
			res = fileName.substring(fileName.lastIndexOf("."));
		}
		return res;
	}
	
	/**
	 * Acts only on files outside the data directory. If a redo row has fbsync set and fbdele
	 * clear, the file is copied into the data directory under fileName and the source is kept;
	 * otherwise the source is deleted.
	 */
	public static void moveToDefaultDir(String sourcePath, String fileName, String iddocu) {
		if (!(sourcePath.startsWith(getDefaultDataDirectory())) ) {
			TsredoExt dto = TsredoExt.read(iddocu);
			if (dto != null && dto.isFbsync() && !dto.isFbdele()) {
		    	copyFile(sourcePath, getDefaultDataDirectory() + fileName);
			} else {
				FileSystemStorage fs = FileSystemStorage.getInstance();
				fs.delete(sourcePath);
			}
			
		}
	}

	/**
	 * Shows the new-file dialog until it is cancelled, or confirmed with a valid category. The
	 * selected options then go to retrieveNewFile with leaveInMobile false and the category value
	 * as idcdoc.
	 */
	public static void newDocument(TsviewExt view) {
		NewFileDialog dlg = new NewFileDialog(CustomText.get("DlgNewFile"));

		dlg.setView(view);
		
		boolean takePhoto        = false;
		boolean takePhotoEdit    = false;
		boolean takeAudio        = false;
		boolean takeVideo        = false;
		boolean attachPhoto      = false;
		boolean attachFile       = false;
		boolean drawPicture      = false;
		String  category         = null;
		int id;
		
		// command id 1 confirms the dialog, 2 cancels it
		do {
			id = dlg.showDialog().getId();
			
			if (id == 2) {
				dlg.dispose();
			} else {
				takePhoto        = dlg.getRadioTakePhoto().isSelected();
				takePhotoEdit    = dlg.getRadioTakePhotoEdit().isSelected();
				takeAudio        = dlg.getRadioTakeAudio().isSelected();
				takeVideo        = dlg.getRadioTakeVideo().isSelected();
				attachPhoto      = dlg.getRadioAttachPhoto().isSelected();
				attachFile       = dlg.getRadioAttachFile().isSelected();
				drawPicture      = dlg.getRadioDrawPicture().isSelected();
				category         = dlg.getCategory().getValue();
			}
		} while (id == 1 && !dlg.getCategory().validate());

		// Cancel, or any other id, creates nothing.
		if (id == 1) {
			retrieveNewFile(takePhoto, takePhotoEdit, takeAudio, takeVideo, attachPhoto, attachFile, false, drawPicture, category, view);
		}
	}
	
	/**
	 * On Android the decoded path goes to Display.execute. Elsewhere, recordings play in a dialog,
	 * paths ending in jpg, jpeg or png are shown in an ImageViewer, and everything else loads in a
	 * WebBrowser, each on a new form built with the current form.
	 */
	private static void openDocument(String path) {
		if (Utility.isAndroid()) {
			Display.getInstance().execute(Util.decode(path, null, false));
		} else {
			// The test is > 0 rather than >= 0; paths built in this class carry a directory
			// prefix, so a recording name is never at index 0.
			if (path.indexOf(DEFAULT_IOS_AUDIO_FILE_NAME) > 0) {
				playAudio(path);
			} else {
				Form form = new CustomForm(CustomText.get("DokumentyPopis"), Display.getInstance().getCurrent());

				String pathLwr = path.toLowerCase();
				
				// The test runs on the lowercased path, so .JPG matches as well.
				if (pathLwr.endsWith("jpg") || pathLwr.endsWith("jpeg") || pathLwr.endsWith("png")) {
					ImageViewer imgViewer = new ImageViewer();

					try {
						Image im = Image.createImage(path);
						imgViewer.setImage(im);
						form.addComponent(BorderLayout.CENTER, imgViewer);
					} catch (IOException e) {
						BRMobileBase.showError(e);
					}
					
				} else {
					WebBrowser browser = new WebBrowser();
					
					// Pinch zoom is set only when the browser wraps a BrowserComponent.
					if (browser.getInternal() instanceof BrowserComponent){
						((BrowserComponent)browser.getInternal()).setPinchToZoomEnabled(true);
					}

					browser.setURL(path);
					
					form.addComponent(BorderLayout.CENTER, browser);
				}
				
				form.show();
			}
		}
	}
	
	/**
	 * Passes every path returned by the gallery to the multi-file confirmation as photos; a null
	 * event or a null array ends without saving.
	 */
	private static void openGallery(final boolean leaveInMobile, final String idcdoc, final TsviewExt view) {
		Display.getInstance().openGallery(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if(evt == null){
					return;
				}
				
				try {
					// The event source is cast to a path array; any exception here, including a
					// failed cast, is only printed.
					String[] paths = (String[])evt.getSource();
					if (paths != null) {
						saveMultiConfirmationDialog(leaveInMobile, idcdoc, view, paths, MediaType.PHOTO);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}, 3);
	}

	/**
	 * Uses the cn1lib file chooser when it is available and the device is not iOS, and the custom
	 * FileBrowser otherwise.
	 */
	private static void pickFile(final boolean leaveInMobile, final String idcdoc, final TsviewExt view) {
		if (FileChooser.isAvailable() && !Utility.isiOS()) {
			Log.p("PICK FILE: using cn1lib file chooser", Log.getLevel());
			
			FileChooser.showOpenDialog(
					Utility.isiOS() ? ".mp4,audio/mp4,.mp3,audio/mp3,.3gpp,audio/3gpp,.pdf,application/pdf,.xlsx" +
					"/application/vnd.openxmlformats-officedocument.spreadsheetml.sheet,docx,application/vnd.openxmlformats" +
					"-officedocument.wordprocessingml.document,.xls,application/vnd.ms-excel,.doc,application/msword,.mov," +
					"video/quicktime,.txt,text/plain,.csv,.zip,application/zip,.gif,image/gif,.png,image/png,.jpg,image/jpg," +
					".tif,image/tif,.jpeg" : "*/*", 
					new ActionListener<ActionEvent>() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					if (evt == null) {
						return;
					}
					
					String path = (String)evt.getSource();
					
					if (path == null) {
						return;
					}
					
					if (path.startsWith("file://file://")) {
						path = path.substring(7);
					}
					
					MediaType type = null;
					
					// Paths containing temp_image count as photos, so save rescales them and
					// cancel deletes them; other picks keep a null type and are stored by their
					// own path.
					if (path.contains(DocumentHelper.DEFAULT_IOS_PHOTO_FILE_NAME)) {
						type = MediaType.PHOTO;
					}
					
					saveConfirmationDialog(leaveInMobile, idcdoc, view, path, type);
				}
			});
		} else {
			Log.p("PICK FILE: using custom file browser", Log.getLevel());
			DocumentHelper.pickFileOld(leaveInMobile, idcdoc, view);
		}
	}
	
	/**
	 * Shows the custom file browser, disposes it on selection and asks to save the chosen path as
	 * an untyped document.
	 */
	private static void pickFileOld(final boolean leaveInMobile, final String idcdoc, final TsviewExt view) {
		final FileBrowser fileBrowser = new FileBrowser(CustomText.get("DlgNewFile"));
		fileBrowser.addSelectionListener(new ActionListener() {
			@Override						
			public void actionPerformed(ActionEvent evt) {
				if (evt == null) {
					return;
				}
				
				String path = (String) evt.getSource();
				
				fileBrowser.dispose();
				
				saveConfirmationDialog(leaveInMobile, idcdoc, view, path, null);
			}
		});
		fileBrowser.open();
	}

	/**
	 * Prefers the file chooser limited to image types, confirming each chosen file as PHOTO so it
	 * is rescaled; without the chooser the platform gallery is used.
	 */
	private static void pickFromGallery(final boolean leaveInMobile, final String idcdoc, final TsviewExt view) {
		if (FileChooser.isAvailable()) {
			Log.p("GALLERY: using cn1lib file chooser", Log.getLevel());	
			
			FileChooser.showOpenDialog(".gif,image/gif,.png,image/png,.jpg,image/jpg,.tif,image/tif,.jpeg", 
					new ActionListener<ActionEvent>() {
						@Override						
						public void actionPerformed(ActionEvent evt) {
							if (evt == null) {
								return;
							}
							
							String path = (String) evt.getSource();
							if (path == null) {
								return;
							}
							
							if (path != null) {
								saveConfirmationDialog(leaveInMobile, idcdoc, view, path, MediaType.PHOTO);
							}
						}
					});
			
		} else {
			Log.p("GALLERY: using openGallery", Log.getLevel());
			DocumentHelper.openGallery(leaveInMobile, idcdoc, view);
		}
	}
	
	private static void playAudio(String path) {
		InputStream opened = null;
		try {
    		// The stream stays open while playing and is closed when the dialog's Ok is
    		// pressed, or at once when playback cannot start.
    		final InputStream is = FileSystemStorage.getInstance().openInputStream(path);
    		// opened lets the catch block clean up the stream when a later step throws
    		// IOException.
    		opened = is;
			// The recorder's MIME type is given for the stream, whatever the file's extension.
			final Media media = MediaManager.createMedia(is, MediaManager.getMediaRecorderingMimeType());
			media.play();

			final CustomDialog dialog = new CustomDialog(path.substring(path.lastIndexOf('/')+1));

	    	dialog.placeButtonCommands(new Command[]{
	    		new Command("Ok") {
	    			// Ok closes the stream, then pauses and releases the media before closing the
	    			// dialog.
	    			public void actionPerformed(ActionEvent evt) {
	        			try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
	    				media.pause();
	    				media.cleanup();
	    				dialog.dispose();
	    			}
	    		}
	    	});
	    	
	    	dialog.show();

		} catch (IOException e) {
			Util.cleanup(opened);
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes a downscaled copy to targetPath; when rescaleImage returns null, the bytes are copied
	 * unchanged instead.
	 */
	public static void rescaleAndCopyImage(String sourcePath, String targetPath) {
		String JPG_FORMAT  = "jpeg";
		String PNG_FORMAT  = "png";
		
		FileSystemStorage fileSystem = FileSystemStorage.getInstance();
		
		Image image = rescaleImage(sourcePath);
		
		if (image == null) {
			copyFile(sourcePath, targetPath);
			return;
		}
		
		OutputStream out = null;
		
		try {
			out = fileSystem.openOutputStream(targetPath);
			
			String format =  JPG_FORMAT;
			
			// The format follows the target's ending: "png" gives PNG, and any other ending is
			// written as JPEG at quality 0.9.
			if (targetPath.toLowerCase().endsWith(PNG_FORMAT)) {
				format = PNG_FORMAT;
			}
			
			ImageIO.getImageIO().save(image, out, format, 0.9f);
		
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(e);    
			BRMobileBase.showError( e.getMessage() );
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the limit from a WIDTHxHEIGHT setting and scales height first, then width, each
	 * keeping the aspect ratio, so the result fits both. Example: with limit 800x600, a 2000x1000
	 * photo scales to 1200x600, then to 800x400. It returns null only when the image cannot be
	 * read.
	 */
	public static Image rescaleImage(String sourcePath) {
		String[] tmpMaxPhotoSize = Utility.split(TsusetExt.getMaxPhotoSize().toLowerCase(),"x"); // 0=image width, 1=image height
	
		Image image = null;
		
		try {
			image = Image.createImage(sourcePath);
		
			// A limit that does not parse as two numbers throws NumberFormatException, which is
			// not caught here.
			int maxWidth = Integer.valueOf(tmpMaxPhotoSize[0]);
			int maxHeight = Integer.valueOf(tmpMaxPhotoSize[1]);
			
			if (image.getHeight() > maxHeight) {
				image = image.scaledHeight(maxHeight);
			}
			
			if (image.getWidth() > maxWidth) {
				image = image.scaledWidth(maxWidth);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}

	/**
	 * Only the first selected option in this order acts: photo, audio, video, gallery, file,
	 * drawing, photo with editing. Capture types are collected in mediaType and started after the
	 * chain; the other options start their pickers directly.
	 */
	private static void retrieveNewFile(boolean takePhoto, boolean takePhotoEdit, boolean takeAudio, boolean takeVideo, boolean attachPhoto, boolean attachFile, boolean leaveInMobile, boolean drawPicture, String idcdoc, TsviewExt view) {
		MediaType mediaType = null;
		
		if (takePhoto) {
			mediaType = MediaType.PHOTO;
		} else if (takeAudio) {
			mediaType = MediaType.AUDIO;
		} else if (takeVideo) {
			mediaType = MediaType.VIDEO;
		} else if (attachPhoto) {
			pickFromGallery(leaveInMobile, idcdoc, view);
		} else if (attachFile) {
			pickFile(leaveInMobile, idcdoc, view);
		} else if (drawPicture) {
			drawPicture(leaveInMobile, idcdoc, view, null);
		} else if (takePhotoEdit) {
			takeFromMobile(leaveInMobile, idcdoc, view, MediaType.PHOTO, true);
		}
		
		if (mediaType != null) {
			takeFromMobile(leaveInMobile, idcdoc, view, mediaType, false);
		}
	}

	/**
	 * Stores one file as a new document. With a media type, the name is rebuilt (audio names
	 * through getAudioFileName, extension lowercased, a timestamp appended when no valid date is
	 * present), and the file is rescaled or copied into the data directory under that name, whose
	 * path is then used. Without a type, the given path is stored as it is.
	 */
	private static void save(boolean leaveInMobile, String idcdoc, TsviewExt view, String filePath, MediaType mediaType) {
		Date now = new Date();

		if (mediaType != null) {			
			String targetFileName = Utility.resolveFileNameFromPath(filePath);
			
			if (mediaType == MediaType.AUDIO) {
				targetFileName = getAudioFileName(targetFileName);
			}
			
			String ext = "";
			
			if (targetFileName.lastIndexOf(".") > -1) {
				ext = targetFileName.substring(targetFileName.lastIndexOf("."));
				targetFileName = targetFileName.substring(0, targetFileName.lastIndexOf(".")) + ext.toLowerCase();
			}

			if (!DateUtil.containsValidDate(targetFileName)) {
				targetFileName = DateUtil.appendFileNameTimestamp(targetFileName, now);
			}
			
			String targetPath = getDefaultDataDirectory() + targetFileName;
			
			// When the name had no extension, one derived from the file content is appended to the
			// path only.
			if (ext.trim().length() == 0) {
				targetPath += Utility.resolveExtensionFromContent(filePath);
			}
			
			if (mediaType == MediaType.PHOTO) {
				rescaleAndCopyImage(filePath, targetPath);		
			} else if (!(filePath.equals(targetPath))) {
				copyFile(filePath, targetPath);
			} 
			
			filePath = targetPath;
		}
		
		TddocuExt ddocu = new TddocuExt();
		ddocu.setIddocu(Utility.generateId(ddocu.getTableName()));
		ddocu.setIdcdoc(idcdoc);
		ddocu.setFsndoc(Utility.resolveFileNameFromPath(filePath));
		ddocu.setFdddat(now);
		ddocu.setFdcrea(now);
		ddocu.setFndsrc((byte) 1); // zo zariadenia
		// The full path is kept in the note field as well as in the name.
		ddocu.setFsnote(filePath);
		ddocu.setFsdtyp(getDocType(idcdoc));
		
		// The parent form decides which foreign keys are set. For FMCONT, FMBOPP, FMEQBC and
		// FMSERV the parent's idcomp is copied too. Under FMSPAR only type 'D' documents are
		// linked, through idbopp.
		if (view.getFsform() != null) {					
			if (view.getFsform().equalsIgnoreCase("FMCOMP")) {
				ddocu.setIdcomp(view.getParentDto().getId());
			} else if (view.getFsform().equalsIgnoreCase("FMSUBS")) {
				ddocu.setIdsubs(view.getParentDto().getId());
			} else if (view.getFsform().equalsIgnoreCase("FMCONT")) {
				ddocu.setIdcont(view.getParentDto().getId());
				ddocu.setIdcomp(((TdcontExt)view.getParentDto()).getIdcomp());
			} else if (view.getFsform().equalsIgnoreCase("FMBOPP")) {
				ddocu.setIdbopp(view.getParentDto().getId());
				ddocu.setIdcomp(((TdboppExt)view.getParentDto()).getIdcomp());
				ddocu.setIdcont(((TdboppExt)view.getParentDto()).getIdcbop());
			} else if (view.getFsform().equalsIgnoreCase("FMEQBC")) {
                ddocu.setIdeqbc(view.getParentDto().getId());
                ddocu.setIdcomp(((TdeqbcBase) view.getParentDto()).getIdcomp());
            } else if (view.getFsform().equalsIgnoreCase("FMSERV")) {
            	ddocu.setIdserv(view.getParentDto().getId());
            	ddocu.setIdcomp(((ITdservExt)view.getParentDto()).getIdcomp());
            } else if (view.getFsform().equalsIgnoreCase("FMSPAR")) {
                 if ('D' == ddocu.getFsdtyp()) { // Dokument
                	 if (view.getParentDto() instanceof TdsparExt) {
                		 String idspar = ((TdsparExt)view.getParentDto()).getIdspar();
                		 if (idspar != null) {
                			 ddocu.setIdbopp(idspar);
                		 }
                	 }
                } 
            }
		}

		// An IDACTS view also gets a link row, and the document takes the parent's idcomp, idcont
		// and idbopp, replacing any set above.
		if (view.getIdform().equalsIgnoreCase("IDACTS")) {
			TddocaExt dcca = new TddocaExt();
			dcca.setIddocu(ddocu.getId());
			dcca.setIdacts(view.getParentDto().getId());
			
			ddocu.setIdcomp(((ITdactsExt)view.getParentDto()).getIdcomp());
			ddocu.setIdcont(((ITdactsExt)view.getParentDto()).getIdcont());
			ddocu.setIdbopp(((ITdactsExt)view.getParentDto()).getIdbopp());
			
			// The link row is inserted before the document row.
			DatabaseHelper.execute(dcca.getInsert(), dcca, DatabaseHelper.LOG_MESSAGE_INSERT);
		}
		
		DatabaseHelper.execute(ddocu.getInsert(), ddocu, DatabaseHelper.LOG_MESSAGE_INSERT);

		// The path row reuses the document id as its key, which is how delete and fileOperation
		// find it.
		TddcptExt fsdcpt = new TddcptExt();
		fsdcpt.setFspath(filePath);
		fsdcpt.setIddcpt(ddocu.getIddocu());
		fsdcpt.setFsdtyp(ddocu.getFsdtyp());
		
		// Offline, the path row is saved locally, plus a redo row with fbsync set when
		// leaveInMobile is true. Online, the path row is not inserted but handed to the upload
		// together with the user's login name and password hash.
		if (!BRMobileBase.getSm().isMobileOnline()) {
			DatabaseHelper.execute(fsdcpt.getInsert());
			
			if (leaveInMobile) {
				TsredoExt dto = new TsredoExt();
				dto.setIddocu(ddocu.getId());
				dto.setFbsync(true);
				DatabaseHelper.execute(dto.getInsert(), dto, DatabaseHelper.LOG_MESSAGE_INSERT);
			}
		} else {
	    	Settings settings = new Settings();
    		boolean ssl = (Boolean.parseBoolean(settings.getSsl()));	
    		Synchronization sync = new Synchronization(ssl);
			sync.uploadFileToServer(fsdcpt, ddocu.getFsndoc(), ddocu.getIddocu(), settings.getServer(), settings.getPort(), settings.getService(), SessionData.getUserLoginName(), SessionData.getUserPassHash());
		}
		
		view.setChanged(true);
	}
	
	/**
	 * Shows the chosen file name and blocks until a command is picked. Save (id 1) calls save;
	 * Cancel or back deletes the source file only for typed media and leaves untyped picks alone.
	 * Returns the chosen command.
	 */
	private static Command saveConfirmationDialog(final boolean leaveInMobile, final String idcdoc, final TsviewExt view, final String filePath, final MediaType mediaType) {
		String selectedFileName = Utility.resolveFileNameFromPath(filePath);
		
		if (MediaType.AUDIO == mediaType) {
			selectedFileName = getAudioFileName(selectedFileName);
		}

		CustomDialog dlg = new CustomDialog(CustomText.get("DlgNewFile"));
		dlg.addComponent(new Label(CustomText.get("msgSelectedFile") + " " + selectedFileName));
		
		// The Command's own actionPerformed runs first, then save.
		Command save = new Command(CustomText.get("btnSave"), 1) {
			public void actionPerformed(ActionEvent evt) {
				super.actionPerformed(evt);
				save(leaveInMobile, idcdoc, view, filePath, mediaType);
			}
		};
		save.setIcon(Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(821), 0xffffff));
		
		Command cancel = new Command(CustomText.get("btnCancelPopis")) {
			public void actionPerformed(ActionEvent evt) {
				if (mediaType != null) {
					FileSystemStorage fileSystem = FileSystemStorage.getInstance();
					fileSystem.delete(filePath);
				}
			}
		};
		cancel.setIcon(Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(810), 0xffffff));

		dlg.placeButtonCommands(new Command[]{save, cancel});
		dlg.setBackCommand(cancel);
		
		return dlg.showDialog();
    }
	
	/**
	 * Works like saveConfirmationDialog for several files: Save stores each path in array order,
	 * and Cancel deletes them all when a media type is given.
	 */
	private static Command saveMultiConfirmationDialog(final boolean leaveInMobile, final String idcdoc, final TsviewExt view, final String[] paths, final MediaType mediaType) {
		CustomDialog dlg = new CustomDialog(CustomText.get("DlgNewFile"));
		dlg.addComponent(new Label(CustomText.get("msgSelectedFileMulti")));
		
		Command save = new Command(CustomText.get("btnSave"), 1) {
			public void actionPerformed(ActionEvent evt) {
				super.actionPerformed(evt);
				for (String filePath : paths) {
					save(leaveInMobile, idcdoc, view, filePath, mediaType);
				}
			}
		};	
		save.setIcon(Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(821), 0xffffff));

		Command cancel = new Command(CustomText.get("btnCancelPopis")) {
			public void actionPerformed(ActionEvent evt) {
				if (mediaType != null) {
					FileSystemStorage fileSystem = FileSystemStorage.getInstance();
					
					for (String filePath : paths) {
						fileSystem.delete(filePath);
					}
				}
			}
		};
		cancel.setIcon(Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(810), 0xffffff));

		dlg.placeButtonCommands(new Command[]{save, cancel});
		dlg.setBackCommand(cancel);
		
		return dlg.showDialog();
    }
	
	/**
	 * Closes the calling dialog and shows the missing file's name. Outside demo mode it also
	 * offers a server download, and choosing it downloads and opens the document.
	 */
	public static void showCannotOpenDialog(CustomDialog dlg, String filePath, final String iddocu) {
		dlg.dispose();
		CustomDialog okDlg = new CustomDialog("");
		final Command cancel = new Command(CustomText.get("btnCancelPopis"));
		final Command fromServer = new Command(CustomText.get("FromServer"));

		// @RES Subor s menom %s sa vo Vasom zariadeni nenachadza. Chcete ho stiahnut z centralnej databazy?
    	String str = CustomText.get("NieJeDokumentHlaska");
    	// @RES %s
    	String val = Utility.resolveFileNameFromPath(filePath);
    	str = Utility.stringFormat(str, new String[]{val});

		final SpanButton msg = new SpanButton(str);
		msg.setUIID(CustomProgress.MESSAGE_STYLE);
		
		okDlg.addComponent(msg);
		if (BRMobileBase.isDemo()) {
			okDlg.placeButtonCommands(new Command[]{ cancel });
		} else {
			okDlg.placeButtonCommands(new Command[]{ fromServer, cancel });
		}
		Command cmd = okDlg.showDialog();
		
		// The dialog returns the chosen command, so identity comparison tells the download choice
		// from cancel.
		if (cmd == fromServer) {
			downloadFileAndOpen(iddocu);
		}
	}
	
	/**
	 * Writes the bytes to image.png in the data directory, replacing an earlier one, then opens
	 * it; any failure goes to showErrorAndExit.
	 */
	public static void showImage(byte[] imgBytes) {
		try {
			FileSystemStorage fileSystem = FileSystemStorage.getInstance();
			
			ByteArrayInputStream in = new ByteArrayInputStream(imgBytes);
			OutputStream out = fileSystem.openOutputStream(getDefaultDataDirectory() + "image.png");
			
			Util.copy(in, out);
			Util.cleanup(in);
			Util.cleanup(out);
			openDocument(getDefaultDataDirectory() + "image.png");
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		}
	}
	
	/**
	 * Captures with the Capture call matching the type. A null path ends without saving. Otherwise
	 * the path goes to the drawing editor as a background image when editPicture is set, or
	 * straight to confirmation. Exceptions are only logged.
	 */
	private static void takeFromMobile(final boolean leaveInMobile, final String idcdoc, final TsviewExt view, final MediaType mediaType, boolean editPicture) {
		try {
			String filePath = null;
				
			switch (mediaType) {
			case PHOTO:		
				filePath = Capture.capturePhoto();
				break;			
			case VIDEO:
				filePath = Capture.captureVideo();
				break;
			case AUDIO:
				filePath = Capture.captureAudio();
				break;			
			}
			
			
			if (filePath != null) {
				if (editPicture) {
					drawPicture(leaveInMobile, idcdoc, view, Image.createImage(filePath));
				} else {
					saveConfirmationDialog(leaveInMobile, idcdoc, view, filePath, mediaType);
				}
			}
		} catch (Exception e) {
			Log.e(e);
		}
	}
}
