/*
 * Shows a help overlay that slides in when it opens and slides out before closing. onCreate starts
 * the show animation on rlParent. The Back key starts the hide animation, and OnAnimation finishes
 * the activity only when that animation ends.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.telbeNex.R;

public class AcLiveHelp extends Activity {
    private RelativeLayout rlParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_live_help);
        InitView();
    }

    private void InitView() {
        this.rlParent = (RelativeLayout) this.findViewById(R.id.rlParent);
        // Registering a listener, even a null one, makes the layout clickable, so taps on the
        // overlay are consumed.
        this.rlParent.setOnClickListener(null);
        Animation anim = AnimationUtils.loadAnimation(this,
                R.anim.small_map_show);
        this.rlParent.startAnimation(anim);
    }

    public class OnAnimation implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            AcLiveHelp.this.finish();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the activity does not close before the hide animation
        // has run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.small_map_hide);
            anim.setAnimationListener(new OnAnimation());
            this.rlParent.startAnimation(anim);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
