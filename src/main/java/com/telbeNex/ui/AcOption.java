/*
 * Edits the app's stored settings: password lock, auto-start, alarm mode, scaled display, play
 * style, and main or sub stream. InitView loads an OptionInfo through Option.Read and copies its
 * values into the widgets. It also registers a receiver for AcMainx.ACTION_OPTION_BACK, which
 * onDestroy removes. Most settings are written back only when Save passes CheckInput, but the
 * scale checkbox and the two play-style radios write info through Option.Save as soon as they
 * change. The back button and a successful save both leave the same way: with isFromLive set they
 * return RESULT_OK to the caller, otherwise they go to the parent screen through GoBackActivity.
 */
package com.telbeNex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.telbeNex.R;

public class AcOption extends ActivityBase {
    private Button btnBack;
    private Button btnSave;

    private EditText txtPassword1;
    private EditText txtPassword2;

    private CheckBox cbPassword;
    private CheckBox cbAuto;
    private CheckBox cbAlarm;
    private CheckBox cbScale;
    private CheckBox cbAudio;
    private RadioButton cbPlay_style_realtime;
    private RadioButton cbPlay_style_smooth;
    private RadioButton rbOnce;
    private RadioButton rbRecycle;
    private RadioButton rbMain;
    private RadioButton rbSub;
    /**
     * Shared by Save and OnChange, so a later Save also writes any scale or play-style value the
     * handlers have already stored.
     */
    private OptionInfo info;
    /**
     * Read from the isFromLive extra. When true, leaving sets RESULT_OK and finishes instead of
     * switching to the parent activity.
     */
    private boolean isFromLive = false;

    private OnBackReceiver receiver;

    @Override
    public void InitView() {
        Log.w("InitView", "InitView~~~~~~");
        isFromLive = getIntent().getBooleanExtra("isFromLive", false);
        info = Option.Read(this);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClick());

