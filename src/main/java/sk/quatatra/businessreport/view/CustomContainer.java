/*
 * Container that carries a view description next to its children; the layout constructor leaves
 * the view null, while the view constructor uses the default layout.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Container;
import com.codename1.ui.layouts.Layout;

import sk.quatatra.businessreport.data.dto.TsviewExt;

public class CustomContainer extends Container {

	private TsviewExt view;

	public CustomContainer(Layout layout) {
		super(layout);
	}

	public CustomContainer(TsviewExt view) {
		super();
		this.view = view;
	}

	public TsviewExt getView() {
		return view;
	}

	@Override
	 public void setScrollY(int y) {
		 super.setScrollY(y);
	 }

	public void setView(TsviewExt view) {
		this.view = view;
	}

}
