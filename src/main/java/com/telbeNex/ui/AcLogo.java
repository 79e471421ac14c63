/*
 * Splash screen that loads the native stream library, starts NAT client setup on a background
 * thread, and moves to AcMainx two seconds after each resume. isRun is true only between onResume
 * and onPause, and the delayed task checks it, so a paused splash does not navigate. Search fills
 * the shared StreamData.searchList from the server.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Player.Source.TDeviceInfor;
import com.stream.ClientNatParser;
import com.stream.QqzmSearchParser;
import com.telbeNex.R;
import com.telbeNex.bean.SearchBean;

public class AcLogo extends Activity {
    private RelativeLayout all;
    private ImageView imgLive;
    private String PackageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_logo);
        PackageName = getPackageName();
        try {
            // The path is built from the package name. A load failure is caught and logged, so
            // startup continues.
            System.load("//data//data//" + getPackageName() + "//lib/libAllStreamParser.so");
            Log.e("System.load", "System.load //data//data//" + getPackageName() + "//lib/libAllStreamParser.so");
        } catch (UnsatisfiedLinkError ulink) {
            Log.i("HVnative====", "Can not load library");
            ulink.printStackTrace();
        }
        if (ClientNat == null)
            ClientNat = new ClientNatParser();
        new InitThread().start();
    }

    private ClientNatParser ClientNat = null;
    private boolean isRun = false;

    private class SearchThread extends Thread {
        public void run() {
            Search();
        }
    }

    private class InitThread extends Thread {
        public void run() {
            // Runs on its own thread so this call does not block the UI thread.
            ClientNat.NatClientInit("YOUR_SERVER_SECRET", 11, PackageName);
        }
    }

    // Fetches the device list from the server into StreamData.searchList.
    public void Search() {
        QqzmSearchParser SearchParser = new QqzmSearchParser();
        int ret = SearchParser.GetDeviceFromServer();
        System.out.println("Search-------->" + ret);
        // Cleared first, so old results are dropped even when the server returns no devices.
        StreamData.searchList.clear();
        // ret is the device count, and GetNextDevice is called exactly that many times.
        if (ret > 0) {

            for (int i = 0; i < ret; i++) {
                TDeviceInfor myTDeviceInfor = SearchParser.GetNextDevice();
                SearchBean bean = new SearchBean();
                bean.setDeviceRemoteIP(myTDeviceInfor.DeviceRemoteIP);
                bean.setDeviceSeries(myTDeviceInfor.DeviceSeries);
                bean.setTcpPort(myTDeviceInfor.TcpPort);
                bean.setAdd(false);
                System.out.println("GetDeviceFromServer" + myTDeviceInfor.DeviceSeries + " " + myTDeviceInfor.DeviceRemoteIP + " port:" + myTDeviceInfor.TcpPort);
                System.out.println(bean.getDeviceSeries() + "StreamData.searchList====>搜索中-----》" + StreamData.searchList);
                StreamData.searchList.add(bean);

            }
            for (int i = 0; i < StreamData.searchList.size(); i++) {
                SearchBean searchBean = StreamData.searchList.get(i);
                System.out.println("searche-------->" + searchBean.getDeviceSeries());
            }
            SearchParser.Cleanup();
        } else {
            SearchParser.Cleanup();
        }
    }

    private void InitView() {
        // The Handler is created on the main thread. After 2000 ms the task opens AcMainx and
        // finishes the splash, but only if the activity is still resumed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isRun == true) {
                    Intent toMyPlayerIntent = new Intent(AcLogo.this, AcMainx.class);
                    startActivity(toMyPlayerIntent);
                    finish();
                }
            }
        }, 2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key closes the splash, and the event still goes to the default handling.
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isRun = true;
        InitView();
    }

    @Override
    protected void onPause() {
        this.isRun = false;
        super.onPause();
    }
}
