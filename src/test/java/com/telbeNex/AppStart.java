/*
 * Launches the app once through AppHost.start and lets the main looper run half a second more so
 * the first screen settles. It then prints every visible text of the window and saves a PNG of it
 * under target.
 */
package com.telbeNex;

import com.telbeNex.ui.AcMainx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command (mvn -B test -Dtest=AppStart): starts the app from its launcher in
 * the Robolectric host, prints the texts on the screen and writes target/screen.png. It is a
 * launcher, not a test; surefire does not pick it up by default.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		AcMainx main = AppHost.start();
		AppHost.idle(500);
		System.out.println("=== screen ===");
		System.out.print(AppHost.texts(main.getWindow().getDecorView()));
		File png = new File("target/screen.png");
		AppHost.screenshot(main, png);
		System.out.println("=== screenshot: " + png.getAbsolutePath() + " ===");
	}
}
