package sk.quatatra.businessreport.sign;

import com.codename1.ui.Component;
import com.codename1.ui.Image;

/**
 * Class implements signature variant of component to sign by user.
 * 
 *
 */
public abstract class DrawComponentBase extends Component {

	/**
	 * Clear the surface.
	 */
	public abstract void clear();
	
	/**
	 * Returns the surface rendered to an image. DrawComponent crops it to the inked area plus
	 * padding.
	 */
	public abstract Image getImage();

	/**
	 * This method returns true meaning if carriage value has been changed
	 * otherwice returns false.
	 * 
	 * This method is nessesary to evaluate presence of changes during
	 * processing inside rectangle for customization.
	 * 
	 * @return boolean True if changed
	 */
	public abstract boolean isValueChanged();	
	
	public abstract void startDraw();
	
	public abstract void startErase();
}
