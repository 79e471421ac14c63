/*
 * Asks for a password and compares it with the one passed in the password extra. A match sets
 * StreamData.isSuccessPassword to 2 and finishes with RESULT_OK, and Cancel finishes with
 * RESULT_CANCELED. The back key is swallowed, so these are the only ways out.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telbeNex.R;

public class AcPassword extends Activity {

    private Button btnOK;
    private Button btnCancel;
    private EditText txtPassword;

    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_password);
        // When the extra is absent this is null and no typed text equals it, so only Cancel can
        // close the screen.
        password = getIntent().getStringExtra("password");

        txtPassword = (EditText) findViewById(R.id.txtPassword);
        btnOK = (Button) findViewById(R.id.btnOK);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        btnOK.setOnClickListener(new OnClick());
        btnCancel.setOnClickListener(new OnClick());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so the check cannot be skipped that way.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;

        return super.onKeyDown(keyCode, event);
    }

    class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnOK:
                    String temp = txtPassword.getEditableText().toString();
                    if(temp.equals(password)){
                        StreamData.isSuccessPassword = 2;
                        setResult(RESULT_OK);
                        finish();
                    }
                    else{
                        // A wrong entry only shows password_error and leaves the typed text in
                        // place for another try.
                        Toast.makeText(AcPassword.this, R.string.password_error, Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.btnCancel:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
            }
        }

    }
}
