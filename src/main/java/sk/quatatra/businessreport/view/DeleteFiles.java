/*
 * Deletes files from the app's default data directory, either by picking them in a list or by a
 * cut-off date. displayDeleteFileDialog lets the user choose between the two: manual opens a
 * DeleteFiles form that needs init() before show to add its buttons and file list, and batch goes
 * through displayBatchDeleteDialog. Both paths get their files from fetchFiles, which skips
 * directories and every name in restrictedFiles, so those files are never offered or deleted. The
 * list model data is shared with the delete button, which removes checked entries and then
 * rebuilds the list from disk.
 */
package sk.quatatra.businessreport.view;

import com.codename1.io.FileSystemStorage;
import com.codename1.io.Log;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Label;
import com.codename1.ui.List;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.list.DefaultListModel;
import com.codename1.ui.list.GenericListCellRenderer;
import com.codename1.util.DateUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.Tsffdf;
import sk.quatatra.businessreport.data.dto.TsffdfExt;
import sk.quatatra.businessreport.helper.DocumentHelper;
import sk.quatatra.businessreport.helper.SessionData;

public class DeleteFiles extends CustomForm {
    /**
     * fetchFiles appends a trailing "/" here if missing, and deleteFile relies on it when joining
     * the root with a name.
     */
    private String root = DocumentHelper.getDefaultDataDirectory();
    List<Hashtable<String, Object>> fileList;
    /**
     * Backs the list model and is read by the delete button to find checked rows.
     */
    private Vector<Hashtable<String, Object>> modelData;
    /**
     * Exact file names left out of the listing, so neither the manual nor the batch path can
     * delete them.
     */
    final static Set<String> restrictedFiles = new HashSet<String>() {
        {
            add("log.txt");
            add("CN1Preferences");
            add("ChkConnResponse");
            add("Cookies");
            add("SessionData");
            add("Synchronization");
            add("Settings");
            add("CN1Log__$");
            add("CN1$AndroidServiceProperties");
            add("Initialized");
            add("GPSPosition");
            add("rList");
            add("tmp.bin");
        }
    };

    public DeleteFiles(String title, Form previousForm) {
        super(title, previousForm);
    }

