/*
 * Routes Back through onFinishRequested, which finishes by default. A subclass can override it to
 * run steps before finishing, or to not finish at all.
 */
package common;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of both screens: Back asks for the screen to finish through onFinishRequested.
 */
public class BaseActivity extends AppCompatActivity {

    public void onFinishRequested() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onFinishRequested();
    }
}
