/*
 * Checks the two image viewers. SeeBigImageActivity pages through a URLS array, starting at a
 * given position, with a 1-based "n/total" counter. BrowseBigImageActivity takes a single string
 * of image paths joined by "@", shows the same kind of counter in its title, and shows a toast
 * when given no string.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** S8: the big-image viewers, as a shop's gallery opens them and as "a@b" image lists do. */
@RunWith(AppRunner.class)
public class SeeBigImageActivityTest {

	@Test
	public void pagesThroughTheGivenImagesFromTheGivenOne() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SeeBigImageActivity.class)
				.putExtra("URLS", new String[] { "shop/1/view1.jpg", "shop/1/view2.jpg", "shop/1/view3.jpg" })
				.putExtra("position", 1);
		SeeBigImageActivity a = Robolectric.buildActivity(SeeBigImageActivity.class, i).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.vPager);
		TextView count = (TextView) a.findViewById(R.id.vpager_count_tv);
		assertEquals(3, pager.getAdapter().getCount());
		// Position 1 is a zero-based pager index, so the counter reads "2/3".
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", count.getText().toString());
		pager.setCurrentItem(2);
		assertEquals("3/3", count.getText().toString());
	}

	@Test
	public void browsesAnAtJoinedListOrSaysThereIsNone() {
		BrowseBigImageActivity a = Robolectric.buildActivity(BrowseBigImageActivity.class,
				BrowseBigImageActivity.createIntent(RuntimeEnvironment.getApplication(), "dish/1001.jpg@dish/1002.jpg"))
				.setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp);
		TextView title = (TextView) a.findViewById(R.id.tv_title);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("1/2", title.getText().toString());
		pager.setCurrentItem(1);
		assertEquals("2/2", title.getText().toString());

		// The intent carries no image string; the only visible effect is the toast.
		Robolectric.buildActivity(BrowseBigImageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BrowseBigImageActivity.class)).setup();
		assertEquals("暂无更多图片", ShadowToast.getTextOfLatestToast());
	}
}
