/*
 * Label-styled button that switches between a white search icon and a clear icon in the given
 * accent color. isSearch reports which icon is showing, and firePressed triggers the button's
 * click handling from code.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Button;
import com.codename1.ui.Image;

import sk.quatatra.businessreport.common.Utility;

public class SearchButton extends Button {

	private Image searchImage;
	private Image clearImage;
	private boolean search;

	public SearchButton(int accentColor) {
		super();

		setUIID("Label");

		searchImage = Utility.createButtonMaterialIconColor(this, '\ue8b6', 0xffffff);
		clearImage = Utility.createButtonMaterialIconColor(this, '\ue5cd', accentColor);

		search = true;

		setIcon(searchImage);
	}

	public void firePressed() {
		fireClicked();
	}

	public Image getClearImage() {
		return clearImage;
	}

	public Image getSearchImage() {
		return searchImage;
	}

	public boolean isSearch() {
		return search;
	}

	public void setClear() {
		setIcon(getClearImage());
		setSearch(false);
		repaint();
	}

	public void setSearch() {
		// Compares by reference with the cached image, so the icon is reset and repainted only
		// when it is not already the search icon.
		if (getIcon() != getSearchImage()) {
			setIcon(getSearchImage());
			setSearch(true);
			repaint();
		}
	}

	public void setSearch(boolean search) {
		this.search = search;
	}
}