        txtPassword1 = (EditText) findViewById(R.id.txtPassword1);
        txtPassword2 = (EditText) findViewById(R.id.txtPassword2);
        txtPassword1.setText(info.Password);
        txtPassword2.setText(info.Password);

        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new OnClick());

        cbPassword = (CheckBox) findViewById(R.id.cbPassword);
        // The listener is attached before setChecked, so a stored value that differs from the
        // layout's initial state runs OnChange here. The block below covers the unchecked case,
        // which may not fire a change.
        cbPassword.setOnCheckedChangeListener(new OnChange());
        cbPassword.setChecked(info.IsPassword);
        // An unchecked lock also clears both fields, so Save then stores an empty Password.
        if (!cbPassword.isChecked()) {
            txtPassword1.setEnabled(false);
            txtPassword2.setEnabled(false);
            txtPassword1.setText("");
            txtPassword2.setText("");
        }

        cbAuto = (CheckBox) findViewById(R.id.cbAuto);
        cbAuto.setOnCheckedChangeListener(new OnChange());
        cbAuto.setChecked(info.IsAuto);

        rbOnce = (RadioButton) findViewById(R.id.rbOnce);
        rbRecycle = (RadioButton) findViewById(R.id.rbRecycle);
        // The once/recycle radios are usable only while the alarm is on. OnChange keeps them in
        // step when cbAlarm changes.
        if (info.IsAlarm) {
            rbOnce.setEnabled(true);
            rbRecycle.setEnabled(true);
        } else {
            rbOnce.setEnabled(false);
            rbRecycle.setEnabled(false);
        }

        // AlarmType ONCE selects "once" and any other value selects "recycle". Save writes back
        // only ONCE or RECYCLE.
        if (info.AlarmType == OptionInfo.ONCE) {
            rbOnce.setChecked(true);
            rbRecycle.setChecked(false);
        } else {
            rbOnce.setChecked(false);
            rbRecycle.setChecked(true);
        }

        cbAlarm = (CheckBox) findViewById(R.id.cbAlarm);
        cbAlarm.setOnCheckedChangeListener(new OnChange());
        cbAlarm.setChecked(info.IsAlarm);

        cbScale = (CheckBox) findViewById(R.id.cbScale);
        // If IsScaleFitCenter differs from the checkbox's layout state, this setChecked runs
        // OnChange, which saves info at once.
        cbScale.setOnCheckedChangeListener(new OnChange());
        cbScale.setChecked(info.IsScaleFitCenter);

        rbMain = (RadioButton) findViewById(R.id.cbPlay_style_main);
        rbSub = (RadioButton) findViewById(R.id.cbPlay_style_sub);

        cbPlay_style_realtime = (RadioButton) findViewById(R.id.cbPlay_style_realtime);
        // Checking realtime below runs OnChange, which writes PLAY_STYLE_REALTIME back through
        // Option.Save.
        cbPlay_style_realtime.setOnCheckedChangeListener(new OnChange());
        // PLAY_STYLE_REALTIME checks realtime and PLAY_STYLE_MOOTH smooth. Any other value
        // leaves both radios as the layout sets them.
        if (info.play_style == OptionInfo.PLAY_STYLE_REALTIME) {
            cbPlay_style_realtime.setChecked(true);
        }
        // A stream of 1 selects the sub stream and every other value selects main. Save then
        // writes 0 for main, so a stored 2 comes back as 0.
        if (info.stream == 1) {
            rbSub.setChecked(true);
            rbMain.setChecked(false);

        } else {
            rbSub.setChecked(false);
            rbMain.setChecked(true);
        }
        cbPlay_style_smooth = (RadioButton) findViewById(R.id.cbPlay_style_smooth);

        cbPlay_style_smooth.setOnCheckedChangeListener(new OnChange());
        if (info.play_style == OptionInfo.PLAY_STYLE_MOOTH) {
            cbPlay_style_smooth.setChecked(true);
        }
        if (info.AlarmType == OptionInfo.ONCE) {
            rbOnce.setChecked(true);
            rbRecycle.setChecked(false);
        } else {
            rbOnce.setChecked(false);
            rbRecycle.setChecked(true);
        }
        // Removed in onDestroy. While the screen exists, an ACTION_OPTION_BACK broadcast sends it
        // back to the parent.
        receiver = new OnBackReceiver();
        IntentFilter filter = new IntentFilter(
                AcMainx.ACTION_OPTION_BACK);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.w("onNewIntent", "onNewIntent~~~~~~");

        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    class OnBackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Leaves through GoBackActivity to the activity named by ParentClass, the same path
            // the back button takes when isFromLive is false.
            GoBackActivity(ParentClass.getName());
        }
    }

    /**
     * Checks anything only when the password lock is on. Then both fields must be non-empty and
     * equal: "12" and "13" show password_consistence and return false, and an empty field shows
     * input_password. With the lock off it returns true whatever the fields hold.
     */
    public boolean CheckInput() {
        boolean result = false;
        String password1 = txtPassword1.getEditableText().toString();
        String password2 = txtPassword2.getEditableText().toString();
        if (cbPassword.isChecked()) {
            if (password1.equals("") || password2.equals("")) {
                Toast.makeText(this, R.string.input_password, Toast.LENGTH_SHORT).show();
                return result;
            } else if (!password1.equals(password2)) {
                Toast.makeText(this, R.string.password_consistence, Toast.LENGTH_SHORT).show();
                return result;
            }
        }
        return true;
    }

    /**
     * Runs CheckInput first, then copies every widget into info and persists it with Option.Save.
     * When the input is rejected it returns false without touching info, and OnClick uses that to
     * keep the screen open.
     */
    public boolean Save() {
        if (!CheckInput())
            return false;

        info.IsPassword = cbPassword.isChecked();
        // Taken from the first field, which CheckInput has already matched against the second when
        // the lock is on.
        info.Password = txtPassword1.getEditableText().toString();
        info.IsAuto = cbAuto.isChecked();
        info.IsAlarm = cbAlarm.isChecked();
        // rbOnce checked gives ONCE, anything else gives RECYCLE.
        info.AlarmType = rbOnce.isChecked() ? OptionInfo.ONCE : OptionInfo.RECYCLE;
        info.IsScaleFitCenter = cbScale.isChecked();
        // Main gives 0 and anything else gives 1, the reverse of the mapping InitView reads.
        info.stream = rbMain.isChecked() ? 0 : 1;
        Option.Save(info, this);
        Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public int GetViewLayout() {
        return R.layout.ac_option;
    }

    class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    // With isFromLive a caller is waiting for a result, so RESULT_OK is set before
                    // finishing.
                    if (isFromLive) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        GoBackActivity(ParentClass.getName());
                    }
                    break;
                case R.id.btnSave:
                    // When CheckInput fails, Save stores nothing and the screen stays open with the
                    // user's edits.
                    if (!Save())
                        break;
                    if (isFromLive) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        GoBackActivity(ParentClass.getName());
                    }
                    break;
            }
        }
    }

    /**
     * Only scale and play style are saved on change. Password, auto-start and alarm changes just
     * adjust the widgets and wait for Save.
     */
    class OnChange implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == cbPassword) {
                if (isChecked) {
                    txtPassword1.setEnabled(true);
                    txtPassword2.setEnabled(true);
                } else {
                    txtPassword1.setEnabled(false);
                    txtPassword2.setEnabled(false);
                    txtPassword1.setText("");
                    txtPassword2.setText("");
                }
            } else if (buttonView == cbAuto) {
                // auto-start is only stored on save
            } else if (buttonView == cbAlarm) {
                // Disabling keeps the radio selection, so Save still writes the chosen AlarmType
                // while the alarm is off.
                if (isChecked) {
                    rbOnce.setEnabled(true);
                    rbRecycle.setEnabled(true);
                } else {
                    rbOnce.setEnabled(false);
                    rbRecycle.setEnabled(false);
                }
            } else if (buttonView == cbScale) {
                info.IsScaleFitCenter = isChecked;
                Option.Save(info, AcOption.this);

            } else if (buttonView == cbPlay_style_realtime) {
                // Only the newly checked radio saves. The radio being unchecked in the same group
                // arrives with isChecked false and does nothing.
                if (isChecked) {
                    info.play_style = OptionInfo.PLAY_STYLE_REALTIME;
                    Option.Save(info, AcOption.this);
                }
            } else if (buttonView == cbPlay_style_smooth) {
                if (isChecked) {
                    info.play_style = OptionInfo.PLAY_STYLE_MOOTH;
                    Option.Save(info, AcOption.this);
                }
            }
        }
    }

}
