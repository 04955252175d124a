package sk.quatatra.maintplan;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int cn1Style = 2130903118;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_launcher = 2131165271;
        public static int ic_stat_notify = 2131165272;
        public static int icon = 2131165273;
    }

    public static final class layout {
        private layout() {
        }

        public static int main = 2131427357;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131492892;
    }

    public static final class style {
        private style() {
        }

        public static int CN1_EditText_Style = 2131558561;
        public static int CustomTheme = 2131558562;
    }

    public static final class xml {
        private xml() {
        }

        public static int file_paths = 2131689472;
    }
}
