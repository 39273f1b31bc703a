package com.sollalia.kochadaiyaan;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sollalia.kochadaiyaan.app.JSONParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: the phone's part (letting background work finish, tapping rows) and a look
 * at what the back-end stand-in holds.
 */
final class AppHost {

	private AppHost() {
	}

	/** Runs the main looper until the condition holds, while the app's background work goes on. */
	static void idleUntil(BooleanSupplier condition) {
		// Gives the app 15 seconds in all before the test fails.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs the main-thread work that background threads posted, such as onPostExecute.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the app");
			}
			try {
				// Sleeps briefly between checks so the background threads can get on.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the activity with the intent and waits for its first page of rows. */
	static <T extends Activity> T start(Class<T> type, Intent intent, int viewId) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		AdapterView<?> list = activity.findViewById(viewId);
		// Waits for data rows, not just an adapter, so a list showing only its footer does not
		// count as loaded.
		idleUntil(() -> list.getAdapter() != null && rows(list) > 0);
		// Checked once the rows show, when the load's dialog should be gone.
		assertDialogsDismissed();
		return activity;
	}

	/** Every progress dialog that a finished load showed is gone from the window, not just hidden. */
	static void assertDialogsDismissed() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertTrue(shadowOf(dialog).hasBeenDismissed());
		}
	}

	/** The data rows the list shows, without its footer. */
	static int rows(AdapterView<?> list) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A header or footer reports a negative view type, so it is left out of the count.
			if (adapter.getItemViewType(i) < 0) {
				count--;
			}
		}
		return count;
	}

	/** Taps the footer or button and waits until the list shows the given number of rows. */
	static void more(View button, AdapterView<?> list, int expected) {
		button.performClick();
		idleUntil(() -> list.getAdapter() != null && rows(list) == expected);
		assertDialogsDismissed();
	}

	/** Taps a row as the phone does. */
	static void tap(AdapterView<?> list, int position) {
		// Builds the row without a recycled view and passes the position as the id too.
		View row = ((ListAdapter) list.getAdapter()).getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	/** The list's footer, its last row. */
	static View footer(ListView list) {
		// Assumes the footer is the adapter's last item.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/** What the back-end stand-in answers for a script. */
	static String backEnd(String url) throws Exception {
		// Goes through the app's own JSONParser, so the test sees the same trimmed text the app
		// does.
		return JSONParser.getText(url);
	}
}
