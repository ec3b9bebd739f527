package com.pelrenor.mall.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelrenor.waimai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MallAddNewAddressActivityTest {

    static <T extends Activity> T open(Class<T> type, int flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("flag", flag);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void addModeShowsNewAddressTitleAndHidesDelete() {
        Activity activity = open(MallAddNewAddressActivity.class, 1);
        assertEquals("新增地址", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.deleteAddress_tv).getVisibility());
    }

    @Test
    public void editModeShowsEditTitleAndDelete() {
        Activity activity = open(MallAddNewAddressActivity.class, 2);
        assertEquals("修改地址", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deleteAddress_tv).getVisibility());
    }

    @Test
    public void valmetiaActivityOpensInEditMode() {
        Activity activity = open(com.valmetia.mall.activity.MallAddNewAddressActivity.class, 2);
        assertEquals("修改地址", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deleteAddress_tv).getVisibility());
    }
}
