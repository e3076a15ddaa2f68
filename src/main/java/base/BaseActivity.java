package base;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the TV screens.
 */
public class BaseActivity extends FragmentActivity {
}
