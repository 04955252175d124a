/*
 * A horizontal list of TsviewExt items drawn by CarouselItemRenderer, with a black background in
 * both the selected and the unselected state.
 */
package sk.quatatra.businessreport.view;

import com.codename1.charts.util.ColorUtil;
import com.codename1.ui.List;
import com.codename1.ui.list.DefaultListModel;

import java.util.Vector;

import sk.quatatra.businessreport.data.dto.TsviewExt;

@SuppressWarnings("serial")
public class Carousel extends List {

    public Carousel(Vector<TsviewExt> li) {
        setOrientation(List.HORIZONTAL);
        setFixedSelection(1);
        setRenderer(new CarouselItemRenderer());
        // The model is built over the given vector.
        setModel(new DefaultListModel<TsviewExt>(li));
        getUnselectedStyle().setBgColor(ColorUtil.BLACK);
        getSelectedStyle().setBgColor(ColorUtil.BLACK);
    }
}
