package com.lanvelia.paokfc.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Host.class)
public class FragmentLoaderActivityTest {

	@Test
	public void scheduleScreenShowsTheMoreList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLoaderActivity.class)
				.putExtra("FRAGMENT_TO_LOAD_PARAMETER", Screen.SCHEDULE);
		FragmentLoaderActivity activity = Robolectric.buildActivity(FragmentLoaderActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();

		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(11, list.getAdapter().getCount());
		View teamRow = list.getAdapter().getView(1, null, list);
		assertEquals("Ομάδα", ((TextView) teamRow.findViewById(R.id.text)).getText().toString());
	}
}
