/*
 * A form that hosts one record editor in its center area, with vertical scrolling turned off. The
 * title starts as a placeholder and takes the editor's title once setEditor runs.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;

/**
 * UI Form s editorom zaznamu
 */
public class EditForm extends CustomForm {

    private AbstractEditor editor;

    public EditForm(Form previous) {
        super("dummy", previous);
        this.setScrollableY(false);
    }

    public EditForm(final Form previous, TsviewExt tsview, String s, boolean sug) {

        super("dummy", previous);
        this.setScrollableY(false);

        // If the factory returns no editor, the form stays empty and keeps the placeholder title.
        final AbstractEditor editor = BRMobileBase.getSm().getEditorComponentFactory().getEditor(
                s, tsview, SessionData.getUserLanguage(), sug, previous, this);

        if(editor != null) {
            this.setEditor(editor);
        }
    }
    
    public AbstractEditor getEditor() {
        return editor;
    }

    public void setEditor(final AbstractEditor editor) {
        this.setTitle(editor.getFormTitle());
        this.addComponent(BorderLayout.CENTER, editor);
        this.editor = editor;

        // With that setting on, each time the form is shown the editor opens its first combo whose
        // value is empty.
        if(TsusetExt.isErrorCodeButtonGrid()) {
            this.addShowListener(new ActionListener<ActionEvent>() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    editor.openFirstComboWithEmptyValue();
                }
            });
        }
    }
}
