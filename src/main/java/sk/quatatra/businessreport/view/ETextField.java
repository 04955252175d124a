/*
 * A one-row text field that treats Enter as submit: every carriage return or line feed in text set
 * on it is dropped, and if one was present, editing stops and the registered enter listener is
 * called.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.TextField;

import sk.quatatra.businessreport.events.EnterPressedListener;

/**
 * TextArea s reakciou na enter, ktora vlozi data bez entera
 */
public class ETextField extends TextField {
    
    private EnterPressedListener listener;
    private boolean pressed;

    /**
     * Default Constructor
     */
    public ETextField() {
        super();
        // Single-line mode is switched off while the row count is forced to 1, so the field shows
        // one line and newlines are handled by setText below; every constructor repeats these two
        // calls.
        this.setSingleLineTextArea(false);
        this.setRows(1);
    }

    /**
     * Constructor
     * 
     * @param columns
     */
    public ETextField(int columns) {
        super(columns);
        this.setSingleLineTextArea(false);
        this.setRows(1);
    }

    /**
     * Constructor
     *
     * @param text
     */
    public ETextField(String text) {
        super(text);
        this.setSingleLineTextArea(false);
        this.setRows(1);
    }

    /**
     * Constructor
     *
     * @param text
     * @param columns
     */
    public ETextField(String text, int columns) {
        super(text, columns);
        this.setSingleLineTextArea(false);
        this.setRows(1);
    }

    /**
     * Constructor
     *
     * @param text
     * @param hint
     */
    public ETextField(String text, String hint) {
        super(text, hint);
        this.setSingleLineTextArea(false);
        this.setRows(1);
    }

    /**
     * Constructor
     *
     * @param text
     * @param hint
     * @param rows
     * @param columns
     */
    public ETextField(String text, String hint, int rows, int columns) {
        super(text, hint, rows, columns);
        this.setSingleLineTextArea(false);
        this.setRows(1);
    }
    
    private void fireEnterEvent() {
        if(this.listener != null) {
            listener.enterPressed();
        }
    }
    
    public EnterPressedListener getEnterPressedListener() {
        return listener;
    }
    
    public boolean isPressed() {
        return pressed;
    }

    public void setEnterPressedListener(EnterPressedListener listener) {
        this.listener = listener;
    }
    
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
    
    /**
     * Text must not be null. Strips every CR and LF, so ab followed by a newline and cd becomes
     * abcd; the cleaned text is stored before editing stops and the listener fires, so the
     * listener reads the final value.
     */
    public void setText(String text) {
        boolean enter = false;
        char[] chars = text.toCharArray();
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if(c == '\r' || c == '\n') {
                enter = true;
            }
            else {
                sb.append(c);
            }
        }
        
        super.setText(sb.toString());   
        
        if(enter) {
            this.stopEditing();
            this.fireEnterEvent();
        }
    }
    
}
