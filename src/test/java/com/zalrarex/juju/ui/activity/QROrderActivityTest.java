/*
 * Opens QROrderActivity with table and shop ids as extras and checks the orders it lists through
 * OrderAdapter. It also checks the confirm-arrival action on a row and the server's message for an
 * unknown table. Orders places real orders on the test server: one at the scanned table, paid and
 * confirmed by the shop, and one elsewhere that the list must leave out.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.adapter.OrderAdapter;
import com.zalrarex.util.OrderConst;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** M6: the user's orders at a scanned table (and at a scanned shop), with the dine-in arrival of M4. */
@RunWith(AppRunner.class)
public class QROrderActivityTest {

	/**
	 * Sets the component on the given intent, so callers only add the tableId and shopId extras.
	 */
	static QROrderActivity open(Intent extras) {
		return Robolectric.buildActivity(QROrderActivity.class,
				extras.setClass(RuntimeEnvironment.getApplication(), QROrderActivity.class)).setup().get();
	}

	/**
	 * The adapter is only set after the server answers, so the method waits for it before casting.
	 */
	static OrderAdapter rows(QROrderActivity a) {
		ListView l = (ListView) a.findViewById(R.id.list_message);
		AppTest.await(() -> l.getAdapter() != null);
		return (OrderAdapter) l.getAdapter();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheTablesOrdersAndConfirmsArrival() {
		AppTest.loggedIn();
		Orders.Placed atTable = Orders.dineIn(201).pay().shop(OrderConst.ORDER_ALREADY_CONFIRM);
		// This order is placed at another table; the list size of 1 shows that it is filtered out.
		Orders.dineIn(0);
		QROrderActivity a = open(new Intent().putExtra("tableId", 201L));
		OrderAdapter rows = rows(a);
		assertEquals(1, rows.list.size());
		ListView l = (ListView) a.findViewById(R.id.list_message);
		View row = rows.getView(0, null, l);
		assertEquals("订单编号  " + atTable.no, text(row, R.id.tv_code));
		assertEquals("商家已确认", text(row, R.id.tv_pay_state));
		assertEquals("确认到店", text(row, R.id.tv_handle));

		// The handle sends the arrival confirmation. Once the toast shows, a redrawn row reads as
		// arrived, and the server holds status ORDER_ALREADY_ON_SHOP for the order.
		row.findViewById(R.id.layout_handle).performClick();
		AppTest.await(() -> "确认成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已到店", text(rows.getView(0, null, l), R.id.tv_pay_state));
		assertEquals(OrderConst.ORDER_ALREADY_ON_SHOP, (int) atTable.held("status"));

		// scanned with its shop: the orders at that shop where the user has arrived
		OrderAdapter atShop = rows(open(new Intent().putExtra("tableId", 201L).putExtra("shopId", 1L)));
		// With shopId as well as tableId, the only order listed is the one just marked as arrived.
		assertEquals(1, atShop.list.size());
		assertEquals(atTable.id, atShop.list.get(0).id);
	}

	@Test
	public void unknownTableShowsTheServersMessage() {
		AppTest.loggedIn();
		open(new Intent().putExtra("tableId", 999L));
		AppTest.await(() -> "餐桌不存在".equals(ShadowToast.getTextOfLatestToast()));
	}
}
