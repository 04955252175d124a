/*
 * Fills the field with the device's current position as "latitude,longitude" when notified with
 * false, for example "48.1,17.1", or clears it when no position is known. The GPS tracker is
 * activated just for the read and deactivated again afterwards.
 */
package sk.quatatra.businessreport.view;

import com.codename1.location.Location;

import sk.quatatra.businessreport.network.GPSTracker;
import sk.quatatra.businessreport.network.LocationExt;

public class LocationEditorTextField extends EditorTextField implements IValueChangeListener {
	public LocationEditorTextField(final String propName, final FormField fi) {
		super(propName, fi);
	}

	@Override
	public void newValue(Object value, Object source) {
		// The value must be a Boolean; true does nothing.
		if (!((Boolean)value)) {
			
			GPSTracker.getInstance().activate();
			LocationExt pos = GPSTracker.getInstance().getPosition();
			if (pos!=null)
			{
				Location l = pos.getLocation();
				String coord = l.getLatitude()+","+l.getLongitude();
				this.setText(coord);
			}
			else
			{
				this.setText("");
			}
			
			GPSTracker.getInstance().deactivate();
		}
		
	}
	
}
