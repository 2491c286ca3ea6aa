/* Stand-in for the sign-in service's login screen, which the app opens for a logged-out user
 * (ActivityNavigator.openLogin, by class name). The sign-in service is not part of this build: this
 * screen signs in the name typed, with no password and no server. Sign in records that user the
 * way the app reads a login (the flag "login_state" in "login_state_pref"; in "user_session" the
 * "user_id", the name in lower case, and the "screen_name", the name), returns RESULT_OK and
 * closes. With no name it signs nobody in; back returns RESULT_CANCELED. */
package signin;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Locale;

public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        EditText name = new EditText(this);
        name.setHint("Name");
        name.setSingleLine();
        layout.addView(name);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn(name.getText().toString().trim()));
        layout.addView(signIn);
        setContentView(layout);
    }

    private void signIn(String name) {
        if (name.isEmpty()) {
            return;
        }
        getSharedPreferences("user_session", MODE_PRIVATE).edit()
                .putString("user_id", name.toLowerCase(Locale.ROOT)).putString("screen_name", name).commit();
        getSharedPreferences("login_state_pref", MODE_PRIVATE).edit().putBoolean("login_state", true).commit();
        setResult(RESULT_OK);
        finish();
    }
}
