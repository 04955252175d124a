/*
 * A file-tree model that changes only the order of a folder's children. It takes the entries the
 * Codename One FileTreeModel returns, asks FileSystemStorage whether each path is a directory, and
 * rebuilds the list from the two groups.
 */
package sk.quatatra.businessreport.filetree;

import com.codename1.components.FileTreeModel;
import com.codename1.io.FileSystemStorage;

import java.util.Collections;
import java.util.Vector;

public class CustomFileTreeModel extends FileTreeModel
{

    public CustomFileTreeModel(boolean bln)
    {
        super(bln);
    }

    /**
     * Lists directories first, then files, each group sorted.
     */
    @Override
    public Vector getChildren(Object parent)
    {

        Vector result = super.getChildren(parent);

        Vector dirs = new Vector();
        Vector files = new Vector();

        for (Object object : result)
        {
            // Each child is cast to a String path, so a non-String entry from the parent model
            // would throw ClassCastException here.
            boolean isDir = FileSystemStorage.getInstance().isDirectory((String) object);

            if (isDir)
            {
                dirs.add(object);
            } else
            {
                files.add(object);
            }
        }

        // Natural String ordering is case-sensitive, so "Zeta" sorts before "alpha".
        Collections.sort(dirs);
        Collections.sort(files);

        Vector res = new Vector();
        res.addAll(dirs);
        res.addAll(files);

        return res;
    }

}
