/*
 * Presents a menu of settings screens for one device and holds the shared settings session for it.
 * onCreate reads the DeviceInfo extra, replaces StreamData.mDvrSettingCore with a new core in
 * direct or NAT mode, and wires every row to onClick. Each row opens its settings activity with
 * the same DeviceInfo. The session lives in a static field, so both Back paths stop it and null it
 * before finishing.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Player.Core.DvrSettingCore;
import com.telbeNex.R;
import com.telbeNex.bean.DeviceInfo;

public class AcLocalSettings extends Activity implements View.OnClickListener {
    private Button btnBack;
    private LinearLayout llethernet, llwifi, llvideosettings,
            llsdcardsettings, llsdcradquery, storageManage,
            lltimesettings, llalarmsettings, llsystemsettings;
    private ProgressDialog progressDialog;
    /**
     * Taken from the "info" extra. It must be present, because onCreate dereferences it straight
     * away.
     */
    private DeviceInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aclocalsettings);
        info = (DeviceInfo) this.getIntent().getSerializableExtra("info");
        int myport = info.getPort();
        // A session left running by an earlier copy of this screen is stopped before it is replaced.
        if (StreamData.mDvrSettingCore != null)
            StreamData.mDvrSettingCore.Stop();
        // Direct mode needs both a positive port and an address containing a dot. A port of 0, or
        // an address with no dot, selects NAT mode.
        if (myport > 0 && info.getAddress().contains(".")) {
            StreamData.mDvrSettingCore = new DvrSettingCore(this, StreamData.HZXM);
        } else {
            StreamData.mDvrSettingCore = new DvrSettingCore(this, StreamData.HZXMNAT);
        }
        // The core is configured with the device's address, port and credentials before any
        // settings screen is opened.
        StreamData.mDvrSettingCore.InitParam(info.getAddress(), myport,
                info.getUserName(), info.getPassword(), 0);
        btnBack = (Button) this.findViewById(R.id.btnBack);
        llethernet = (LinearLayout) this.findViewById(R.id.llethernet);
        llwifi = (LinearLayout) this.findViewById(R.id.llwifi);
        llvideosettings = (LinearLayout) this
                .findViewById(R.id.llvideosettings);
        llsdcardsettings = (LinearLayout) this
                .findViewById(R.id.llsdcardsettings);
        storageManage = (LinearLayout) this
                .findViewById(R.id.storageManage);
        llsdcradquery = (LinearLayout) this
                .findViewById(R.id.llsdcradquery);
        llalarmsettings = (LinearLayout) this
                .findViewById(R.id.llalarmsettings);
        llsystemsettings = (LinearLayout) this
                .findViewById(R.id.llsystemsettings);
        lltimesettings = (LinearLayout) this
                .findViewById(R.id.lltimesettings);
        btnBack.setOnClickListener(this);
        llethernet.setOnClickListener(this);
        llwifi.setOnClickListener(this);
        llvideosettings.setOnClickListener(this);
        llsdcardsettings.setOnClickListener(this);
        llsdcradquery.setOnClickListener(this);
        storageManage.setOnClickListener(this);
        llalarmsettings.setOnClickListener(this);
        llsystemsettings.setOnClickListener(this);
        lltimesettings.setOnClickListener(this);
        // Built once, and the user cannot cancel it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.wait_list);
    }

    /**
     * Every row forwards the same DeviceInfo under "info". The sdcard query row only shows a fixed
     * toast.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnBack:
                // Stopping and then nulling the field releases the session once, so a later
                // instance of this screen finds nothing left to stop.
                if (StreamData.mDvrSettingCore != null) {
                    StreamData.mDvrSettingCore.Stop();
                    StreamData.mDvrSettingCore = null;
                }
                finish();
                break;
            case R.id.llethernet:
                intent = new Intent(this, AcEthernet.class);
                intent.putExtra("info", info);
                this.startActivity(intent);
                break;

            case R.id.llwifi:
                intent = new Intent(this, AcSetWifi.class);
                intent.putExtra("info", info);
                this.startActivity(intent);
                break;
            case R.id.llvideosettings:
                intent = new Intent(this, AcVideoSettings.class);
                intent.putExtra("info", info);
                this.startActivity(intent);
                break;
            case R.id.storageManage:
                intent = new Intent(this,
                        AcStorageManage.class);
                intent.putExtra("info", info);
                this.startActivity(intent);
                break;
            case R.id.llsdcardsettings:
                intent = new Intent(this,
                        AcSdcardsettings.class);
                intent.putExtra("info", info);
                this.startActivity(intent);
                break;
            case R.id.llsdcradquery:
                Toast.makeText(this, "sdcradquery",
                        Toast.LENGTH_SHORT).show();
                break;

            case R.id.llalarmsettings:
                intent = new Intent(this,
                        AcAlarmsettings.class);
                intent.putExtra("info", info);
                this.startActivity(intent);
                break;
            case R.id.llsystemsettings:
                intent = new Intent(this, AcSystemSetting.class);
                intent.putExtra("info", info);
                this.startActivity(intent);
                break;
            case R.id.lltimesettings:
                intent = new Intent(this, AcTimeSet.class);
                intent.putExtra("info", info);
                this.startActivity(intent);
                break;
        }
    }

    /**
     * Performs the same teardown as the Back button and consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (StreamData.mDvrSettingCore != null) {
                StreamData.mDvrSettingCore.Stop();
                StreamData.mDvrSettingCore = null;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