    private void addButtons() {
        Container buttons = new Container(new GridLayout(1, 2));

        Button buttonDelete = new Button(CustomText.get("btnZmazatPopis"));
        // The icon is created from a throwaway Button, and the same is done for the dialog
        // commands below.
        buttonDelete.setIcon(Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(Integer.valueOf(0x332)).charValue(), 0xffffff));
        buttonDelete.addActionListener(new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent e) {
                for (Hashtable<String, Object> entry : modelData) {
                    // Each row's "CheckBox" value starts as Boolean false; only rows whose value
                    // prints as "true" are deleted.
                    String isChecked = entry.get("CheckBox").toString();
                    if ("true".equals(isChecked)) {
                        FileDescriptor file = (FileDescriptor) entry.get("dto");
                        deleteFile(file);
                    }
                }
                // Rebuilds the list from the directory so deleted files disappear.
                refresh();
            }
        });
        buttons.add(buttonDelete);

        Button buttonCancel = new Button(CustomText.get("btnCancelPopis"));
        buttonCancel.setIcon(Utility.createButtonMaterialIconColor(buttonCancel, AbstractMenu.getMenuFontImageChar(Integer.valueOf(0x32a)).charValue(), 0xffffff));
        buttonCancel.addActionListener(new
           ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getBackForm().showBack();
            }
        });
        buttons.addComponent(buttonCancel);
        addComponent(BorderLayout.SOUTH, buttons);
    }

    private void createList() {
        modelData = createModelData(fetchFiles());
        DefaultListModel<Hashtable<String, Object>> model = new DefaultListModel<Hashtable<String, Object>>(modelData);
        fileList = new List<Hashtable<String, Object>>(model);
        fileList.setRenderer(new GenericListCellRenderer<Hashtable<String, Object>>(new CheckBoxRenderer(), new CheckBoxRenderer()));
        fileList.addActionListener(new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Repaints on each selection so a toggled checkbox is redrawn.
                fileList.repaint();
            }
        });
        addComponent(BorderLayout.CENTER, fileList);
    }

    private static Vector<Hashtable<String, Object>> createModelData(java.util.List<FileDescriptor> filelist_) {
        Vector<Hashtable<String, Object>> vector = new Vector<Hashtable<String, Object>>(filelist_.size());
        for (FileDescriptor entry : filelist_) {
            Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
            // Every row gets the same "Id" of 1.
            hashtable.put("Id", 1);
            hashtable.put("line1", entry.name);
            // Second row text, e.g. the Date's toString followed by "   2048 Bytes".
            hashtable.put("line2", entry.updated.toString() + "   " + entry.size + " Bytes");
            hashtable.put("dto", entry);
            hashtable.put("CheckBox", false);
            vector.add(hashtable);
        }
        return vector;
    }

    private void deleteFile(FileDescriptor file) {
        // The name comes from fetchFiles, so root already ends with "/" at this point.
        FileSystemStorage.getInstance().delete(root + file.name);
    }

    private void deleteFilesBeforeDate(Date beforeDate) {
        for (FileDescriptor file : fetchFiles()) {
            // Deletes files modified before the cut-off or on the same calendar day, e.g. a
            // cut-off of Monday noon still removes a file changed Monday evening.
            if (DateUtil.compare(file.updated, beforeDate) == -1
                    || sk.quatatra.businessreport.common.DateUtil.isSameDay(file.updated, beforeDate)) {
                deleteFile(file);
            }
        }
    }

    public static void displayBatchDeleteDialog(final Form prevForm) {
        CustomDialog companiesDialog = new CustomDialog("", false);

        // place standard dialog button commands
        Command ok = new Command(CustomText.get("btnZmazatPopis"));
        // The ok command has no action of its own; the returned command is compared with it after
        // the dialog closes.
        ok.setIcon(Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(Integer.valueOf(0x332)).charValue(), 0xffffff));

        Command cancel = new Command(CustomText.get("btnCancelPopis")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                prevForm.showBack();
            }
        };
        cancel.setIcon(Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(Integer.valueOf(0x32a)).charValue(), 0xffffff));

        companiesDialog.placeButtonCommands(new Command[]{ok, cancel});
        companiesDialog.setBackCommand(cancel);

        // create the components
        FieldLabel fieldLabel = FieldLabel.getInstance(SessionData.getUserLanguage());
        final Label businessIDLabel = new Label(fieldLabel.getFddate());
        // The date field starts seven days before now.
        Date dateDefaultValue = sk.quatatra.businessreport.common.DateUtil.addDays(new Date(), -7);
        EditorDateField editor = new EditorDateField(dateDefaultValue, DeleteFiles.getDummyFormfield(FieldLabel.FDDATE), false);
        Container c = new Container(new GridLayout(1, 2));
        c.add(businessIDLabel);
        c.add(editor);

        companiesDialog.add(c);
        Command cmd = companiesDialog.showDialog();
        if (cmd == ok) {
            // A DeleteFiles form is created only for its root and file logic; it is never
            // initialised or shown.
            new DeleteFiles("", Display.getInstance().getCurrent()).deleteFilesBeforeDate(editor.getValue());
        }
    }

    public static void displayDeleteFileDialog(final Form prevForm) {
        CustomDialog confirmDialog = new CustomDialog("", true);

        // place standard dialog button commands
        Command manual = new Command(CustomText.get("btnManual"));
        manual.setIcon(Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(Integer.valueOf(0x34f)).charValue(), 0xffffff));

        Command batch = new Command(CustomText.get("btnBatchDelete"));
        batch.setIcon(Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(Integer.valueOf(0x32f)).charValue(), 0xffffff));

        Command cancel = new Command(CustomText.get("btnCancelPopis")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                prevForm.showBack();
            }
        };
        confirmDialog.placeButtonCommands(new Command[]{manual, batch, cancel});
        confirmDialog.setBackCommand(cancel);

        Command cmd = confirmDialog.showDialog();
        // Manual deletion needs init() so the buttons and list exist before the form is shown.
        if (cmd == manual) {
            DeleteFiles df = new DeleteFiles(CustomText.get("mnuDeleteFiles"), prevForm);
            df.init();
            df.show();
        } else if (cmd == batch) {
            DeleteFiles.displayBatchDeleteDialog(prevForm);
        }
    }

    private java.util.List<FileDescriptor> fetchFiles() {
        java.util.List<FileDescriptor> result;
        // Normalises root once; the field itself is changed, so later calls see the slash.
        if (!root.endsWith("/")) root = root + "/";

        try {
            result = new ArrayList<FileDescriptor>();
            FileSystemStorage fs_ = FileSystemStorage.getInstance();
            String[] fileNames = fs_.listFiles(root);
            for (String name : fileNames) {
                // Directories are skipped; only plain files are listed.
                if (!FileSystemStorage.getInstance().isDirectory(root + name)) {
                    if (!restrictedFiles.contains(name)) {
                        long fileSize;
                        fileSize = FileSystemStorage.getInstance().getLength(root + name);
                        Date updated = new Date(FileSystemStorage.getInstance().getLastModified(root + name));
                        FileDescriptor file = new FileDescriptor(name, updated, fileSize);
                        result.add(file);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(e);
            e.printStackTrace();
            result = new ArrayList<FileDescriptor>();
        }
        return result;
    }

    /**
     * Builds an enabled form field carrying only the given name, enough for the date editor in the
     * batch dialog.
     */
    public static FormField getDummyFormfield(final String fieldname) {
        Tsffdf tsffdf = new Tsffdf();
        tsffdf.setFsfldn(fieldname);
        tsffdf.setFbflde(TsffdfExt.ENABLED);
        FormField fld = new FormField(tsffdf);

        return fld;
    }

    private void init() {
        addButtons();
        createList();
    }

    private void refresh() {
        // The old list is removed before createList adds a new one to the same centre slot.
        this.removeComponent(fileList);
        createList();
        this.revalidate();
    }

    /**
     * File name, last-modified date, size in bytes and an extension taken from the name by
     * DocumentHelper.
     */
    class FileDescriptor {
        public String name;
        public Date updated;
        public long size;
        public String ext;

        public FileDescriptor(String filename, Date lastModified, long fileSize) {
            name = filename;
            updated = lastModified;
            size = fileSize;
            ext = DocumentHelper.getFileExtension(filename);
        }
    }
}
