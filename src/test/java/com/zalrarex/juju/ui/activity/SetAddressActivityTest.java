/*
 * Tests the delivery-address list opened with no type or shop. One test adds, edits and deletes an
 * address through EditAddressActivity; the other checks that an empty form and an eleventh address
 * are refused. shown() reads the activity's list field by reflection. back() cycles the list
 * through stop and restart so it reloads, and edit() fills and submits the edit screen that the
 * list last started.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.model.Address;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** O5: the delivery addresses, as the Mine tab opens them (no type, no shop). */
@RunWith(AppRunner.class)
public class SetAddressActivityTest {

	@SuppressWarnings("unchecked")
	static List<Address> shown(SetAddressActivity a) {
		return (List<Address>) Flow.field(a, "list");
	}

	/** Back on the list after an edit screen: it loads the addresses again. */
	static SetAddressActivity back(ActivityController<SetAddressActivity> list) {
		// The wait ends when the field holds a different object, so it relies on a reload
		// assigning a new list rather than refilling the old one.
		Object before = shown(list.get());
		list.pause().stop().restart().resume();
		AppTest.await(() -> shown(list.get()) != before);
		return list.get();
	}

	/** Fills EditAddressActivity, as list started it, and confirms; waits for the server's answer. */
	static void edit(SetAddressActivity list, String name, String phone, String address, String answer) {
		EditAddressActivity e = Flow.next(list, EditAddressActivity.class);
		// A null name leaves all three fields empty, which is how the empty-form refusal is
		// tested.
		if (name != null) {
			((EditText) e.findViewById(R.id.edit_name)).setText(name);
			((EditText) e.findViewById(R.id.edit_phone)).setText(phone);
			((EditText) e.findViewById(R.id.edit_address)).setText(address);
		}
		// Resetting first keeps an earlier toast with the same text from ending this wait.
		ShadowToast.reset();
		e.findViewById(R.id.juyiju_top_in).performClick();
		AppTest.await(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void addEditAndDeleteAnAddress() {
		Flow.loggedIn();
		ActivityController<SetAddressActivity> ctl = Robolectric.buildActivity(SetAddressActivity.class).setup();
		SetAddressActivity a = ctl.get();
		AppTest.await(() -> shown(a) != null);
		assertEquals(0, shown(a).size());

		AppTest.tap(a.findViewById(R.id.new_address));
		edit(a, "赵", "13900002222", "柳州市柳北区跃进路1号", "添加成功！");
		back(ctl);
		assertEquals(1, shown(a).size());
		assertEquals("赵", shown(a).get(0).linkman);
		// The only address becomes the default ("Y"), which is why the edit screen shows check_dif
		// checked.
		assertEquals("Y", shown(a).get(0).isDefault);

		ListView rows = (ListView) a.findViewById(R.id.address_list);
		// Selecting a row and then tapping the top-right button opens the editor for that address.
		Flow.tapRow(rows, 0);
		a.findViewById(R.id.juyiju_top_in).performClick();
		EditAddressActivity e = Flow.next(a, EditAddressActivity.class);
		assertEquals("柳州市柳北区跃进路1号", ((EditText) e.findViewById(R.id.edit_address)).getText().toString());
		assertTrue(((CheckBox) e.findViewById(R.id.check_dif)).isChecked());
		((EditText) e.findViewById(R.id.edit_address)).setText("柳州市柳北区跃进路2号");
		e.findViewById(R.id.juyiju_top_in).performClick();
		AppTest.await(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		back(ctl);
		assertEquals("柳州市柳北区跃进路2号", shown(a).get(0).address);

		Flow.tapRow(rows, 0);
		a.findViewById(R.id.juyiju_top_in).performClick();
		e = Flow.next(a, EditAddressActivity.class);
		e.findViewById(R.id.delete_address).performClick();
		// e is reassigned above, so an effectively final copy is needed for the lambda. The wait
		// needs both the toast and the editor finishing.
		EditAddressActivity deleted = e;
		AppTest.await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()) && deleted.isFinishing());
		back(ctl);
		assertEquals(0, shown(a).size());
	}

	@Test
	public void atMostTenAddressesAndAFilledForm() {
		Flow.loggedIn();
		ActivityController<SetAddressActivity> ctl = Robolectric.buildActivity(SetAddressActivity.class).setup();
		SetAddressActivity a = ctl.get();
		AppTest.await(() -> shown(a) != null);
		AppTest.tap(a.findViewById(R.id.new_address));
		// An empty form is refused with msg_right_name and adds nothing, so the count after the
		// loop is still ten.
		edit(a, null, null, null, a.getString(R.string.msg_right_name));
		for (int i = 1; i <= 10; i++) {
			AppTest.tap(a.findViewById(R.id.new_address));
			// i % 10 gives last digits 1 to 9 and then 0, so all ten phones and addresses differ.
			edit(a, "孙", "1390000000" + (i % 10), "柳州市鱼峰区" + i + "号", "添加成功！");
		}
		back(ctl);
		assertEquals(10, shown(a).size());
		AppTest.tap(a.findViewById(R.id.new_address));
		// The eleventh tap is refused with a toast and starts no edit screen.
		assertEquals(a.getString(R.string.msg_no_create_out3), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}
}
