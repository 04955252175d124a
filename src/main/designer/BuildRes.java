import com.codename1.designer.UserInterfaceEditor;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.util.EditableResources;
import com.codename1.ui.util.UIBuilderOverride;
import com.codename1.ui.util.xml.comps.ComponentEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;

/**
 * Builds the binary resource file from the designer's XML team-mode sources: res/theme.xml and
 * res/theme/ (images and *.ui forms) under the directory given as the first argument, written to
 * the file given as the second. Run with the Codename One designer (designer_1.jar) on the class
 * path and an X display (see build-res.sh).
 *
 * The designer's own XML import stops with a NullPointerException on a Container root whose
 * buttons are bound to commands (Login), because it asks the button's form for its back command.
 * So the images, localization and theme are loaded from theme.xml without its ui entries, and
 * every form listed there is then persisted here, a Container root inside a scratch Form.
 */
public class BuildRes {

    public static void main(String[] args) throws Exception {
        File res = new File(args[0], "res");
        File out = new File(args[1]);
        String xml = new String(Files.readAllBytes(new File(res, "theme.xml").toPath()), StandardCharsets.UTF_8);
        Matcher ui = Pattern.compile("\\s*<ui name=\"([^\"]+)\"\\s*/>").matcher(xml);
        List<String> forms = new ArrayList<String>();
        while (ui.find()) {
            forms.add(ui.group(1));
        }

        // the designer opens <dir>/res/theme.xml for <dir>/src/theme.res
        File tmp = Files.createTempDirectory("theme").toFile();
        File tmpRes = new File(tmp, "res");
        new File(tmpRes, "theme").mkdirs();
        for (File f : new File(res, "theme").listFiles()) {
            Files.copy(f.toPath(), new File(tmpRes, "theme/" + f.getName()).toPath());
        }
        Files.write(new File(tmpRes, "theme.xml").toPath(), ui.replaceAll("").getBytes(StandardCharsets.UTF_8));

        Display.init(new java.awt.Container());
        Exception[] error = new Exception[1];
        Display.getInstance().callSeriallyAndWait(() -> {
            try {
                EditableResources.setXMLEnabled(true);
                EditableResources resources = new EditableResources();
                resources.openFileWithXMLSupport(new File(tmp, "src/theme.res"));
                JAXBContext ctx = JAXBContext.newInstance(ComponentEntry.class);
                for (String name : forms) {
                    ComponentEntry entry = (ComponentEntry) ctx.createUnmarshaller().unmarshal(new File(res, "theme/" + name + ".ui"));
                    Container root = new UIBuilderOverride().createInstance(entry, resources);
                    if (!(root instanceof Form)) {
                        new Form().addComponent(root);
                    }
                    resources.setUi(name, UserInterfaceEditor.persistContainer(root, resources));
                }
                try (OutputStream o = new FileOutputStream(out)) {
                    resources.save(o);
                }
            } catch (Exception e) {
                error[0] = e;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
        System.out.println("Wrote " + out + " (" + forms.size() + " forms)");
        System.exit(0);
    }
}
