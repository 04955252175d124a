/*
 * Shows the calendar as a local HTML page in a browser component and bridges it to Java through
 * JavaScript callbacks. When the page loads, the Java side installs window functions for logging,
 * fetching events, creating an event and showing an event, then runs refreshCalendar. Fetch
 * requests carry a start and end date; matching objects from the data provider are turned into
 * JSEvent maps and sent back as JSON to window.fetchCallback. Create and show requests open an
 * editor or a detail form and mark the shared view as changed. update reruns the page refresh.
 */
package sk.quatatra.businessreport.view.calendar;

import com.codename1.io.JSONParser;
import com.codename1.io.Log;
import com.codename1.ui.BrowserComponent;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.util.SuccessCallback;
import com.codename1.util.regex.StringReader;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.dto.CalObj;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.DocumentHelper;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.model.CalendarData;
import sk.quatatra.businessreport.view.ApplicationSettings;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.EditForm;
import sk.quatatra.businessreport.view.ListContainer;

public class JSCalendarFrame extends Container {
    private BrowserComponent bc;

    private Label title;

    private CalendarData dataProvider;

    private TsviewExt view;

    private Date activeDate;

    /**
     * Static switch that replaces the computed URL with a fixed local development path; it is
     * false here.
     */
    private static boolean test = false;

    private ListContainer lc;


    public JSCalendarFrame(CalendarData dataProvider, final TsviewExt view, ListContainer lc, final Date activeDate,
            int animationDirection) {
        this.dataProvider = dataProvider;
        this.view = view;
        this.lc = lc;

        setLayout(new BorderLayout());

        // A null active date defaults to the current instant.
        this.activeDate = activeDate!=null ? activeDate : new Date();

        // The browser is created, and its onLoad listener registered, before the URL is set, so
        // the first page load is not missed.
        createBrowserComponent();

        String calendarUrl = getCalendarUrl();

        bc.setURL(calendarUrl);

        revalidate();
    }

