/*
 * A calendar cell that shows an event's text in a read-only text area and routes pointer input
 * through a hidden lead button. The CalObj constructor delegates to the view constructor first, so
 * the text area and button exist before the object is stored. A long press restyles the cell and
 * then, on the event thread, opens an edit form for the "IDACTS" view, but only for a user with
 * modify rights and only for an object that has no id yet. setUIIDx styles the text and strikes
 * through events that are not open.
 */
package sk.quatatra.businessreport.view.calendar;

import com.codename1.ui.Button;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.TextArea;
import com.codename1.ui.layouts.BorderLayout;

import java.util.Date;

import sk.quatatra.businessreport.data.dto.CalObj;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.EditForm;

public class Event extends Container {
    /**
     * Theme UIID names for cell styling; longPointerPress applies FILL_PLAIN_GRID_CELL_STYLE
     * through setUIIDx.
     */
    public static final String ALLDAY_CELL_STYLE = "BlueCell3";

    public static final String EMPTY_GRID_CELL_STYLE = "CellEmptyTopLine";

    public static final String FILL_GRID_CELL_STYLE = "BlueCell4";

    public static final String FILL_GRID_TOP_CELL_STYLE = "BlueCell4Top";

    public static final String FILL_PLAIN_GRID_CELL_STYLE = "BlueCell4Plain";
    
    public static final String FILL_PLAIN_GRID_TOP_CELL_STYLE = "BlueCell4PlainTop";

    public static final String HOUR_LABEL_STYLE = "LabelSmallCenter";

    /**
     * Invisible lead component: it takes the container's pointer events, so listeners attached to
     * it, as in EventClickable, fire when the cell is tapped.
     */
    private Button button;

    private Date begin;

    private CalObj calObj;

    /**
     * Package-private flag, read and written only through isTop and setTop in this class.
     */
    boolean top;

    private TsviewExt view;

    private TextArea ta;

    public Event(CalObj calObj, TsviewExt view) {
        this(view);

        setCalObj(calObj);
    }

    public Event(TsviewExt view) {
        super();

        button = new Button();

        this.view = view;

        setUIID("Containerx");

        setLayout(new BorderLayout());

        ta = new TextArea();

        // allow read mode long text selection
        ta.setTextSelectionEnabled(true);

        addComponent(BorderLayout.CENTER, ta);
        button.setUIID("Container");

        button.setVisible(false);

        // Making the button the lead makes the whole container behave as one clickable unit while
        // only the text area is visible.
        setLeadComponent(button);

        // These calls forward to the text area, so they must run after the text area is created.
        setRows(2);
        setScrollVisible(false);
        setEditable(false);
        setGrowByContent(false);
    }

    public Date getBegin() {
        return begin;
    }

    public Button getButton() {
        return button;
    }

    public CalObj getCalObj() {
        return calObj;
    }

    public TsviewExt getView() {
        return view;
    }

    public boolean isTop() {
        return top;
    }

    @Override
    public void longPointerPress(int x, int y) {
        // Restyle and revalidate first, so the pressed look shows before callSerially runs the
        // runnable.
        setUIIDx(FILL_PLAIN_GRID_CELL_STYLE);

        revalidate();

        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                // Existing objects (non-null id) and users without DOCUMENT_MODIFY fall through
                // silently; the restyle above still happens.
                if (AccessRight.hasAccessRight(AccessRight.DOCUMENT_MODIFY)) {
                    if (getCalObj() != null && getCalObj().getId() == null) {
                        TsviewExt view = TsviewExt.getMobileViewByFormID("IDACTS");

                        view.setCalObj(getCalObj());

                        EditForm form = new EditForm(Display.getInstance().getCurrent(),  view, null, false);

                        // The owning view is flagged as changed before the edit form is shown.
                        getView().setChanged(true);

                        form.show();
                    }
                }
            }
        });
    }

    public void setBegin(Date begin) {
        this.begin = begin;
    }

    public void setCalObj(CalObj calObj) {
        this.calObj = calObj;
    }

    public void setEditable(boolean editable) {
        ta.setEditable(editable);
    }

    public void setGrowByContent(boolean growByContent) {
        ta.setGrowByContent(growByContent);
    }

    public void setRows(int n) {
        ta.setRows(n);
    }

    public void setText(String text) {
        ta.setText(text);
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * Named setUIIDx rather than overriding setUIID, so it styles only the text area and leaves
     * the container's own UIID as set in the constructor.
     */
    public void setUIIDx(String uiid) {
        ta.setUIID(uiid);

        // strike through closed events
        if(getCalObj() != null && !getCalObj().isOpen()) {
             // Applied to the unselected, pressed and selected styles so the decoration stays the
             // same in every interaction state.
             ta.getUnselectedStyle().setTextDecoration(2);
             ta.getPressedStyle().setTextDecoration(2);
             ta.getSelectedStyle().setTextDecoration(2);
        }
    }
}
