/*
 * Lets the user draw or erase on a canvas, optionally over a background image, and save the result
 * as a PNG in the default data directory. drawImage shows the editor, blocks with invokeAndBlock
 * on a CallBack that also serves as the editor's listener, then shows the back form and returns
 * the CallBack's url. Save sends the listener an event whose source is the written path, or null
 * on failure. Cancel sends an event with a null source. Draw tools sit at the top, the canvas in
 * the centre, and save and cancel at the bottom.
 */
package sk.quatatra.businessreport.view;

import com.codename1.io.FileSystemStorage;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Image;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.geom.Dimension;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.util.ImageIO;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.DocumentHelper;
import sk.quatatra.businessreport.sign.CallBack;
import sk.quatatra.businessreport.sign.DrawComponent;
import sk.quatatra.businessreport.sign.DrawComponentBase;
import sk.quatatra.businessreport.sign.DrawComponentFactory;

public class DrawImageEditor extends CustomForm {

	/**
	 * Created by createCanvas through the factory, with the background image.
	 */
	private DrawComponentBase canvas;
	/**
	 * Receives one event per save or cancel, with the path or null as its source.
	 */
	private ActionListener actionListener;
	/**
	 * Null when drawImage is called without a background.
	 */
	private Image background;
	/**
	 * Kept as fields because their heights are subtracted from the form height to size the canvas.
	 */
	Container buttonsPane, drawButtonsPane;
	/**
	 * The button for the current mode is disabled, so only one of the two can be pressed at a
	 * time.
	 */
	private Button drawButton, eraseButton;

	public DrawImageEditor(Form backForm, String backgroundFile,
			TsviewExt relatedView, ActionListener actionListener,
			Image background) {
		super(CustomText.get("FormDrawImage"), backForm);

		this.background = background;
		this.actionListener = actionListener;
		addComponent(BorderLayout.CENTER, createForm());
		// Canvas height is the form's preferred height minus both panes; for example 800 - 60 - 80
		// gives 660. This must follow createForm, which creates the panes.
		Dimension dimension = new Dimension(getPreferredW(), getPreferredH()
				- drawButtonsPane.getPreferredH()
				- buttonsPane.getPreferredH());
		canvas.setSize(dimension);
	}

	private void cancel() {
		// A null source tells the listener that nothing was saved.
		actionListener.actionPerformed(new ActionEvent(null));
	}

