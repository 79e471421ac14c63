/*
 * Empty activity that AcMainx embeds when the Me tab is tapped.
 */
package com.telbeNex.ui;

import android.app.Activity;

public class AcMe extends Activity {
}
