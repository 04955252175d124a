package sk.quatatra.maintplan;

import static org.junit.Assert.assertEquals;
import static sk.quatatra.maintplan.DemoJobsTest.*;

import com.codename1.ui.Button;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.layouts.BorderLayout;

import org.junit.BeforeClass;
import org.junit.Test;

import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.EditForm;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.dialog.SelectInputMethodDialog;

/**
 * The jobs whose path differs on the phone skin of the README's Simulator start, where the
 * platform is "ios" (the other test classes run without a skin, as "win"). Each test class runs in
 * a JVM of its own (see app/pom.xml), so the skin is this class's alone.
 */
public class DemoPhoneSkinTest {

	@BeforeClass
	public static void startInDemoOnThePhoneSkin() throws Exception {
		System.setProperty("skin", "/iPhoneX.skin");
		DemoJobsTest.startInDemo();
	}

	@Test
	public void sparePartByHandWithNothingReleasedSaves() throws Exception {
		assertEquals("ios", Display.getInstance().getPlatformName());
		DetailForm d = detail("Requirements", "REQ-1007");
		AppTestSupport.tap((Button) ((Container) ((BorderLayout) d.getDetail().getLayout()).getSouth()).getComponentAt(2));
		Form method = await(SelectInputMethodDialog.class, d);
		tap(CustomText.get("btnManual"));
		Form kind = await(CustomDialog.class, method);
		tap(CustomText.get("BCOffersManualItem"));
		EditForm f = await(EditForm.class, kind);
		type(f, FieldLabel.OPPORTUNITY_ITEM_NAME2, "Gasket");
		// the amounts have a keyboard switch beside their text field here
		type((Container) field(f, FieldLabel.FNPFCN), null, "2");
		type((Container) field(f, FieldLabel.FNOFCN), null, "0");
		tap(CustomText.get("btnSave"));
		await(DetailForm.class, f);
		assertEquals(1, count("SELECT count(*) AS CNT FROM TSSASP WHERE IDSERV='SERV0000000000000000000000000007' AND FSSPNM='Gasket' AND FNPFCN=2 AND FNOFCN=0"));
	}
}
