package com.sollalia.kochadaiyaan;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (bash run.sh start): launches the dashboard as the phone's launcher does,
 * lets its background work finish and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		DashBoard board = Robolectric.buildActivity(DashBoard.class, launcher).setup().get();
		TextView count = board.findViewById(R.id.tvVisitCount);
		AppHost.idleUntil(() -> count.getVisibility() == View.VISIBLE);
		System.out.println(((TextView) board.findViewById(R.id.req)).getText());
		System.out.println(count.getText());
		GridView grid = board.findViewById(R.id.gridView1);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			System.out.println("[" + ((TextView) tile.findViewById(R.id.item_text)).getText() + "]");
		}
	}
}