	private Component createButtonsPane() {

		buttonsPane = new Container(new GridLayout(1, 2));

		Button saveButon = new Button(CustomText.get("btnSave"));
		saveButon.setIcon(Utility.createButtonMaterialIconColor(saveButon,
				AbstractMenu.getMenuFontImageChar(Integer.valueOf(821))
						.charValue(),
				0xFFFFFF));

		saveButon.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				save();
			}
		});

		Command cancelCommand = new Command(CustomText.get("btnCancelPopis")) {
			@Override
			public void actionPerformed(ActionEvent ae) {

				// Asks only when the canvas reports a change: yes saves, and no or the dialog's
				// back command cancels without saving.
				if (canvas.isValueChanged()) {
					final CustomDialog dialog = new CustomDialog(
							AbstractEditor.getSaveQuestion());

					Command yesCommand = new Command(CustomText
							.get("brpBtnYes")) {
						@Override
						public void actionPerformed(ActionEvent ae) {
							dialog.dispose();
							save();
						}
					};

					Command noCommand = new Command(CustomText.get("brpBtnNo")) {
						@Override
						public void actionPerformed(ActionEvent ae) {
							dialog.dispose();
							cancel();
						}
					};

					dialog.placeButtonCommands(new Command[] { yesCommand,
							noCommand });
					dialog.setBackCommand(noCommand);
					dialog.show();
				} else {
					cancel();
				}
			}
		};

		Button cancelButton = new Button(cancelCommand);
		cancelButton.setIcon(Utility.createButtonMaterialIconColor(
				cancelButton,
				AbstractMenu.getMenuFontImageChar(Integer.valueOf(810))
						.charValue(),
				0xFFFFFF));

		// The form's back command is the same command, so device back goes through the same save
		// question.
		this.setBackCommand(cancelCommand);

		buttonsPane.addComponent(saveButon);
		buttonsPane.addComponent(cancelButton);

		return buttonsPane;
	}

	private Component createCanvas() {

		// Drawing starts with pencil size 8.
		canvas = DrawComponentFactory.createDrawComponent(this, background);
		((DrawComponent) canvas).setPencilSize(8);
		((DrawComponent) canvas).setPencilColor(0xFF0000);
		return canvas;
	}

	private Component createDrawButtonsPane() {

		drawButtonsPane = new Container(new GridLayout(1, 3));

		drawButton = new Button(CustomText.get("btnDraw"));
		// Draw starts disabled and erase enabled, the same state that clear restores.
		drawButton.setEnabled(false);
		drawButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				canvas.startDraw();
				drawButton.setEnabled(false);
				eraseButton.setEnabled(true);
			}
		});

		eraseButton = new Button(CustomText.get("btnErase"));
		eraseButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				canvas.startErase();
				eraseButton.setEnabled(false);
				drawButton.setEnabled(true);
			}
		});

		Button clearButton = new Button(CustomText.get("btnClearPopis"));
		clearButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// Repaints right after clearing so the emptied canvas shows at once, then resets
				// the buttons to draw mode.
				canvas.clear();
				canvas.repaint();
				drawButton.setEnabled(false);
				eraseButton.setEnabled(true);
			}
		});

		drawButtonsPane.addComponent(drawButton);
		drawButtonsPane.addComponent(eraseButton);
		drawButtonsPane.addComponent(clearButton);

		return drawButtonsPane;
	}

	private Container createForm() {

		final Component buttonPane = buttonsPane;
		final Component buttonPane2 = drawButtonsPane;
		final Component canvas2 = canvas;
		final DrawImageEditor editor = this;

		// Resizes the canvas whenever the preferred size of the layout changes
		Container editorLayout = new Container(new BorderLayout()) {
			int oldW;
			int oldH;

			// Resizes the canvas only when the container's preferred size differs from the last
			// call. oldW and oldH start at 0, so the first non-zero size always triggers a resize.
			// The editor's fields are read at call time.
			@Override
			public Dimension getPreferredSize() {
				Dimension dimension = super.getPreferredSize();
				if (dimension.getHeight() != oldH
						|| dimension.getWidth() != oldW) {
					Dimension canvasSize = new Dimension(editor.getPreferredW(),
							editor.getPreferredH()
									- editor.drawButtonsPane.getPreferredH()
									- editor.buttonsPane.getPreferredH());
					editor.canvas.setSize(canvasSize);
				}
				oldW = dimension.getWidth();
				oldH = dimension.getHeight();
				return dimension;

			}
		};

		editorLayout.setScrollableY(false);
		// The panes and canvas are created inside these calls, so their fields are set only once
		// createForm runs.
		editorLayout.addComponent(BorderLayout.NORTH,
				createDrawButtonsPane());
		editorLayout.addComponent(BorderLayout.CENTER, createCanvas());
		editorLayout.addComponent(BorderLayout.SOUTH, createButtonsPane());

		return editorLayout;
	}

	public static String drawImage(Form backForm, String backgroundFile,
			TsviewExt relatedView) {
		// Delegates with no background image.
		return drawImage(backForm, backgroundFile, relatedView, null);
	}

	public static String drawImage(Form backForm, String backgroundFile,
			TsviewExt relatedView, Image background) {
		CallBack callBack = new CallBack();
		DrawImageEditor editor = new DrawImageEditor(backForm, backgroundFile,
				relatedView, callBack, background);
		editor.show();
		// Blocks this call until the CallBack's run returns, while the editor keeps handling
		// input.
		Display.getInstance().invokeAndBlock(callBack);
		editor.getBackForm().showBack();
		return callBack.getUrl();
	}

	private void save() {

		// The file name is the current time as formatted by DateUtil, plus ".png".
		String date = DateUtil.dateToYYYYMMDD_HHmmss(new Date());
		String path = DocumentHelper.getDefaultDataDirectory() + date
				+ ".png";
		FileSystemStorage fs = FileSystemStorage.getInstance();
		OutputStream os = null;
		try {
			os = fs.openOutputStream(path);
			ImageIO imageIO = ImageIO.getImageIO();
			// Writes the canvas image as PNG with quality 0.9.
			imageIO.save(canvas.getImage(), os, ImageIO.FORMAT_PNG, 0.9f);

			os.flush();

		} catch (IOException ex) {
			ex.printStackTrace();
			// After a failed write the listener below is notified without a path.
			path = null;
			BRMobileBase.showError(ex.getMessage());
		} finally {
			// The stream is closed whether or not the write failed; an error on close is only
			// printed.
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Runs after the stream is closed, so the listener always gets exactly one event per save,
		// with either the path or null.
		actionListener.actionPerformed(new ActionEvent(path));
	}
}
