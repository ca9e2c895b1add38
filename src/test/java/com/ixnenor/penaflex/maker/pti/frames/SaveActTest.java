/*
 * Tests the save screen that the editor opens with the "ss" extra. It checks that the screen shows
 * the saved picture, shares it through the app's FileProvider, goes home on a new task, and
 * finishes on Back. A missing file leaves the image view empty.
 */
package com.ixnenor.penaflex.maker.pti.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveActTest {

	@Before
	public void forgetProviderRoots() throws Exception {
		// Clears the static FileProvider root cache that GalleryTest clears, so the share URI is
		// built against this test's storage.
		new GalleryTest().forgetProviderRoots();
	}

	private static PTIpenaFlex_SaveAct open(String path) {
		// The same extra key that the editor's save puts the file path under.
		return Robolectric.buildActivity(PTIpenaFlex_SaveAct.class, new Intent().putExtra("ss", path)).setup().get();
	}

	@Test
	public void showsSavedPictureSharesItAndGoesHome() throws Exception {
		String path = GalleryTest.savePicture("1.jpeg", 0xFFFF0000);
		PTIpenaFlex_SaveAct save = open(path);
		// savePicture writes a 40px-wide image, so a width of 40 shows that the file was loaded.
		assertEquals(40, GalleryTest.bitmapOf(save.findViewById(R.id.image)).getWidth());

		save.findViewById(R.id.sharImg).performClick();
		GalleryTest.assertSharedThroughProvider(save, path);

		save.findViewById(R.id.addNew).performClick();
		// Starting home also finishes this screen.
		assertTrue(save.isFinishing());
		Intent home = shadowOf(save).getNextStartedActivity();
		assertEquals(PTIpenaFlex_HomeAct.class.getName(), home.getComponent().getClassName());
		// Exact equality, so the home intent carries these two flags and no others, clearing the
		// old task.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
	}

	@Test
	public void backFinishesAndAMissingFileLeavesTheImageBlank() {
		// A path with no file behind it must leave the image view with no drawable rather than
		// crash.
		PTIpenaFlex_SaveAct save = open("/nowhere/missing.jpeg");
		assertNull(((ImageView) save.findViewById(R.id.image)).getDrawable());
		save.onBackPressed();
		assertTrue(save.isFinishing());
	}
}
