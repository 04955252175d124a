/*
 * A calendar event cell whose tap opens a detail form for its CalObj, and whose long press does
 * nothing. Before opening the form it resets the calendar on the ListForm that holds the given
 * list container, then marks the event's view as changed.
 */
package sk.quatatra.businessreport.view.calendar;

import com.codename1.ui.Display;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

import sk.quatatra.businessreport.data.dto.CalObj;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.ListContainer;
import sk.quatatra.businessreport.view.ListForm;

public class EventClickable extends Event {

    public EventClickable(CalObj calObj, TsviewExt view, ListContainer lc) {
        super(calObj, view);

        getButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                CalendarDailyView dailyView = null;

                if (dailyView != null) {
                    dailyView.setScrollToY(getY());
                } else {
                    ((ListForm) lc.getForm()).resetCalendar(false);
                }

                // The form ID is "ID" plus the type from its third character on, e.g. type
                // "CLACTS" gives "IDACTS". A type shorter than two characters makes substring
                // throw.
                DetailForm currentForm = new DetailForm(Display.getInstance().getCurrent(), TsviewExt
                        .getMobileViewByFormID("ID" + calObj.getType().substring(2)), null, getCalObj().getId());

                getView().setChanged(true);

                currentForm.show();
            }

        });
    }

    /**
     * Overridden with an empty body, so a long press neither restyles the cell nor opens the edit
     * form that Event would.
     */
    @Override
    public void longPointerPress(int x, int y) {
    }
}
