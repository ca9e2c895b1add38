/*
 * Checks the way in: the manifest's launcher is the home screen, and its two buttons open the
 * frame grid and the gallery. It checks the frame grid's title, bar colour and ten cells, and that
 * a tap passes the tapped position to the editor. It also checks the grid's network test against
 * shadowed connectivity states.
 */
package com.ixnenor.penaflex.maker.pti.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherIsHomeWhichOpensFramesAndPhotos() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The test fails if the manifest's launcher entry moves to another activity.
		assertEquals(PTIpenaFlex_HomeAct.class.getName(), launch.getComponent().getClassName());

		PTIpenaFlex_HomeAct home = Robolectric.buildActivity(PTIpenaFlex_HomeAct.class, launch).setup().get();
		home.findViewById(R.id.frames).performClick();
		// Each click is checked with its own pop from the started-activity queue, in click order.
		assertEquals(PTIpenaFlex_PhotoFrameAct.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.photos).performClick();
		assertEquals(PTIpenaFlex_PhotoActView.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void frameGridShowsTitleAndTenFramesAndOpensEditorAtTappedFrame() {
		PTIpenaFlex_PhotoFrameAct grid = Robolectric.buildActivity(PTIpenaFlex_PhotoFrameAct.class).setup().get();
		// The title is a custom view on the support action bar rather than the bar's own title.
		TextView title = (TextView) grid.getSupportActionBar().getCustomView();
		assertEquals("Choose Frames", title.getText().toString());
		View bar = grid.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
		Bitmap barPixels = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
		bar.draw(new Canvas(barPixels));
		// Pixel 1,1 lies inside the bar, so it must be exactly the bar colour resource.
		assertEquals(grid.getResources().getColor(R.color.actionbarFrame), barPixels.getPixel(1, 1));

		GridView gridview = (GridView) grid.findViewById(R.id.gridview);
		assertEquals(10, gridview.getAdapter().getCount());
		// setup() laid out the grid, so child 0 exists and shows frames1.
		assertTrue(GalleryTest.bitmapOf(gridview.getChildAt(0).findViewById(R.id.picture))
				.sameAs(BitmapFactory.decodeResource(grid.getResources(), R.drawable.frames1)));
		// The id passed is the adapter's own for position 7, as a real tap would pass it.
		gridview.performItemClick(null, 7, gridview.getAdapter().getItemId(7));
		Intent editor = shadowOf(grid).getNextStartedActivity();
		assertEquals(PTIpenaFlex_MainAct.class.getName(), editor.getComponent().getClassName());
		// Only the position is sent; the editor maps it back to a frame through the adapter.
		assertEquals(7, editor.getIntExtra("pos", -1));
		assertTrue(editor.getBooleanExtra("isFrames", false));
	}

	@Test
	public void internetIsPresentOnlyWhileANetworkIsConnected() {
		PTIpenaFlex_PhotoFrameAct grid = Robolectric.buildActivity(PTIpenaFlex_PhotoFrameAct.class).setup().get();
		ConnectivityManager manager = (ConnectivityManager) grid.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile and Wi-Fi are both set as disconnected, so no network is connected and the check
		// must be false.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(grid.isConnectingToInternet());

		// Marking only Wi-Fi as connected must be enough for the check to turn true.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		assertTrue(grid.isConnectingToInternet());
	}
}
