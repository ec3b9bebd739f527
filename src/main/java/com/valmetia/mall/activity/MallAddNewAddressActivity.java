/*
 * Builds a delivery-address form with a three-level picker for province, city and county. Each
 * level is a PopupWindow over a ListView of 100 generated names. Picking a province builds the
 * city popup for it, and picking a city builds the county popup, so the popups open only in that
 * order. Each level's TextView carries a Boolean tag meaning "picked from its popup": a pick sets
 * its own tag true and the lower levels' tags false, then updatacityAndProvinceAndCounty blanks
 * every level whose tag is false. Save checks the text fields and all three tags, and an int
 * intent extra switches the title and delete button between add and edit modes.
 */
package com.valmetia.mall.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrenor.common.utils.Utils;
import com.pelrenor.common.widget.BaseActivity;
import com.pelrenor.mall.adapter.MallAddNewAddressAdapter;
import com.pelrenor.waimai.R;

import java.util.ArrayList;

public class MallAddNewAddressActivity extends BaseActivity {

    //添加头布局
    private View mHeadview;
    private ImageView mIvBack;
    private TextView mTitleContent;
    private TextView mTvDeleteAddress;
    private TextView mTvProvince;
    private TextView mTvCity;
    private TextView mTvcounty;
    private TextView mSaveAddress;
    private EditText mShopPeopleName;
    private EditText mShopPhoneNumber;
    private EditText mDetailsAddress;
    /**
     * Mode read from the "flag" intent extra: 1 for adding, 2 for editing, and 0 when the extra is
     * absent. Any other value leaves the title and delete button as the layout defines them.
     */
    private int flag;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_mall_add_new_address);

    }

    @Override
    protected void initData() {
        // Only the province popup is built here; the city and county popups depend on earlier
        // picks and are created inside the item handlers.
        inintProvincePopuWindow();

    }

    /**
     * Null until a province is picked, then replaced by a new window on every province pick, so
     * its list always matches the current province.
     */
    private PopupWindow mCityPopuWindow;

    /**
     * Entries are generated as province name + "city" + index, so picking 北京3 yields 北京3city0
     * through 北京3city99.
     */
    private void inintCityPopuWindow(final String mProvicename) {
        final ArrayList<String> mList = new ArrayList<String>();
        for (int i = 0; i < 100; i++) {
            mList.add(mProvicename + "city" + i);
        }
        View view = LayoutInflater.from(MallAddNewAddressActivity.this).inflate(R.layout.mall_add_new_address_pupowin_layout, null);
        mCityPopuWindow = new PopupWindow
                (view,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The constructor's focusable value of true is overridden by the setFocusable(false) call
        // below. Outside touches dismiss the window, and disabling clipping lets it extend past
        // the screen edges.
        mCityPopuWindow.setOutsideTouchable(true);
        mCityPopuWindow.setFocusable(false);
        mCityPopuWindow.setClippingEnabled(false);
        ListView listview = view.findViewById(R.id.lisview);
        //控制listViIem的高度在整个屏幕的0.6一下
        int height = Utils.getScreenH(MallAddNewAddressActivity.this);
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        // Caps the list at 60% of the height returned by Utils.getScreenH; for 2000 px this gives
        // 1200 px. The cast truncates, so 1001 px gives 600 rather than 600.6.
        params.height = (int) (0.6 * height);
        listview.setLayoutParams(params);
        MallAddNewAddressAdapter madapter = new MallAddNewAddressAdapter(MallAddNewAddressActivity.this, mList);
        listview.setAdapter(madapter);
        TextView mTvcancel = view.findViewById(R.id.cancel_tv);
        mTvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCityPopuWindow != null && mCityPopuWindow.isShowing()) {
                    mCityPopuWindow.dismiss();
                }
            }
        });
        TextView mPopuwindowTitle = view.findViewById(R.id.name_popuwidow);
        mPopuwindowTitle.setText("城市");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(MallAddNewAddressActivity.this, "item" + position, Toast.LENGTH_LONG).show();
                mTvCity.setText(mList.get(position));
                // Marks the city as picked and the county as not picked before the refresh, so a
                // county chosen under the previous city is blanked and must be picked again.
                mTvCity.setTag(true);
                mTvcounty.setTag(false);
                updatacityAndProvinceAndCounty();
                if (mCityPopuWindow != null && mCityPopuWindow.isShowing()) {
                    mCityPopuWindow.dismiss();
                }
                //传值给县给弹出框
                inintCountyPopuWindow(mTvCity.getText().toString());

            }
        });
    }

    /**
     * Null until a city is picked and reset to null by each province pick, so the county field
     * ignores taps until a city has been chosen for the current province.
     */
    private PopupWindow mCountyPopuWindow;

    /**
     * Built the same way as the city popup, but entries are s + "county" + index, where s is the
     * picked city text, e.g. 北京3city7county0 up to 北京3city7county99.
     */
    private void inintCountyPopuWindow(String s) {
        final ArrayList<String> mList = new ArrayList<String>();
        for (int i = 0; i < 100; i++) {
            mList.add(s + "county" + i);
        }
        View view = LayoutInflater.from(MallAddNewAddressActivity.this).inflate(R.layout.mall_add_new_address_pupowin_layout, null);
        mCountyPopuWindow = new PopupWindow
                (view,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mCountyPopuWindow.setOutsideTouchable(true);
        mCountyPopuWindow.setFocusable(false);
        mCountyPopuWindow.setClippingEnabled(false);
        ListView listview = view.findViewById(R.id.lisview);
        //控制listViIem的高度在整个屏幕的0.6一下
        int height = Utils.getScreenH(MallAddNewAddressActivity.this);
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.height = (int) (0.6 * height);
        listview.setLayoutParams(params);
        MallAddNewAddressAdapter madapter = new MallAddNewAddressAdapter(MallAddNewAddressActivity.this, mList);
        listview.setAdapter(madapter);
        TextView mTvcancel = view.findViewById(R.id.cancel_tv);
        mTvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCountyPopuWindow != null && mCountyPopuWindow.isShowing()) {
                    mCountyPopuWindow.dismiss();
                }
            }
        });
        TextView mPopuwindowTitle = view.findViewById(R.id.name_popuwidow);
        mPopuwindowTitle.setText("县/区");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(MallAddNewAddressActivity.this, "item" + position, Toast.LENGTH_LONG).show();
                mTvcounty.setText(mList.get(position));
                // Only the county tag changes here; the province and city tags stay true, so the
                // refresh leaves their text untouched.
                mTvcounty.setTag(true);
                updatacityAndProvinceAndCounty();
                if (mCountyPopuWindow != null && mCountyPopuWindow.isShowing()) {
                    mCountyPopuWindow.dismiss();
                }
            }
        });
    }

    private PopupWindow mProvicePopuwindow;

    /**
     * The province list is fixed at 100 entries, 北京0 to 北京99, and is built once from initData.
     */
    private void inintProvincePopuWindow() {
        final ArrayList<String> mList = new ArrayList<String>();
        for (int i = 0; i < 100; i++) {
            mList.add("北京" + i);
        }
        View view = LayoutInflater.from(MallAddNewAddressActivity.this).inflate(R.layout.mall_add_new_address_pupowin_layout, null);
        mProvicePopuwindow = new PopupWindow
                (view,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mProvicePopuwindow.setOutsideTouchable(true);
        mProvicePopuwindow.setFocusable(false);
        mProvicePopuwindow.setClippingEnabled(false);
        ListView listview = view.findViewById(R.id.lisview);
        //控制listViIem的高度在整个屏幕的0.6一下
        int height = Utils.getScreenH(MallAddNewAddressActivity.this);
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.height = (int) (0.6 * height);
        listview.setLayoutParams(params);
        MallAddNewAddressAdapter madapter = new MallAddNewAddressAdapter(MallAddNewAddressActivity.this, mList);
        listview.setAdapter(madapter);
        TextView mTvcancel = view.findViewById(R.id.cancel_tv);
        mTvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProvicePopuwindow != null && mProvicePopuwindow.isShowing()) {
                    mProvicePopuwindow.dismiss();
                }
            }
        });
        TextView mPopuwindowTitle = view.findViewById(R.id.name_popuwidow);
        mPopuwindowTitle.setText("省份");

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(MallAddNewAddressActivity.this, "item" + position, Toast.LENGTH_LONG).show();
                mTvProvince.setText(mList.get(position));
                // A province pick invalidates both lower levels. Their tags go false and the
                // refresh blanks them, so switching from 北京1 to 北京2 clears any city and county
                // already shown.
                mTvProvince.setTag(true);
                mTvCity.setTag(false);
                mTvcounty.setTag(false);
                updatacityAndProvinceAndCounty();
                //传值给key告诉市给弹出框
                inintCityPopuWindow(mTvProvince.getText().toString());
                // Drops the old county popup so a county list from the previous province can no
                // longer be opened; the next city pick creates a new one.
                mCountyPopuWindow = null;

                if (mProvicePopuwindow != null && mProvicePopuwindow.isShowing()) {
                    mProvicePopuwindow.dismiss();
                }
            }
        });
    }


    private void inintIntent() {
        //         flag 1 增加信息 flag=2 修改
        Intent intent = getIntent();
        // getIntExtra returns 0 when "flag" is missing, which matches neither mode below.
        if (intent != null){
            flag=intent.getIntExtra("flag",0);

        }

    }

    @Override
    protected void initActionBar() {
        // flag must be read before the mode branch below uses it. The views used in this method
        // come from initFindViewById, which must therefore have run first.
        inintIntent();
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In either mode, all three tags start as false, so save refuses until each level has been
        // picked from its popup.
        mTvCity.setTag(false);
        mTvProvince.setTag(false);
        mTvcounty.setTag(false);
        // Only 1 and 2 are handled. Add mode hides the delete button and edit mode shows it; with
        // the default 0 neither branch runs.
        if (flag == 1) {
            mTitleContent.setText("新增地址");
            mTvDeleteAddress.setVisibility(View.GONE);

        } else if (flag == 2) {
            mTitleContent.setText("修改地址");
            mTvDeleteAddress.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void initFindViewById() {
        // The title bar id comes from the com.github.jdsjlzx library's R class, and the back icon
        // and title text are looked up inside that header view.
        mHeadview = findViewById(com.github.jdsjlzx.R.id.title);
        mIvBack = mHeadview.findViewById(R.id.back_iv);
        mTitleContent = mHeadview.findViewById(R.id.title_tv);
        mTvDeleteAddress = findViewById(R.id.deleteAddress_tv);
        mTvProvince = findViewById(R.id.Province_tv);
        mTvCity = findViewById(R.id.City_tv);
        mTvcounty = findViewById(R.id.county_tv);
        mSaveAddress = findViewById(R.id.SaveAddress_tv);

        mShopPeopleName = findViewById(R.id.shopPeopleName);
        mShopPhoneNumber = findViewById(R.id.shopPhoneNumber);
        mDetailsAddress = findViewById(R.id.DetailsAddress);
    }

    /**
     * Blanks each level whose tag is false, checking county, then city, then province. The casts
     * unbox the tags, so every tag must already be set, as initActionBar does; a null tag would
     * throw a NullPointerException here.
     */
    public void updatacityAndProvinceAndCounty() {

        if (!(boolean) mTvcounty.getTag()) {
            mTvcounty.setText("");
            mTvcounty.setHint("请输入县/区姓名");

        }
        if (!(boolean) mTvCity.getTag()) {
            mTvCity.setText("");
            mTvCity.setHint("请输入城市名");

        }
        if (!(boolean) mTvProvince.getTag()) {
            mTvProvince.setText("");
            mTvProvince.setText("请输入所属省份");

        }

    }

    @Override
    protected void initEvent() {
        // Wires the three level fields, save and delete; every handler uses views assigned in
        // initFindViewById.
        inintProvince();
        inintSaveAddrees();
        inintdeletAddress();
    }

    private void inintdeletAddress(){

        // Delete only shows a success toast and finishes; this handler changes no data and sets no
        // result.
        mTvDeleteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(MallAddNewAddressActivity.this, "删除数据成功", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: name, phone,
     * province, city, county, then detailed address. TextUtils.isEmpty treats only zero-length
     * text as empty, so a name made of spaces passes.
     */
    private void inintSaveAddrees() {
        mSaveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mShopPeopleName.getText().toString())) {

                    Toast.makeText(MallAddNewAddressActivity.this, "收货人姓名不能为空！", Toast.LENGTH_LONG).show();
                    return;
                }

                if (TextUtils.isEmpty(mShopPhoneNumber.getText())) {
                    Toast.makeText(MallAddNewAddressActivity.this, "收货人手机号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Tags, not text, decide validity. A level counts only if it was picked from its
                // popup and not reset by a later pick at a higher level.
                if (!(boolean) mTvProvince.getTag()) {

                    Toast.makeText(MallAddNewAddressActivity.this, "请重新选择省份", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!(boolean) mTvCity.getTag()) {

                    Toast.makeText(MallAddNewAddressActivity.this, "请重新选择城市", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!(boolean) mTvcounty.getTag()) {

                    Toast.makeText(MallAddNewAddressActivity.this, "请重新选择县区", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(mDetailsAddress.getText())) {
                    Toast.makeText(MallAddNewAddressActivity.this, "详细地址不能为空", Toast.LENGTH_LONG).show();
                    return;
                }

                // On success the activity finishes without calling setResult, so the caller
                // receives no address data.
                Toast.makeText(MallAddNewAddressActivity.this, "添加成功 我还没有回传数据", Toast.LENGTH_LONG).show();
                finish();

            }
        });
    }

    /**
     * Each field opens its popup centred over R.id.topLayout. A tap does nothing when the popup is
     * null (city before any province, county before any city of the current province), and a popup
     * already showing is not shown again.
     */
    private void inintProvince() {
        mTvProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mProvicePopuwindow != null && !mProvicePopuwindow.isShowing()) {
                    mProvicePopuwindow.showAtLocation(findViewById(R.id.topLayout), Gravity.CENTER, 0, 0);
                }
            }
        });
        mTvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCityPopuWindow != null && !mCityPopuWindow.isShowing()) {
                    mCityPopuWindow.showAtLocation(findViewById(R.id.topLayout), Gravity.CENTER, 0, 0);
                }

            }
        });
        mTvcounty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCountyPopuWindow != null && !mCountyPopuWindow.isShowing()) {
                    mCountyPopuWindow.showAtLocation(findViewById(R.id.topLayout), Gravity.CENTER, 0, 0);
                }

            }
        });
    }
}
