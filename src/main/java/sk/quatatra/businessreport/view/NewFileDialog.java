/*
 * Builds a dialog that asks how a new file should be obtained and which document category it gets.
 * Seven radio buttons share one group, so only one source can be selected; the initial choice
 * comes from the application's default add-document action, and take-photo is used when there is
 * none. Below them sits a category lookup field pre-filled with the user's default category. OK
 * and Cancel commands are placed as buttons, and callers read the selected radio button and the
 * category through the getters after the dialog closes.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Container;
import com.codename1.ui.RadioButton;
import com.codename1.ui.layouts.BoxLayout;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.dto.TdcdocExt;
import sk.quatatra.businessreport.data.dto.Tscbox;
import sk.quatatra.businessreport.data.dto.TscboxExt;
import sk.quatatra.businessreport.data.dto.Tsffdf;
import sk.quatatra.businessreport.data.dto.TsffdfExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;

public class NewFileDialog extends CustomDialog {
    
    /**
     * Used as the radio button gap and as the category field's padding.
     */
    private static final int COMPONENT_PADDING = 15;
    private static final String DOC_CATEGORY_LOOKUP_NAME = "MIDCDOC";
    private static final String FILE_SOURCE_GROUP = "FileSource";

	private MultiSelectField category;
    private TsviewExt view;

    /**
     * One constant per radio button; the default-action setting holds one of these.
     */
    public static enum InputMethod { takePhoto, takePhotoEdit, takeVideo, takeAudio, attachPhoto, attachFile, drawPicture };
    
    private RadioButton radioTakePhoto;
    private RadioButton radioTakePhotoEdit;
    private RadioButton radioTakeVideo;
    private RadioButton radioTakeAudio;
    private RadioButton radioAttachPhoto;
    private RadioButton radioAttachFile;
    private RadioButton radioDrawPicture;
    
    
    public NewFileDialog(String title) {
        super(title);
        InputMethod selectedMethod = ApplicationSettings.getAddDocumentDefaultAction();

        radioTakePhoto = new RadioButton(CustomText.get("btnTakePhoto"));
        radioTakePhoto.setGroup(FILE_SOURCE_GROUP);
        radioTakePhoto.setGap(COMPONENT_PADDING);
        // Take-photo is also selected when no default action is set, so one button always starts
        // selected.
        radioTakePhoto.setSelected(selectedMethod == InputMethod.takePhoto || selectedMethod == null);
        // Styled as a plain label so the options read as text rows.
        radioTakePhoto.setUIID("Label");

        radioTakePhotoEdit = new RadioButton(CustomText.get("btnTakePhotoEdit"));
        radioTakePhotoEdit.setGroup(FILE_SOURCE_GROUP);
        radioTakePhotoEdit.setGap(COMPONENT_PADDING);
        radioTakePhotoEdit.setSelected(selectedMethod == InputMethod.takePhotoEdit);
        radioTakePhotoEdit.setUIID("Label");

        radioTakeVideo = new RadioButton(CustomText.get("btnTakeVideo"));
        radioTakeVideo.setGroup(FILE_SOURCE_GROUP);
        radioTakeVideo.setGap(COMPONENT_PADDING);
        radioTakeVideo.setSelected(selectedMethod == InputMethod.takeVideo);
        radioTakeVideo.setUIID("Label");
        
        radioTakeAudio = new RadioButton(CustomText.get("btnTakeAudio"));
        radioTakeAudio.setGroup(FILE_SOURCE_GROUP);
        radioTakeAudio.setGap(COMPONENT_PADDING);
        radioTakeAudio.setSelected(selectedMethod == InputMethod.takeAudio);
        radioTakeAudio.setUIID("Label");
        
        radioAttachPhoto = new RadioButton(CustomText.get("btnAttachPhoto"));
        radioAttachPhoto.setGroup(FILE_SOURCE_GROUP);
        radioAttachPhoto.setGap(COMPONENT_PADDING);
        radioAttachPhoto.setSelected(selectedMethod == InputMethod.attachPhoto);
        radioAttachPhoto.setUIID("Label");
        
        radioAttachFile = new RadioButton(CustomText.get("btnAttachFile"));
        radioAttachFile.setGroup(FILE_SOURCE_GROUP);
        radioAttachFile.setGap(COMPONENT_PADDING);
        radioAttachFile.setSelected(selectedMethod == InputMethod.attachFile);
        radioAttachFile.setUIID("Label");
        
        radioDrawPicture = new RadioButton(CustomText.get("btnDrawImage"));
        radioDrawPicture.setGroup(FILE_SOURCE_GROUP);
        radioDrawPicture.setGap(COMPONENT_PADDING);
        radioDrawPicture.setSelected(selectedMethod == InputMethod.drawPicture);
        radioDrawPicture.setUIID("Label");

        // Draw-picture is placed before the two attach options, so the visual order differs from
        // the field order.
        Container container = new Container(BoxLayout.y());
        container.addComponent(radioTakePhoto);
        container.addComponent(radioTakePhotoEdit);
        container.addComponent(radioTakeVideo);
        container.addComponent(radioTakeAudio);
        container.addComponent(radioDrawPicture);
        container.addComponent(radioAttachPhoto);
        container.addComponent(radioAttachFile);
        container.addComponent(createCategoryLookup());
        this.addComponent(container);

        // The numbers 1 and 2 are the command ids that tell OK from Cancel.
        Command ok = new Command(CustomText.get("btnOKPopis"), 1);
        ok.setIcon(Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(Integer.valueOf(821)).charValue(), 0xffffff));
        
        Command back = new Command(CustomText.get("btnCancelPopis"), 2);
        back.setIcon(Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(Integer.valueOf(810)).charValue(), 0xffffff));
        // Cancel is also the back command, so leaving the dialog by back counts as Cancel.
        this.setBackCommand(back);
        this.placeButtonCommands(new Command[] { ok, back });
    }

    /**
     * Builds a form field definition from the column configured for the category lookup and
     * attaches a MultiSelectField editor to it.
     */
    private FormField createCategoryLookup() {
        String defaultCategory = TsusetExt.getDefaultDocCategoryId();
        Tscbox docCategoryColumn = TscboxExt.read(DOC_CATEGORY_LOOKUP_NAME);
        
        Tsffdf docCategoryField = new TsffdfExt();
        docCategoryField.setFsfldn(docCategoryColumn.getFsname());
        docCategoryField.setFbfldr(1);
        docCategoryField.setFbflde(1);
        FormField fField = new FormField(docCategoryField);
        // The default category is wrapped in a one-element array, or null is passed when no
        // default is set.
        category = new MultiSelectField(new LookupData(DOC_CATEGORY_LOOKUP_NAME, null), defaultCategory == null ? null : new String[] { defaultCategory }, MultiSelectField.ADDIBLE_TRUE, MultiSelectField.SINGLE_SELECTION, fField, new TdcdocExt());
		fField.addValueEditor(category);
		// Adds padding on side index 1 of the field's style.
		category.getStyle().setPadding(1, COMPONENT_PADDING);
		
		return fField;
	}

	public MultiSelectField getCategory() {
        return category;
    }

    public RadioButton getRadioAttachFile() {
        return radioAttachFile;
    }

    public RadioButton getRadioAttachPhoto() {
        return radioAttachPhoto;
    }

    public RadioButton getRadioDrawPicture() {
        return radioDrawPicture;
    }

    public RadioButton getRadioTakeAudio() {
        return radioTakeAudio;
    }

    public RadioButton getRadioTakePhoto() {
        return radioTakePhoto;
    }

    public RadioButton getRadioTakePhotoEdit() {
        return radioTakePhotoEdit;
    }

    public RadioButton getRadioTakeVideo() {
        return radioTakeVideo;
    }

    /**
     * Stored for callers; the dialog itself never reads it.
     */
    public TsviewExt getView() {
        return view;
    }

    public void setView(TsviewExt view) {
        this.view = view;
    }
    
}
