// Stand-in for the QR-code scanner screen (com.zijunlin.Zxing.Demo.AcCode), written for this
// project: the camera is a device and is not rebuilt. The text field stands for what the camera
// reads; OK returns it under "resultCodeDeviceName" and "resultCodeServer" (RESULT_OK), Back
// returns RESULT_CANCELED. Built in code, using no resource of the app.
package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AcCode extends Activity {
	private EditText edtCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		edtCode = new EditText(this);
		edtCode.setHint("Code read by the camera");
		Button ok = new Button(this);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = edtCode.getText().toString();
				Intent data = new Intent();
				data.putExtra("resultCodeDeviceName", code);
				data.putExtra("resultCodeServer", code);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		root.addView(edtCode);
		root.addView(ok);
		setContentView(root);
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
