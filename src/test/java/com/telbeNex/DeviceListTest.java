/*
 * Exercises the device-list tab end to end through AcMainx. Devices are either added with the
 * title's add button and the AcDeviceInfoModetwo form, or seeded into shared preferences before
 * AppHost.start so the app loads them as if saved earlier. Results are checked two ways: names
 * reads the rows the ListView has laid out, and saved reads the stored preferences back. Helpers
 * such as click, scan, childResult and longPress wrap the clicks, scanner round trips, result
 * delivery and timed touches, each idling the looper so the resulting screen change has happened.
 */
package com.telbeNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ComponentCaller;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.telbeNex.bean.DeviceInfo;
import com.telbeNex.tool.Config;
import com.telbeNex.ui.AcDeviceInfo;
import com.telbeNex.ui.AcDeviceInfoModetwo;
import com.telbeNex.ui.AcDeviceList;
import com.telbeNex.ui.AcLive;
import com.telbeNex.ui.AcLocalSettings;
import com.telbeNex.ui.AcMainx;
import com.telbeNex.ui.StreamData;
import com.zijunlin.Zxing.Demo.AcCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The device-list tab: add, edit, delete, live view and device settings. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

	/**
	 * The screen embedded in AcMainx's content. Tab screens and the add and edit forms all appear
	 * here rather than as started activities.
	 */
	static Activity current(AcMainx main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Each click is followed by 100 ms of looper time, so posted work such as a screen swap
	 * finishes before the caller inspects anything.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		AppHost.idle(100);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Add from the title's add button, by IP address (true) or device ID (false). */
	static AcDeviceInfoModetwo openAdd(AcMainx main, boolean byAddress) {
		// btnAdd opens a chooser dialog, whose address_btn or serial_btn picks the form. Either
		// way, AcDeviceInfoModetwo is loaded into the tab.
		click(current(main), R.id.btnAdd);
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(byAddress ? R.id.address_btn : R.id.serial_btn).performClick();
		AppHost.idle(100);
		return (AcDeviceInfoModetwo) current(main);
	}

	static String alertMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : Shadows.shadowOf(d).getMessage().toString();
	}

	/** The names of the devices saved (Config.WriteDeviceList's file), in list order. */
	static List<String> saved() {
		// Entries are read by keys "0", "1" and so on in list order. Each value's first
		// '#'-separated field is the name, so a value starting "Gate#" gives Gate.
		Map<String, ?> all = RuntimeEnvironment.getApplication()
				.getSharedPreferences("Note.sample.roiding.com.info7", 0).getAll();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < all.size(); i++)
			out.add(String.valueOf(all.get(String.valueOf(i))).split("#")[0]);
		return out;
	}

	/** The rows that the list has laid out on screen, each "name address:port". */
	static List<String> names(AcMainx main) {
		ListView lv = list(main);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++)
			out.add(AppHost.texts(lv.getChildAt(i)).replace('\n', ' ').trim());
		return out;
	}

	@Test
	public void addByAddressIsFirstAndKeptAfterRestart() {
		AcMainx main = AppHost.start();
		AcDeviceInfoModetwo add = openAdd(main, true);
		// The add form proposes a name, and the port left at its default saves as 34567.
		assertEquals("My device 01", ((EditText) add.findViewById(R.id.edtDeviceName1)).getText().toString());
		type(add, R.id.edtDeviceID1, "127.0.0.21");
		click(add, R.id.btnSave);
		assertEquals("Device saved", ShadowToast.getTextOfLatestToast());
		assertTrue(current(main) instanceof AcDeviceList);
		assertEquals("[My device 01 127.0.0.21:34567]", names(main).toString());
		add = openAdd(main, true);
		type(add, R.id.edtDeviceName1, "Yard");
		type(add, R.id.edtDeviceID1, "127.0.0.22");
		click(add, R.id.btnSave);
		assertEquals("[Yard 127.0.0.22:34567, My device 01 127.0.0.21:34567]", names(main).toString());

		// AppHost.start resets statics and deletes the card folder but leaves shared preferences
		// alone, so the list survives as it would across a process restart.
		main = AppHost.start(); // a new process: the saved list is read again
		assertEquals("[Yard 127.0.0.22:34567, My device 01 127.0.0.21:34567]", names(main).toString());
	}

	@Test
	public void addByAddressRefusesMissingFieldsAndSameName() {
		AcMainx main = AppHost.start();
		AcDeviceInfoModetwo add = openAdd(main, true);
		// Fields are checked in a fixed order: name, address, port, then user. Each step clears
		// one error and exposes the next, and nothing is stored until all of them pass.
		type(add, R.id.edtDeviceName1, "");
		click(add, R.id.btnSave);
		assertEquals("Please enter a device name", alertMessage());
		type(add, R.id.edtDeviceName1, "Gate");
		click(add, R.id.btnSave);
		assertEquals("Please enter the IP address", alertMessage());
		type(add, R.id.edtDeviceID1, "127.0.0.21");
		type(add, R.id.edtPort, "");
		click(add, R.id.btnSave);
		assertEquals("Please enter the port", alertMessage());
		type(add, R.id.edtPort, "34567");
		type(add, R.id.edtUser, "");
		click(add, R.id.btnSave);
		assertEquals("Please enter the user name", alertMessage());
		assertTrue(StreamData.deviceList.isEmpty());
		type(add, R.id.edtUser, "admin");
		click(add, R.id.btnSave);
		assertEquals(1, StreamData.deviceList.size());

		add = openAdd(main, true);
		// Names compare without regard to case. GATE is refused as a copy of Gate, the form stays
		// open and the stored list is unchanged.
		type(add, R.id.edtDeviceName1, "GATE");
		type(add, R.id.edtDeviceID1, "127.0.0.22");
		click(add, R.id.btnSave);
		assertEquals("This device already exists", ShadowToast.getTextOfLatestToast());
		assertTrue(current(main) instanceof AcDeviceInfoModetwo);
		assertEquals("[Gate]", saved().toString());
	}

	/** Presses a scan button, types the code into the stand-in scanner, presses OK, hands the result back. */
	static void scan(AcMainx main, Activity screen, int button, String code) {
		click(screen, button);
		ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
		Activity scanner = Robolectric.buildActivity(AcCode.class, started.intent).setup().get();
		// The scanner's content is a group whose first child is the code field and whose second
		// child is the OK button. These index paths break if that layout changes.
		EditText field = (EditText) ((ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content))
				.getChildAt(0)).getChildAt(0);
		field.setText(code);
		((ViewGroup) field.getParent()).getChildAt(1).performClick();
		ShadowActivity sc = Shadows.shadowOf(scanner);
		// The result is routed to the form in the tab, not to AcMainx itself.
		childResult(main, screen, started.requestCode, sc.getResultCode(), sc.getResultIntent());
	}

	/**
	 * Hands a result to a tab screen as the system does, through AcMainx with the child's id
	 * (Robolectric's receiveResult loses the child for startActivityFromChild).
	 */
	static void childResult(AcMainx main, Activity child, int request, int result, Intent data) {
		// ActivityGroup.dispatchActivityResult is not public, so it is called by reflection with
		// the child's embedded id. The parameter list must match the platform method exactly, or
		// the lookup fails.
		ReflectionHelpers.callInstanceMethod(ActivityGroup.class, main, "dispatchActivityResult",
				ClassParameter.from(String.class, ReflectionHelpers.getField(child, "mEmbeddedID")),
				ClassParameter.from(int.class, request), ClassParameter.from(int.class, result),
				ClassParameter.from(Intent.class, data), ClassParameter.from(ComponentCaller.class, null),
				ClassParameter.from(String.class, "test"));
		AppHost.idle(100);
	}

	@Test
	public void addByDeviceIdWithScanner() {
		AcMainx main = AppHost.start();
		AcDeviceInfoModetwo add = openAdd(main, false);
		// Each scan fills the field that belongs to the pressed button: the device ID first, then
		// the name.
		scan(main, add, R.id.btnCodeDeviceID, "NVR0001A2B3");
		scan(main, add, R.id.btnCodeDeviceName, "Shop");
		assertEquals("NVR0001A2B3", ((EditText) add.findViewById(R.id.edtDeviceID)).getText().toString());
		click(add, R.id.btnSave);
		assertTrue(names(main).get(0).startsWith("Shop NVR0001A2B3"));
		assertEquals("[Shop]", saved().toString());
	}

	@Test
	public void deviceIdWithChineseIsRefused() {
		AcMainx main = AppHost.start();
		AcDeviceInfoModetwo add = openAdd(main, false);
		// The check runs on save and marks the field with an error instead of showing an alert,
		// and the device list stays empty.
		type(add, R.id.edtDeviceID, "NVR\u6444\u50cf01");
		click(add, R.id.btnSave);
		assertEquals("A device ID may not contain Chinese characters",
				String.valueOf(((EditText) add.findViewById(R.id.edtDeviceID)).getError()));
		assertTrue(StreamData.deviceList.isEmpty());
	}

	/** Devices saved by an earlier run of the app (IP devices, port 34567, user admin). */
	static void seed(String... nameAddress) {
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		// Arguments come in name, address pairs; an odd count runs past the array.
		// Config.WriteDeviceList stores them in the same preferences that saved reads.
		for (int i = 0; i < nameAddress.length; i += 2) {
			DeviceInfo d = new DeviceInfo();
			d.setName(nameAddress[i]);
			d.setAddress(nameAddress[i + 1]);
			d.setPort(34567);
			d.setUserName("admin");
			d.setTime("2024-01-01 00:00:00");
			d.isSerial = true;
			list.add(d);
		}
		Config.WriteDeviceList(list, RuntimeEnvironment.getApplication());
	}

	/** The device list on screen, after the layout that a change asks for. */
	static ListView list(AcMainx main) {
		// Idling first lets a pending layout pass run, so the children match the current data.
		AppHost.idle(100);
		return (ListView) current(main).findViewById(R.id.lvDevice);
	}

	/** The row as the list shows it. */
	static View row(AcMainx main, int position) {
		ListView lv = list(main);
		// A ListView holds children only for visible rows, so the adapter position is offset by
		// the first visible one. With row 0 at the top, position 1 is child 1.
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** Long-presses a row and picks a choice of the menu that opens. */
	static void longPress(AcMainx main, int position, int choice) {
		// The previous dialog is kept so the check below proves a new menu opened. The hold adds
		// 100 ms to the tap and long-press timeouts, which passes the point where the long press
		// fires.
		Dialog before = ShadowDialog.getLatestDialog();
		AppHost.touch(main, row(main, position), ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu != before && menu.isShowing());
		menu.findViewById(choice).performClick();
		AppHost.idle(100);
	}

	@Test
	public void editWithRowButtonAndScanner() {
		seed("Gate", "127.0.0.21", "Yard", "127.0.0.22");
		AcMainx main = AppHost.start();
		// A hold of 0 makes this a tap on the row's own edit button, which opens AcDeviceInfo.
		AppHost.touch(main, row(main, 1).findViewById(R.id.btnEdit), 0);
		AcDeviceInfo edit = (AcDeviceInfo) current(main);
		assertEquals("Yard", ((EditText) edit.findViewById(R.id.edtDeviceName)).getText().toString());
		scan(main, edit, R.id.btnCodeDeviceName, "Porch");
		scan(main, edit, R.id.btnCodeServer, "127.0.0.23");
		click(edit, R.id.btnSure);
		// Saving from AcDeviceInfo moves the edited device to the top, Porch before Gate. An edit
		// through the long-press form keeps the device's position instead, as editWithLongPress
		// shows.
		assertEquals("[Porch 127.0.0.23:34567, Gate 127.0.0.21:34567]", names(main).toString());
		assertEquals("[Porch, Gate]", saved().toString());
		// still an address and port device when edited by long-press
		longPress(main, 0, R.id.normal_info);
		click(current(main), R.id.btnSure);
		assertEquals("[Porch 127.0.0.23:34567, Gate 127.0.0.21:34567]", names(main).toString());
	}

	@Test
	public void editWithLongPress() {
		seed("Gate", "127.0.0.21", "Yard", "127.0.0.22");
		AcMainx main = AppHost.start();
		longPress(main, 1, R.id.normal_info);
		AcDeviceInfoModetwo edit = (AcDeviceInfoModetwo) current(main);
		assertEquals("127.0.0.22", ((EditText) edit.findViewById(R.id.edtDeviceID1)).getText().toString());
		assertEquals("My devices", ((Button) edit.findViewById(R.id.groupName)).getText().toString());
		type(edit, R.id.edtDeviceName1, "Porch");
		type(edit, R.id.edtPort, "34570");
		click(edit, R.id.btnSure);
		// The edited device keeps its place, and the new port shows in its row.
		assertEquals("[Gate 127.0.0.21:34567, Porch 127.0.0.22:34570]", names(main).toString());
		assertEquals("[Gate, Porch]", saved().toString());
	}

	@Test
	public void deleteInDeleteMode() {
		seed("Gate", "127.0.0.21", "Yard", "127.0.0.22");
		AcMainx main = AppHost.start();
		// btnEdit toggles delete mode: the first press shows each row's delete image, and the
		// second press below returns the list to normal.
		click(current(main), R.id.btnEdit);
		AppHost.touch(main, row(main, 0).findViewById(R.id.btnDeleteImg), 0);
		// Deletion finishes asynchronously, so the test waits up to 3 seconds for the list to
		// shrink.
		assertTrue(AppHost.waitFor(() -> StreamData.deviceList.size() == 1, 3000));
		assertEquals("Gate deleted", ShadowToast.getTextOfLatestToast());
		click(current(main), R.id.btnEdit);
		assertEquals("[Yard 127.0.0.22:34567]", names(main).toString());
		assertEquals("[Yard]", saved().toString());

		// two rows tapped together fade together, and each takes its own device away
		seed("Gate", "127.0.0.21", "Yard", "127.0.0.22", "Porch", "127.0.0.23");
		main = AppHost.start();
		click(current(main), R.id.btnEdit);
		// Both delete images are taken before any click, since a removal reorders the rows. The
		// last toast names Yard because Yard was tapped second.
		View gate = row(main, 0).findViewById(R.id.btnDeleteImg), yard = row(main, 1).findViewById(R.id.btnDeleteImg);
		gate.performClick();
		yard.performClick();
		assertTrue(AppHost.waitFor(() -> StreamData.deviceList.size() == 1, 3000));
		assertEquals("Porch", StreamData.deviceList.get(0).getName());
		assertEquals("Yard deleted", ShadowToast.getTextOfLatestToast());
	}

	/** The edit form asked for as AcDeviceList's long-press asks for it, for a position and group. */
	static void askEdit(AcMainx main, String positionAndGroup) {
		// Mirrors the extras of the broadcast that AcMainx receives to load a form in the tab.
		// These are the class to show, the screen to return to, and IntentData as a position, a
		// second field and the group name.
		Intent it = new Intent(AcMainx.ACTION_ADD_ACTIVITY).putExtra("class", AcDeviceInfoModetwo.class.getName())
				.putExtra("ParentClass", AcDeviceList.class.getName()).putExtra("IsUpdateContent", true)
				.putExtra("IntentData", positionAndGroup).putExtra("IntentFlag", true);
		LocalBroadcastManager.getInstance(main).sendBroadcast(it);
		AppHost.idle(100);
	}

	@Test
	public void editOfAPositionPastTheListSavesNothing() {
		seed("Gate", "127.0.0.21");
		AcMainx main = AppHost.start();
		// With one saved device, positions 1 and 2 are past the end of the list. Confirming either
		// leaves the stored list as seeded, and after the second the form is still showing.
		askEdit(main, "1,0,My devices");
		click(current(main), R.id.btnSure);
		askEdit(main, "2,0,My devices");
		click(current(main), R.id.btnSure);
		assertTrue(current(main) instanceof AcDeviceInfoModetwo);
		assertEquals("[Gate]", saved().toString());
	}

	@Test
	public void deleteFromEditScreen() {
		seed("Gate", "127.0.0.21", "Yard", "127.0.0.22");
		AcMainx main = AppHost.start();
		longPress(main, 0, R.id.normal_info);
		click(current(main), R.id.edit_delete);
		// edit_delete asks for confirmation, and the device goes only after the positive button is
		// pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(100);
		assertEquals("Gate deleted", ShadowToast.getTextOfLatestToast());
		assertEquals("[Yard 127.0.0.22:34567]", names(main).toString());
		assertEquals("[Yard]", saved().toString());
	}

	@Test
	public void rowsAnswerTapAndLongPress() {
		seed("Gate", "127.0.0.21", "Yard", "127.0.0.22");
		AcMainx main = AppHost.start();
		// A plain tap on row 1 starts AcLive through AcMainx, with the row's position as the index
		// extra.
		AppHost.touch(main, row(main, 1), 0);
		Intent live = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(AcLive.class.getName(), live.getComponent().getClassName());
		assertEquals(1, live.getIntExtra("index", -1));

		// The stream_info choice starts AcLocalSettings with the whole DeviceInfo in the "info"
		// extra.
		longPress(main, 0, R.id.stream_info);
		Intent settings = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(AcLocalSettings.class.getName(), settings.getComponent().getClassName());
		assertEquals("Gate", ((DeviceInfo) settings.getSerializableExtra("info")).getName());
	}
}
