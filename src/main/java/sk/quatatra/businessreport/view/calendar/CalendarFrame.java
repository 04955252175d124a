/*
 * Hosts one calendar view at a time (day, week or month) below a header holding a title label and
 * a row of buttons, and keeps the active date from which all navigation works. The view buttons
 * build a fresh view for the active date and mark their own button as selected. The back and
 * forward buttons move the date by a day, a week or a month depending on the type of the shown
 * view, and update then rebuilds a view of that same type. Every view change goes through
 * setActiveView, which puts the first view in the center region and replaces the old view
 * afterwards.
 */
package sk.quatatra.businessreport.view.calendar;

import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.table.TableLayout;

import java.util.Calendar;
import java.util.Date;

import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.model.CalendarData;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.ListContainer;

/**
 * Class holding calendar views.
 */
public class CalendarFrame extends Container {

    /**
     * Date the shown view is built from; it defaults to the current time when no start date is
     * given.
     */
    private Date activeDate;
    private Container buttonPane;
    private Label title;

    /**
     * Currently shown view. Its runtime type decides the step size in next and previous and which
     * view update rebuilds.
     */
    private Container activeView;
    private CalendarData dataProvider;
    private Button daily;
    private Button weekly;
    private Button monthly;

    /**
     * Style for the button of the shown view type; the other two view buttons use BUTTON_STYLE.
     */
    private static final String SELECTED_BUTTON_STYLE = "BlueButtonThin";
    private static final String BUTTON_STYLE = "ButtonThin";

    private TsviewExt view;
    private ListContainer lc;

