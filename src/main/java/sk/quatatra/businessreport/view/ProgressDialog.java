/*
 * Modeless dialog with a title line and a centered progress label. It shows itself from the
 * constructor, so creating it is enough to display it. Callers then update progress by setting
 * text on getProgressLabel().
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Label;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.FlowLayout;

public class ProgressDialog extends Dialog {
	
	private Label progressLabel;
	
	public ProgressDialog(String titleText) {
		setDialogUIID("BlackDialog");
		setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		Label title = new Label(titleText);
		title.setUIID("TableTitleLabel");
		
		addComponent(title);

		progressLabel = new Label();
		progressLabel.setUIID("TableValueLabel");
		// Placeholder text shown until the caller writes the first real progress value.
		progressLabel.setText("-----/----- (0.0%)");
		Container progressPane = new Container();
		progressPane.setUIID("Container");
		progressPane.addComponent(progressLabel);
		progressPane.setLayout(new FlowLayout(Component.CENTER));
		setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		addComponent(progressPane);
		// Being modeless, the constructor returns at once and the caller keeps running while the
		// dialog stays on screen.
		showModeless();
	}

	public Label getProgressLabel() {
		return progressLabel;
	}
}
