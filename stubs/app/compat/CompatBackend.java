// Stand-in for Compose ui-text's LocaleList as the locale backends give it: the current locales, most preferred first.
package app.compat;

import java.util.List;
import java.util.Locale;

public class CompatBackend {
    public List<Locale> locales;
}
