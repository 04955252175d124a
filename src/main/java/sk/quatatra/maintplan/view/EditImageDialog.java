/*
 * Shows photo actions as buttons stacked in a dialog: open and delete appear only when hasPhoto is
 * true, take and insert always. The caller attaches behaviour through the add…ButtonListener
 * methods; those for open and delete do nothing when their button was not created. One cancel
 * command serves both as the back command and as the last button.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Container;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BoxLayout;

import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;

public class EditImageDialog extends CustomDialog {

    /**
     * Held for callers through getView and setView; the dialog itself never reads it.
     */
    private TsviewExt view;
    private Button open;
    private Button take;
    private Button insert;
    private Button delete;

    public EditImageDialog(String name, boolean hasPhoto) {
        super(name);
        Container pane = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        if (hasPhoto) {
            open = new Button(CustomText.get("btnOpenPhoto"));
            addComponent(open);
        }
        take = new Button(CustomText.get("btnTakePhoto"));
        addComponent(take);
        insert = new Button(CustomText.get("btnInsertPhoto"));
        addComponent(insert);
        addComponent(pane);
        Command cmdCancel = new Command(CustomText.get("btnCancelPopis"));
        setBackCommand(cmdCancel);
        if (hasPhoto) {
            delete = new Button(CustomText.get("btnDeletePhoto"));
            addComponent(delete);
        }
        // A second button bound to the same cancel command, so cancelling works by button as well
        // as by back action.
        Button b = new Button(CustomText.get("btnCancelPopis"));
        b.setCommand(cmdCancel);
        addComponent(b);
    }

    public void addDeleteButtonListener(ActionListener l) {
        if (delete != null) {
            delete.addActionListener(l);
        }
    }

    public void addInsertButtonListener(ActionListener l) {
        insert.addActionListener(l);
    }

    public void addOpenButtonListener(ActionListener l) {
        if (open != null) {
            open.addActionListener(l);
        }
    }

    public void addTakeButtonListener(ActionListener l) {
        take.addActionListener(l);
    }

    public TsviewExt getView() {
        return view;
    }

    public void setView(TsviewExt view) {
        this.view = view;
    }
}
