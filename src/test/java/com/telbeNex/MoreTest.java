/*
 * Drives the More tab inside the AcMainx host and checks its title, the Help screen and the About
 * screen. Help is embedded as a child activity, while About is started as its own activity and
 * built directly with Robolectric. Both screens share checkPages, which walks a three-page
 * ViewPager and compares each indicator dot's drawable resource. The current child is always read
 * through the host's LocalActivityManager, so each check must come after the click that switches
 * it.
 */
package com.telbeNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbeNex.ui.AcHelp;
import com.telbeNex.ui.AcMainx;
import com.telbeNex.ui.AcMore;
import com.telbeNex.ui.AcVersionHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The More tab, Help, About; the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * Returns the embedded child that the host shows now; the casts below fail if a click did not
	 * switch it.
	 */
	private static Activity current(AcMainx main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Pages the pager through its three pages and checks that only that page's dot is lit. */
	private static void checkPages(Activity screen) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.vpHelp);
		LinearLayout dots = (LinearLayout) screen.findViewById(R.id.llIndictator);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// Pages are visited out of order, so a dot left lit from the previous page is caught. For
		// example, at page 2 dot 2 must be page_indicator_0, and dots 0 and 1 must be
		// page_indicator_1.
		for (int page : new int[] { 0, 2, 1 }) {
			pager.setCurrentItem(page, false);
			for (int i = 0; i < 3; i++) {
				int res = Shadows.shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
				assertEquals(i == page ? R.drawable.page_indicator_0 : R.drawable.page_indicator_1, res);
			}
		}
	}

	@Test
	public void moreShowsVersionHelpAndAbout() {
		AcMainx main = AppHost.start();
		main.findViewById(R.id.tvMore).performClick();
		AppHost.idle(100);
		AcMore more = (AcMore) current(main);
		assertEquals("More (v1.0)", ((TextView) more.findViewById(R.id.moretitle)).getText().toString());

		more.findViewById(R.id.llHelp).performClick();
		AppHost.idle(100);
		AcHelp help = (AcHelp) current(main);
		checkPages(help);
		help.findViewById(R.id.btnBack).performClick();
		AppHost.idle(100);
		assertTrue(current(main) instanceof AcMore);

		more.findViewById(R.id.llAbout).performClick();
		// About is not embedded. The click records a started intent on the More child, and the
		// test builds AcVersionHelp from it.
		Intent about = Shadows.shadowOf(more).getNextStartedActivity();
		assertEquals(AcVersionHelp.class.getName(), about.getComponent().getClassName());
		AcVersionHelp version = Robolectric.buildActivity(AcVersionHelp.class, about).setup().get();
		assertEquals("Version  v1.0", ((TextView) version.findViewById(R.id.tvTitle)).getText().toString());
		checkPages(version);
		version.findViewById(R.id.btnBack).performClick();
		// Back finishes this standalone screen instead of switching a child in the host.
		assertTrue(version.isFinishing());
	}
}
