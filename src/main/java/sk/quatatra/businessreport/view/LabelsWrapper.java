package sk.quatatra.businessreport.view;

import java.util.Hashtable;

import sk.quatatra.businessreport.data.dto.Tsflds;

/**
 * trieda obaluje mapu labelov a poskytuje get(fslblf). ak hodnota v mape nie je ulozena,
 * nacita sa fstext z tsflds, inak sa vrati samotny kluc.
 *
 */
public class LabelsWrapper {

	Hashtable<String, String> labels;

	public LabelsWrapper(Hashtable<String, String> labels) {
		super();
		this.labels = labels;
	}

	/*
	 * vrati text pre lable field-u podla textu alebo ak taky nenajde tak podla kluca labelu
	 */
	public String get(String fslblf) {
		String fstext = labels.get(fslblf);
		if (fstext == null) {
			// ak label nie je v mape, nacitaj text z tsflds
			fstext = Tsflds.readFstext(fslblf);
		}

		// When neither the map nor tsflds has a text, the key itself is returned.
		return fstext != null ? fstext : fslblf;
	}

}
