/*
 * Drives the add/edit address screen of both packages through Robolectric and checks its texts,
 * hints, toasts, popups and whether it finishes. Each test opens the screen with a "flag" extra: 1
 * gives the add title and hides delete, and 2 gives the edit title and shows delete. The helpers
 * build on one another: tap clicks a field and returns the list in the popup it opens, pick then
 * clicks one row of it, and pickAll fills all three levels. Picks must go province, then city,
 * then county, because each list is built from the choice above it.
 */
package com.pelrenor.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrenor.waimai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MallAddNewAddressActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so its views exist and can be
     * clicked as soon as this returns.
     */
    private static <T extends Activity> T open(Class<T> type, int flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("flag", flag);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns null if no popup has shown in this test. A popup that has been closed stays the
     * latest until another one opens, which is why tests check isShowing rather than null.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a field and returns the list of the popup it shows. */
    private static ListView tap(Activity activity, int fieldId) {
        activity.findViewById(fieldId).performClick();
        // Fails the test at once if the tap opened no popup, instead of failing later on a missing
        // list.
        assertTrue(latestPopup().isShowing());
        return latestPopup().getContentView().findViewById(R.id.lisview);
    }

    private static void pick(Activity activity, int fieldId, int position) {
        // No row view is passed, and the position is also given as the row id.
        tap(activity, fieldId).performItemClick(null, position, position);
    }

    /**
     * Searches the whole decor view, so views outside the content view, such as the title bar, are
     * found too.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Throws a NullPointerException if the view has no hint set.
     */
    private static String hint(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getHint().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Returns the newest toast, which may come from an earlier action if this click showed none.
     */
    private static String save(Activity activity) {
        activity.findViewById(R.id.SaveAddress_tv).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void pickAll(Activity activity) {
        // These positions give "北京3", then "北京3city7", then "北京3city7county2", as the later checks
        // expect.
        pick(activity, R.id.Province_tv, 3);
        pick(activity, R.id.City_tv, 7);
        pick(activity, R.id.county_tv, 2);
    }

    @Test
    public void addModeShowsNewAddressTitleAndHidesDelete() {
        Activity activity = open(MallAddNewAddressActivity.class, 1);
        assertEquals("新增地址", text(activity, R.id.title_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.deleteAddress_tv).getVisibility());
    }

    @Test
    public void editModeShowsEditTitleAndDelete() {
        Activity activity = open(MallAddNewAddressActivity.class, 2);
        assertEquals("修改地址", text(activity, R.id.title_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deleteAddress_tv).getVisibility());
    }

    @Test
    public void pickingAProvinceFillsTheField() {
        Activity activity = open(MallAddNewAddressActivity.class, 1);
        ListView list = tap(activity, R.id.Province_tv);
        assertEquals("省份", text(latestPopup().getContentView(), R.id.name_popuwidow));
        // The province list has 100 rows, numbered 北京0 through 北京99.
        assertEquals(100, list.getAdapter().getCount());
        assertEquals("北京0", list.getAdapter().getItem(0));
        assertEquals("北京99", list.getAdapter().getItem(99));

        // Clicking row 3 shows the toast "item3", writes that row into the field and closes the
        // popup.
        list.performItemClick(null, 3, 3);
        assertEquals("item3", ShadowToast.getTextOfLatestToast());
        assertEquals("北京3", text(activity, R.id.Province_tv));
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void pickingACityListsTheProvincesCities() {
        Activity activity = open(MallAddNewAddressActivity.class, 1);
        pick(activity, R.id.Province_tv, 3);
        ListView list = tap(activity, R.id.City_tv);
        assertEquals("城市", text(latestPopup().getContentView(), R.id.name_popuwidow));
        // A city name is the province name plus "city" plus its index, so row 7 under 北京3 gives
        // 北京3city7.
        assertEquals("北京3city0", list.getAdapter().getItem(0));

        list.performItemClick(null, 7, 7);
        assertEquals("北京3city7", text(activity, R.id.City_tv));
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void pickingACountyListsTheCitysCounties() {
        Activity activity = open(MallAddNewAddressActivity.class, 1);
        pick(activity, R.id.Province_tv, 3);
        pick(activity, R.id.City_tv, 7);
        ListView list = tap(activity, R.id.county_tv);
        assertEquals("县/区", text(latestPopup().getContentView(), R.id.name_popuwidow));
        // A county name is the city name plus "county" plus its index.
        assertEquals("北京3city7county0", list.getAdapter().getItem(0));

        list.performItemClick(null, 2, 2);
        assertEquals("北京3city7county2", text(activity, R.id.county_tv));
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void cancelClosesThePopupAndChangesNothing() {
        Activity activity = open(MallAddNewAddressActivity.class, 1);
        pick(activity, R.id.Province_tv, 3);
        tap(activity, R.id.Province_tv);
        // Cancel closes the popup and leaves the earlier choice, 北京3, in place.
        latestPopup().getContentView().findViewById(R.id.cancel_tv).performClick();
        assertFalse(latestPopup().isShowing());
        assertEquals("北京3", text(activity, R.id.Province_tv));
    }

    @Test
    public void saveWithEverythingFilledToastsAndCloses() {
        Activity activity = open(MallAddNewAddressActivity.class, 1);
        type(activity, R.id.shopPeopleName, "张三");
        type(activity, R.id.shopPhoneNumber, "13800000000");
        pickAll(activity);
        type(activity, R.id.DetailsAddress, "1号楼");
        // The success toast must match the text the screen shows exactly, and a successful save
        // also finishes the activity.
        assertEquals("添加成功 我还没有回传数据", save(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteToastsAndCloses() {
        Activity activity = open(MallAddNewAddressActivity.class, 2);
        activity.findViewById(R.id.deleteAddress_tv).performClick();
        assertEquals("删除数据成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheScreen() {
        Activity activity = open(MallAddNewAddressActivity.class, 1);
        activity.findViewById(R.id.back_iv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveShowsTheFirstMissingFieldInOrder() {
        Activity activity = open(MallAddNewAddressActivity.class, 1);
        // Each save reports only the first empty field, in this order: name, phone, province,
        // city, county, details. The screen stays open until every field is filled.
        assertEquals("收货人姓名不能为空！", save(activity));
        type(activity, R.id.shopPeopleName, "张三");
        assertEquals("收货人手机号不能为空", save(activity));
        type(activity, R.id.shopPhoneNumber, "13800000000");
        assertEquals("请重新选择省份", save(activity));
        pick(activity, R.id.Province_tv, 3);
        assertEquals("请重新选择城市", save(activity));
        pick(activity, R.id.City_tv, 7);
        assertEquals("请重新选择县区", save(activity));
        pick(activity, R.id.county_tv, 2);
        assertEquals("详细地址不能为空", save(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void saveInEditModeWithoutProvinceAsksForIt() {
        // Edit mode does not fill in a province, so a save with only a name and phone stops at the
        // province check.
        Activity activity = open(MallAddNewAddressActivity.class, 2);
        type(activity, R.id.shopPeopleName, "张三");
        type(activity, R.id.shopPhoneNumber, "13800000000");
        assertEquals("请重新选择省份", save(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newProvinceClearsCityAndCounty() {
        Activity activity = open(MallAddNewAddressActivity.class, 1);
        pickAll(activity);
        // Picking province 5 after a full pick empties city and county, brings back their hints
        // and rebuilds the city list from 北京5.
        pick(activity, R.id.Province_tv, 5);
        assertEquals("北京5", text(activity, R.id.Province_tv));
        assertEquals("", text(activity, R.id.City_tv));
        assertEquals("请输入城市名", hint(activity, R.id.City_tv));
        assertEquals("", text(activity, R.id.county_tv));
        assertEquals("请输入县/区姓名", hint(activity, R.id.county_tv));
        assertEquals("北京5city0", tap(activity, R.id.City_tv).getAdapter().getItem(0));
    }

    @Test
    public void newCityClearsOnlyTheCounty() {
        Activity activity = open(MallAddNewAddressActivity.class, 1);
        pickAll(activity);
        // Changing only the city keeps the province, empties the county and rebuilds the county
        // list from 北京3city1.
        pick(activity, R.id.City_tv, 1);
        assertEquals("北京3", text(activity, R.id.Province_tv));
        assertEquals("北京3city1", text(activity, R.id.City_tv));
        assertEquals("", text(activity, R.id.county_tv));
        assertEquals("北京3city1county0", tap(activity, R.id.county_tv).getAdapter().getItem(0));
    }

    @Test
    public void cityAndCountyShowNothingBeforeTheLevelAbove() {
        Activity activity = open(MallAddNewAddressActivity.class, 1);
        // With no province chosen, the city field opens no popup at all, so none has been recorded
        // yet.
        activity.findViewById(R.id.City_tv).performClick();
        assertNull(latestPopup());
        pick(activity, R.id.Province_tv, 3);
        activity.findViewById(R.id.county_tv).performClick();
        // The latest popup is still the closed province popup, because the county field opens
        // nothing while no city is chosen.
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void valmetiaActivityAddsAnAddressInEditMode() {
        // The other package's screen is held to the same rules: flag 2 gives the edit title, the
        // fields are checked in the same order and the save ends the same way.
        Activity activity = open(com.valmetia.mall.activity.MallAddNewAddressActivity.class, 2);
        assertEquals("修改地址", text(activity, R.id.title_tv));
        type(activity, R.id.shopPeopleName, "张三");
        assertEquals("收货人手机号不能为空", save(activity));
        type(activity, R.id.shopPhoneNumber, "13800000000");
        assertEquals("请重新选择省份", save(activity));
        pickAll(activity);
        assertEquals("北京3city7county2", text(activity, R.id.county_tv));
        type(activity, R.id.DetailsAddress, "1号楼");
        assertEquals("添加成功 我还没有回传数据", save(activity));
        assertTrue(activity.isFinishing());
    }

    /**
     * Takes a root view so it can read popup content, which is not part of the activity's window.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
