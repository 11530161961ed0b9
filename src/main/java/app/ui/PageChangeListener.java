package app.ui;

import androidx.fragment.app.Fragment;

/**
 * A page of the welcome screen's tab switcher: the fragment that WelcomeActivity keeps in
 * pendingCallback while its tab is shown, and that the next switch removes.
 */
public class PageChangeListener extends Fragment {
}