    public CalendarFrame(CalendarData dataProvider, TsviewExt view, ListContainer list, Date dateFrom, int scrollToY) {
        this.view = view;
        this.lc = list;

        this.activeDate = (dateFrom == null) ? new Date() : dateFrom;
        setDataProvider(dataProvider);
        setTitle(new Label(CalendarDailyView.createTitle(getActiveDate())));

        setLayout(new BorderLayout());

        setButtonPane(new Container(new BoxLayout(BoxLayout.X_AXIS)));
        Button today = new Button(CustomText.get("btnToday"));
        today.setUIID(BUTTON_STYLE);
        daily = new Button(CustomText.get("btnDailyCalendar"));
        daily.setUIID(BUTTON_STYLE);
        weekly = new Button(CustomText.get("btnWeeklyCalendar"));
        weekly.setUIID(BUTTON_STYLE);
        monthly = new Button(CustomText.get("btnMonthlyCalendar"));
        monthly.setUIID(BUTTON_STYLE);

        Button back = new Button("<");
        back.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                previous();
            }
        });

        back.setUIID(BUTTON_STYLE);
        Button next = new Button(">");
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                next();
            }
        });

        next.setUIID(BUTTON_STYLE);

        getButtonPane().addComponent(back);
        getButtonPane().addComponent(today);
        getButtonPane().addComponent(next);
        getButtonPane().addComponent(daily);
        getButtonPane().addComponent(weekly);
        getButtonPane().addComponent(monthly);

        Container titleContainer;

        // Tablets place the buttons and the title side by side in one row, while phones stack the
        // title above the buttons.
        if (Display.getInstance().isTablet()) {

            titleContainer = new Container(new TableLayout(1, 2));
            titleContainer.addComponent(getButtonPane());
            titleContainer.addComponent(getTitle());

        } else {

            titleContainer = new Container(new TableLayout(2, 1));
            titleContainer.addComponent(getTitle());
            titleContainer.addComponent(getButtonPane());

        }

        addComponent(BorderLayout.NORTH, titleContainer);

        today.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // today already rebuilds the view through update, and refresh lays the frame out
                // again.
                today();
                refresh();
            }
        });

        daily.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                createDailyView(getActiveDate(), lc, false);
            }
        });
        weekly.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                createWeeklyView(getActiveDate());
            }
        });
        monthly.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                createMonthlyView(getActiveDate());
            }
        });

        // The first view is always the daily one, opened at the scroll offset passed in.
        createDailyView(getActiveDate(), lc, false, scrollToY);
    }

    private void createMonthlyView(Date date) {

        // The month view takes the date as milliseconds and gets a back reference to this frame.
        CalendarMonthView calendarMonthView = new CalendarMonthView(date.getTime(), getDataProvider(), true);
        calendarMonthView.setFrame(this);
        setActiveView(calendarMonthView);
        getTitle().setText(CalendarMonthView.createTitle(date));

        daily.setUIID(BUTTON_STYLE);
        weekly.setUIID(BUTTON_STYLE);
        monthly.setUIID(SELECTED_BUTTON_STYLE);

        setActiveDate(date);

        refresh();
    }

    private void createWeeklyView(Date date) {

        setActiveView(new CalendarWeeklyView(date, getDataProvider(), getView()));
        getTitle().setText(CalendarWeeklyView.createTitle(date));

        daily.setUIID(BUTTON_STYLE);
        weekly.setUIID(SELECTED_BUTTON_STYLE);
        monthly.setUIID(BUTTON_STYLE);

        setActiveDate(date);

        refresh();
    }

    /**
     * Calendar.add handles month ends and year changes; for example, 31 December plus one day
     * gives 1 January, and 31 January plus one month gives the last day of February.
     */
    private void next() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getActiveDate());
        if (getActiveView() instanceof CalendarDailyView) {
            calendar.add(Calendar.DATE, 1);
        } else if (getActiveView() instanceof CalendarWeeklyView) {
            calendar.add(Calendar.DATE, 7);
        } else if (getActiveView() instanceof CalendarMonthView) {
            calendar.add(Calendar.MONTH, 1);
        }
        setActiveDate(calendar.getTime());
        update();
    }

    /**
     * Mirrors next, stepping back one day, seven days or one calendar month.
     */
    private void previous() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getActiveDate());
        if (getActiveView() instanceof CalendarDailyView) {
            calendar.add(Calendar.DATE, -1);
        } else if (getActiveView() instanceof CalendarWeeklyView) {
            calendar.add(Calendar.DATE, -7);
        } else if (getActiveView() instanceof CalendarMonthView) {
            calendar.add(Calendar.MONTH, -1);
        }
        setActiveDate(calendar.getTime());
        update();
    }

    private void refresh() {
        revalidate();
    }

    /**
     * Jumps to the current date while keeping the shown view type.
     */
    private void today() {
        setActiveDate(new Date());
        update();
    }

    public void createDailyView(Date date, ListContainer lc, boolean scrollable) {
        createDailyView(date, lc, scrollable, 0);
    }

    public void createDailyView(Date date, ListContainer lc, boolean scrollable, int scrollToY) {

        // When no offset is given and a daily view is being replaced, the new view opens at the
        // old view's scroll position, so paging between days keeps the same hours visible. For
        // example, an old scroll of 300 becomes the new scrollToY, and CalendarDailyView then
        // skips its 07:00 default.
        if (scrollToY == 0 && getActiveView() instanceof CalendarDailyView) {
            scrollToY = ((CalendarDailyView) getActiveView()).getFrame().getScrollY();
        }

        // The daily view is always built with grid, hour labels, all-day panel and scrolling
        // switched on.
        setActiveView(new CalendarDailyView(date, true, true, true, true, getDataProvider(), getView(), scrollToY, lc));
        getTitle().setText(CalendarDailyView.createTitle(date));

        daily.setUIID(SELECTED_BUTTON_STYLE);
        weekly.setUIID(BUTTON_STYLE);
        monthly.setUIID(BUTTON_STYLE);

        // The date is stored only after the view is built, so next and previous step from the day
        // actually shown.
        setActiveDate(date);

        refresh();
    }

    /**
     * @return the activeDate
     */
    public Date getActiveDate() {
        return activeDate;
    }

    /**
     * @return the activeView
     */
    public Container getActiveView() {
        return activeView;
    }

    /**
     * @return the buttonPane
     */
    public Container getButtonPane() {
        return buttonPane;
    }

    /**
     * @return the dataProvider
     */
    public CalendarData getDataProvider() {
        return dataProvider;
    }

    /**
     * @return the lc
     */
    public ListContainer getLc() {
        return lc;
    }

    /**
     * @return the title
     */
    public Label getTitle() {
        return title;
    }

    /**
     * @return the view
     */
    public TsviewExt getView() {
        return view;
    }

    /**
     * @param activeDate the activeDate to set
     */
    public void setActiveDate(Date activeDate) {
        this.activeDate = activeDate;
    }

    /**
     * @param activeView the activeView to set
     */
    public void setActiveView(Container activeView) {

        // The first call adds the view to the center region. Later calls swap it in place, where
        // the null argument means no transition animation.
        if (getActiveView() == null) {
            addComponent(BorderLayout.CENTER, activeView);
        } else {
            replace(getActiveView(), activeView, null);
        }

        this.activeView = activeView;
    }

    /**
     * @param buttonPane the buttonPane to set
     */
    public void setButtonPane(Container buttonPane) {
        this.buttonPane = buttonPane;
    }

    /**
     * @param dataProvider the dataProvider to set
     */
    public void setDataProvider(CalendarData dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(Label title) {
        this.title = title;
    }

    /**
     * Rebuilds a view of the shown type for the active date; if the active view is none of the
     * three types, nothing changes.
     */
    public void update() {
        Date date = getActiveDate();
        if (getActiveView() instanceof CalendarDailyView) {
            createDailyView(date, lc, false);
        } else if (getActiveView() instanceof CalendarWeeklyView) {
            createWeeklyView(date);
        } else if (getActiveView() instanceof CalendarMonthView) {
            createMonthlyView(date);
        }
    }
}
