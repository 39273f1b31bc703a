/*
 * Launches the dashboard screen under Robolectric and checks what it shows on opening, how it
 * behaves with and without a network, that it registers for push messages only on the first
 * launch, how the settings panel toggles and how leaving is confirmed. Each test builds a fresh
 * activity through launch. The push test drives GCMIntentService by hand with the intent the
 * launch started, so the registration finishes inside the test.
 */
package com.sollalia.kochadaiyaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.sollalia.kochadaiyaan.app.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Starts the activity with the same MAIN/LAUNCHER intent the home screen sends, and runs it
	 * through create, start and resume via setup before returning it.
	 */
	private DashBoard launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(DashBoard.class, launcher).setup().get();
	}

	@Test
	public void opensWithTenTilesTheTitleLineAndTheVisitCount() throws Exception {
		DashBoard board = launch();
		TextView count = board.findViewById(R.id.tvVisitCount);
		// The visit count is checked only after AppHost.idleUntil has been given the condition
		// that the view is visible, instead of being read straight after setup.
		AppHost.idleUntil(() -> count.getVisibility() == View.VISIBLE);

		assertEquals(AppHost.backEnd(AppUtils.DASHBOARD_TITLE), ((TextView) board.findViewById(R.id.req)).getText().toString());
		assertTrue(count.getText().toString().startsWith("Visits: "));
		GridView grid = board.findViewById(R.id.gridView1);
		assertEquals(10, grid.getAdapter().getCount());
		// Position 9 is the tenth and last tile. Its label is read from a view the adapter builds,
		// not from the grid's children.
		View tile = grid.getAdapter().getView(9, null, grid);
		assertEquals("Settings", ((TextView) tile.findViewById(R.id.item_text)).getText().toString());
	}

	@Test
	public void opensWithoutNetworkWarnsAndDoesNotRegister() {
		// With a null active network the launch must show the warning toast and start no
		// registration service, yet still fill all ten tiles.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DashBoard board = launch();

		assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
		assertEquals(10, ((GridView) board.findViewById(R.id.gridView1)).getAdapter().getCount());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void firstLaunchRegistersForPushAndTheSecondDoesNot() throws Exception {
		launch();
		assertTrue(app.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean(AppUtils.FIRST_TIME, false));
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		// Robolectric only records started services without running them, so the recorded intent
		// is handed to a built GCMIntentService to complete the registration.
		Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();

		String regId = GCMRegistrar.getRegistrationId(app);
		assertFalse(regId.isEmpty());
		assertTrue(AppHost.backEnd(AppUtils.SERVER_URL).contains(regId));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));

		// The second launch runs in the same application with its stored first-time flag, so this
		// time no service may be started.
		launch();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void settingsPanelOpensAndClosesAndExitFinishes() {
		DashBoard board = launch();
		GridView grid = board.findViewById(R.id.gridView1);
		View panel = board.findViewById(R.id.llSetting);

		// Tapping tile 9 twice shows the panel and then hides it again. The settings and close
		// buttons toggle the same panel.
		AppHost.tap(grid, 9);
		assertEquals(View.VISIBLE, panel.getVisibility());
		AppHost.tap(grid, 9);
		assertEquals(View.GONE, panel.getVisibility());
		board.findViewById(R.id.btnSettings).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		board.findViewById(R.id.btnSettingsClose).performClick();
		assertEquals(View.GONE, panel.getVisibility());

		board.findViewById(R.id.btnExitApp).performClick();
		assertTrue(board.isFinishing());
	}

	@Test
	public void backAsksBeforeLeaving() {
		DashBoard board = launch();

		board.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// No must only dismiss the dialog. The second back press then shows a new dialog, and its
		// Yes finishes the screen.
		dialog.findViewById(R.id.btnNo).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(board.isFinishing());

		board.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		assertTrue(board.isFinishing());
	}
}
