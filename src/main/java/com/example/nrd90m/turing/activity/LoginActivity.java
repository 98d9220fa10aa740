/*
 * A tap on the login button trims the typed e-mail. If nothing is left, the field gets an error
 * and the screen stays open. Otherwise ChatActivity starts, carrying the e-mail under the "email"
 * extra.
 */
package com.example.nrd90m.turing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.example.nrd90m.turing.R;

/**
 * Asks for the user's e-mail, under which the doctor answers, and opens the chat with it.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        // Declared final so the anonymous click listener below can read the field.
        final EditText editText_email = findViewById(R.id.editText_email);
        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming comes before the empty check, so input made only of spaces, such as "
                // ", counts as empty.
                String email = editText_email.getText().toString().trim();
                if (email.isEmpty()) {
                    editText_email.setError(getString(R.string.email_empty));
                    // Returning here means no activity starts while the error is shown.
                    return;
                }
                Intent intent = new Intent(LoginActivity.this, ChatActivity.class);
                intent.putExtra("email", email);
                startActivity(intent);
            }
        });
    }
}
