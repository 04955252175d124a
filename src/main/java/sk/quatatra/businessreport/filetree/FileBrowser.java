/*
 * A dialog that hosts a CustomFileTree for picking a file. The constructor sets the folder icons,
 * adds the tree and sets a Back command. Callers register listeners through addSelectionListener
 * and then call open to display it.
 */
package sk.quatatra.businessreport.filetree;

import com.codename1.components.FileTree;
import com.codename1.ui.Command;
import com.codename1.ui.events.ActionListener;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.view.CustomDialog;

public class FileBrowser extends CustomDialog
{

    private FileTree tree;

    public FileBrowser(String title)
    {
        super(title);

        // These setters are static on FileTree, so the icons also apply to any other FileTree
        // built after this point.
        FileTree.setFolderIcon(BRMobileBase.getSm().getImage("folder.png"));
        FileTree.setFolderOpenIcon(BRMobileBase.getSm().getImage("folder-open.png"));

        tree = new CustomFileTree();

        addComponent(tree);
        Command back = new Command("Back");

        setBackCommand(back);
        
        // Only on iOS is Back also placed as a visible button; elsewhere it exists only as the
        // dialog's back command.
        if (Utility.isiOS())
        {
            placeButtonCommands(new Command[]
                    {
                        back
                    });
        }
    }

    /**
     * @param listener
     */
    public void addSelectionListener(ActionListener listener)
    {
        // The listener fires when a leaf node of the tree is selected, not when a folder is
        // selected.
        tree.addLeafListener(listener);
    }

    public void open()
    {
        // Shows the dialog with a margin of 5 on the top, bottom, left and right.
        show(5, 5, 5, 5);
    }

}
