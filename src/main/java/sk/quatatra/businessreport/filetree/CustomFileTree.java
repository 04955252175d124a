package sk.quatatra.businessreport.filetree;

import com.codename1.components.FileTree;

/**
 * File tree that shows files as well as folders, listed by CustomFileTreeModel with folders first.
 */
public class CustomFileTree extends FileTree
{

    public CustomFileTree()
    {
        super(new CustomFileTreeModel(true));
    }

}