    private void createBrowserComponent() {
        // use WKWebView on iOS
        Display.getInstance().setProperty("BrowserComponent.useWKWebView", "true");

        bc = new BrowserComponent();
        bc.setProperty("AllowFileAccessFromFileURLs", Boolean.TRUE);
        bc.setProperty("AllowUniversalAccessFromFileURLs", Boolean.TRUE);

        add(BorderLayout.CENTER, bc);

        bc.addWebEventListener("onLoad", new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                Log.p("onLoad", 1);

                // The callbacks are installed before refreshCalendar runs, so the window functions
                // exist when the page calls them.
                setupJSCallbacks();

                bc.execute("refreshCalendar()");
            }
        });
    }

    private String getCalendarUrl() {
        if (test) {
            return "file://c:\\Work\\CodenameOne\\workspace\\brmobile\\calendar\\calendar.html";
        }

        String url = DocumentHelper.getDefaultDataDirectory();

        if (!url.startsWith("file://")) {
            url = "file://" + url;
        }

        String lang = SessionData.getUserLanguage();

        if (lang.equalsIgnoreCase("SVK")) {
            url += "calendar.html";
        } else if (lang.equalsIgnoreCase("CZE")) {
            url += "calendar-cs.html";
        } else {
            url += "calendar-en.html";
        }

        return url;
    }

    /**
     * An event is all-day if it is flagged as such, or if both start and end fall at midnight and
     * are at least 24 hours apart. For example, 2 Mar 00:00 to 3 Mar 00:00 is all-day, but 2 Mar
     * 00:00 to 2 Mar 12:00 is not.
     */
    private boolean isAllDayEvent(CalObj obj) {
        if (obj.isAllDay()) {
            return true;
        } else {
            if (!DateUtil.isZeroTime(obj.getStart()) || !DateUtil.isZeroTime(obj.getEnd()) ||
                    DateUtil.getHoursBetween(obj.getStart(), obj.getEnd()) < 24) {
                return false;
            }
        }

        return true;
    }

    private List<CalObj> loadData(Date start, Date end) {
        List<CalObj> eventList = dataProvider.getDataIncAllDays(start, end);

        return eventList;
    }

    private void setupJSCallbacks() {
        // Each registration defines a window function whose argument is passed to the Java
        // callback; value.getValue() yields it as a string.
        bc.addJSCallback("window.logM = function(txt) {callback.onSucess(txt)}", new SuccessCallback<BrowserComponent.JSRef>() {
            @Override
            public void onSucess(BrowserComponent.JSRef value) {
                Log.p(value.getValue(), 1);
            }
        });

        bc.addJSCallback("window.fetchEvents = function(query) {callback.onSucess(query)}", new SuccessCallback<BrowserComponent.JSRef>() {
            @Override
            public void onSucess(BrowserComponent.JSRef value) {
                // The query is a JSON object with "start" and "end" strings. A missing key makes
                // toString throw a NullPointerException, which the IOException handler does not
                // catch.
                JSONParser parser = new JSONParser();

                try {
                    Reader r = new StringReader(value.getValue());
                    Map<String, Object> result = parser.parseJSON(r);

                    Date startDate = DateUtil.stringToDate(result.get("start").toString());
                    Date endDate = DateUtil.stringToDate(result.get("end").toString());

                    Log.p("Fetch calendar data from " + result.get("start") + " to " + result.get("end"), 1);

                    List<CalObj> eventList = loadData(startDate, endDate);

                    List<Map<String, Object>> eventListJson = new ArrayList<Map<String, Object>>();

                    for (int i = 0; i < eventList.size(); i++) {
                        CalObj ev = eventList.get(i);
                        JSEvent event = new JSEvent(ev, isAllDayEvent(ev));

                        eventListJson.add(event.map);
                    }

                    JSONParser consumer = new JSONParser();
                    consumer.setStrict(true);

                    HashMap<String, Object> json = new HashMap<>();

                    // The list is wrapped under one key because mapToJson serializes a map; the
                    // next step cuts the text by the fixed length of the wrapper prefix and the
                    // final character.
                    json.put("root", eventListJson);

                    String folks = JSONParser.mapToJson(json);

                    // remove unnecessary part of array
                    folks = folks.substring("{\"root\":[".length(), folks.length() - 1);

                    // The string parameter is substituted into the script as a JavaScript string
                    // literal, so the page stores it and then parses it with JSON.parse before
                    // passing it to fetchCallback.
                    bc.execute("window.cal_data = ${0}; window.fetchCallback(JSON.parse(window.cal_data)); callback.onSuccess(undefined);", new Object[] { folks }, new SuccessCallback<BrowserComponent.JSRef>() {
                        @Override
                        public void onSucess(BrowserComponent.JSRef value) {
                            Log.p("Calendar data loaded", 1);
                        }
                    });
                } catch (IOException ex) {
                    Log.e(ex);
                }
            }
        });

        bc.addJSCallback("window.createEvent = function(date) {callback.onSucess(date);}", new SuccessCallback<BrowserComponent.JSRef>() {
            @Override
            public void onSucess(BrowserComponent.JSRef value) {
                Form currentForm = Display.getInstance().getCurrent();

                // Ignored while an edit form is already current, so repeated taps do not stack a
                // second editor.
                if(currentForm instanceof EditForm) return;

                Date d = DateUtil.stringToDate(value.getValue());
                Calendar c = Calendar.getInstance();

                c.setTime(d);

                // A midnight time is treated as a date-only click and gets a one-day span (5 Mar
                // 00:00 to 6 Mar 00:00). Any other time gets 30 minutes (10:00 to 10:30).
                if(DateUtil.isZeroTime(d)) {
                    c.add(Calendar.DAY_OF_MONTH, 1);
                } else {
                    c.add(Calendar.MINUTE, 30);
                }

                CalObj calObj = new CalObj();
                calObj.setStart(d);
                calObj.setEnd(c.getTime());

                // The editor chosen depends on the configured default add action; the new object
                // has only start and end set.
                BRMobileBase.getSm().getEditorComponentFactory().selectEntityEditor(currentForm, getView(), ApplicationSettings.getAddCalendarDefaultAction(), calObj);

                getView().setChanged(true);
            }
        });

        // id and type are stringified together in JavaScript so both arrive as one JSON string.
        // The form ID is built from the type the same way EventClickable does it.
        bc.addJSCallback("window.showEvent = function(id, type) {callback.onSucess(JSON.stringify({id: id, type: type}));}", new SuccessCallback<BrowserComponent.JSRef>() {
            @Override
            public void onSucess(BrowserComponent.JSRef value) {
                JSONParser parser = new JSONParser();

                try {
                    Reader r = new StringReader(value.getValue());
                    Map<String, Object> result = parser.parseJSON(r);

                    String id = result.get("id").toString();
                    String type = result.get("type").toString();

                    DetailForm form = new DetailForm(Display.getInstance().getCurrent(), TsviewExt
                            .getMobileViewByFormID("ID" + type.substring(2)), null, id);

                    getView().setChanged(true);

                    form.show();
                } catch (IOException ex) {
                    Log.e(ex);
                }

            }
        });
    }

    /**
     * Puts the browser back in the center only if it is not already a child; any exception is
     * logged, not rethrown.
     */
    public void addWebComponent() {
    	try {
	        if(!this.contains(bc)) {
	            addComponent(BorderLayout.CENTER, bc);
	        }
    	} catch (Exception e) {
            Log.e(e);
    	}
    }

    public Date getActiveDate() {
        return activeDate;
    }

    public CalendarData getDataProvider() {
        return dataProvider;
    }

    public ListContainer getLc() {
        return lc;
    }

    public Label getTitle() {
        return title;
    }

    public TsviewExt getView() {
        return view;
    }

    public void revalidateWb() {
        // Forces the browser to recompute its preferred size before the container lays out again.
        bc.setShouldCalcPreferredSize(true);

        revalidate();
    }

    public void setActiveDate(Date activeDate) {
        this.activeDate = activeDate;
    }

    public void setDataProvider(CalendarData dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void setLc(ListContainer lc) {
        this.lc = lc;
    }

    public void setTitle(Label title) {
        this.title = title;
    }

    public void setView(TsviewExt view) {
        this.view = view;
    }

    public void update() {
        // Calls the page's own function, so it works only after the page has loaded.
        bc.execute("window.refreshCalendar()");
    }
}
