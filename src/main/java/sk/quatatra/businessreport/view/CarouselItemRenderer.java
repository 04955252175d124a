/*
 * Renders every carousel entry by reusing this one item. The entry selected in the carousel model
 * shows its label with a count, and other entries show the plain label. The isSelected flag
 * switches the selected look.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.List;
import com.codename1.ui.list.ListCellRenderer;

import sk.quatatra.businessreport.data.dto.TsviewExt;

public class CarouselItemRenderer extends CarouselItem implements ListCellRenderer{

	Container focus = new Container();
	
	@Override
	public Component getListCellRendererComponent(List list, Object value,
			int index, boolean isSelected) {
		// The casts assume this renderer is set only on a Carousel holding TsviewExt values; other
		// types throw ClassCastException.
		Carousel carousel = (Carousel) list;
		TsviewExt item = (TsviewExt) value;
		setText(carousel.getModel().getSelectedIndex() == index ? item.getLabelWithCount() : item.getLabel());
		if(isSelected)
			setSelected();
		else
			setUnselected();
		return this;
	}

	@Override
	public Component getListFocusComponent(List list) {
		return focus;
	}

	

}
