package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompatActivity, so each screen has the support action bar,
 * the support fragment manager and the AppCompat theme.
 */
public class BaseActivity extends AppCompatActivity {
}
