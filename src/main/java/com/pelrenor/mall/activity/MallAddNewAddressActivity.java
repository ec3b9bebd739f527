/*
 * Runs an address entry screen where province, city and county are each picked from a popup list
 * and the name, phone and detail fields are typed in. The province popup is built once during data
 * setup, the city popup is rebuilt each time a province is picked, and the county popup each time
 * a city is picked, so every child list is generated from the parent's chosen text. A Boolean tag
 * on each of the three region TextViews records whether that level is currently picked; a parent
 * pick resets its children's tags, and both the field-reset helper and the save check read these
 * tags. An int flag from the launching Intent switches between add and edit mode.
 */
package com.pelrenor.mall.activity;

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

    private View mHeadview;
    private ImageView mIvBack;
    private TextView mTitleContent;
    /**
     * Read from the Intent extra "flag": 1 selects add mode with the delete button hidden, 2
     * selects edit mode with it shown, and any other value leaves the title and delete button as
     * the layout defines them.
     */
    private int flag;
    private TextView mTvDeleteAddress;
    private TextView mTvProvince;
    private TextView mTvCity;
    private TextView mTvcounty;
    private TextView mSaveAddress;
    private PopupWindow mProvicePopuwindow;
    /**
     * Stays null until a province is picked, so tapping the city field before that opens nothing.
     */
    private PopupWindow mCityPopuWindow;
    /**
     * Null until a city is picked, and set back to null on every province pick so a county list
     * from an earlier city cannot be opened.
     */
    private PopupWindow mCountyPopuWindow;
    private EditText mShopPeopleName;
    private EditText mShopPhoneNumber;
    private EditText mDetailsAddress;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mall_add_new_address);

    }

    @Override
    protected void initData() {
        // Only the province popup can be built now, because the city and county lists are derived
        // from the text of a previous pick.
        inintProvincePopuWindow();
    }

    /**
     * Builds the city popup from the chosen province name; a pick here marks the city chosen,
     * clears the county and then builds the county popup from the city text.
     */
    private void inintCityPopuWindow(String mProvicename) {
        //得到数据
        final ArrayList<String> mList = new ArrayList<>();
        // Each list has 100 generated entries, e.g. for province "北京3" the cities run from
        // "北京3city0" to "北京3city99".
        for (int i = 0; i < 100; i++) {
            mList.add(mProvicename + "city" + i);
        }
        //inflate 布局
        View view = LayoutInflater.from(this).inflate(R.layout.mall_add_new_address_pupowin_layout, null);
        //new PopupWindow
        mCityPopuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置在外部可点击
        mCityPopuWindow.setOutsideTouchable(true);
        //去焦点
        mCityPopuWindow.setFocusable(false);
        //不裁剪到屏幕范围内
        mCityPopuWindow.setClippingEnabled(false);
        //adpater
        ListView listview = view.findViewById(R.id.lisview);
        // The list is capped at 60 percent of the screen height, e.g. a 1920 px screen gives a
        // 1152 px list, and the fractional part is truncated by the int cast.
        int height = Utils.getScreenH(this);
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.height = (int) (height * 0.6);
        listview.setLayoutParams(params);

        MallAddNewAddressAdapter madapter = new MallAddNewAddressAdapter(this, mList);
        listview.setAdapter(madapter);


        TextView mTvcancel = view.findViewById(R.id.cancel_tv);
        mTvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCityPopuWindow != null && mCityPopuWindow.isShowing()) mCityPopuWindow.dismiss();
            }
        });
        TextView mPopuwindowTitle = view.findViewById(R.id.name_popuwidow);
        mPopuwindowTitle.setText("城市");


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Toast.makeText(MallAddNewAddressActivity.this, "item" + position, Toast.LENGTH_LONG).show();
                mTvCity.setText(mList.get(position));
                // The county tag is reset because a county from the previous city no longer
                // belongs to the new city; the reset helper then blanks the county field.
                mTvCity.setTag(true);
                mTvcounty.setTag(false);

                updatacityAndProvinceAndCounty();

                if (mCityPopuWindow != null && mCityPopuWindow.isShowing()) mCityPopuWindow.dismiss();

                // Called after the dismiss, and builds a new popup object each time, so the county
                // field always opens the list for the latest city.
                inintCountyPopuWindow(mTvCity.getText().toString());
            }
        });
    }

    /**
     * Builds the county popup from the chosen city text, e.g. city "北京3city5" yields
     * "北京3city5county0" through "北京3city5county99"; a pick here only marks the county chosen, so
     * no deeper level is reset.
     */
    private void inintCountyPopuWindow(String s) {
        //得到数据
        final ArrayList<String> mList = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            mList.add(s + "county" + i);
        }
        //inflate 布局
        View view = LayoutInflater.from(this).inflate(R.layout.mall_add_new_address_pupowin_layout, null);
        //new PopupWindow
        mCountyPopuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置在外部可点击
        mCountyPopuWindow.setOutsideTouchable(true);
        //去焦点
        mCountyPopuWindow.setFocusable(false);
        //不裁剪到屏幕范围内
        mCountyPopuWindow.setClippingEnabled(false);
        //adpater
        ListView listview = view.findViewById(R.id.lisview);
        int height = Utils.getScreenH(this);
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.height = (int) (height * 0.6);
        listview.setLayoutParams(params);

        MallAddNewAddressAdapter madapter = new MallAddNewAddressAdapter(this, mList);
        listview.setAdapter(madapter);


        TextView mTvcancel = view.findViewById(R.id.cancel_tv);
        mTvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCountyPopuWindow != null && mCountyPopuWindow.isShowing())
                    mCountyPopuWindow.dismiss();
            }
        });
        TextView mPopuwindowTitle = view.findViewById(R.id.name_popuwidow);
        mPopuwindowTitle.setText("县/区");


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Toast.makeText(MallAddNewAddressActivity.this, "item" + position, Toast.LENGTH_LONG).show();

                // The parent tags are left as they are, since a county can only be picked after
                // its city and province.
                mTvcounty.setText(mList.get(position));
                mTvcounty.setTag(true);

                updatacityAndProvinceAndCounty();

                if (mCountyPopuWindow != null && mCountyPopuWindow.isShowing())
                    mCountyPopuWindow.dismiss();
            }
        });
    }
    /**
     * Builds the province popup once; its 100 entries do not depend on any other field, and a pick
     * resets city and county and rebuilds the city popup.
     */
    private void inintProvincePopuWindow() {
        //得到数据
        final ArrayList<String> mList = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            mList.add("北京" + i);
        }
        //inflate 布局
        View view = LayoutInflater.from(this).inflate(R.layout.mall_add_new_address_pupowin_layout, null);
        //new PopupWindow
        mProvicePopuwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置在外部可点击
        mProvicePopuwindow.setOutsideTouchable(true);
        //去焦点
        mProvicePopuwindow.setFocusable(false);
        //不裁剪到屏幕范围内
        mProvicePopuwindow.setClippingEnabled(false);
        //adpater
        ListView listview = view.findViewById(R.id.lisview);
        int height = Utils.getScreenH(this);
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.height = (int) (height * 0.6);
        listview.setLayoutParams(params);

        MallAddNewAddressAdapter madapter = new MallAddNewAddressAdapter(this, mList);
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
                //重新选择省份后需重新选择城市和县区
                mTvProvince.setTag(true);
                // Both children are reset so that save is refused until a city and a county from
                // the new province are picked again.
                mTvCity.setTag(false);
                mTvcounty.setTag(false);
                updatacityAndProvinceAndCounty();

                // The city popup is rebuilt before this popup is dismissed, so a later tap on the
                // city field finds the new list. The old county popup goes until a city is picked.
                inintCityPopuWindow(mTvProvince.getText().toString());
                mCountyPopuWindow = null;
                if (mProvicePopuwindow != null && mProvicePopuwindow.isShowing()) {
                    mProvicePopuwindow.dismiss();
                }
            }
        });
    }

    private void inintIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // An Intent without the extra yields 0, which matches neither mode branch in
            // initActionBar.
            flag = intent.getIntExtra("flag", 0);
        }
    }

    @Override
    protected void initActionBar() {

        // The intent must be read first, because the branches below depend on flag.
        inintIntent();
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In either mode, all three tags start false, so nothing counts as selected and save is
        // blocked until each level is picked.
        mTvCity.setTag(false);
        mTvProvince.setTag(false);
        mTvcounty.setTag(false);
        // The three tags are set before this branch so that the later unboxing casts in the reset
        // helper and the save check never meet a null tag.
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
        // The header is located with an id from the com.github.jdsjlzx R class, and the back and
        // title views are looked up inside that header rather than in the whole layout.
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
     * Clears each region field whose tag is false, so after a parent pick the stale child names
     * vanish while picked levels keep their text.
     */
    public void updatacityAndProvinceAndCounty() {
        // The cast unboxes the tag, so this needs the tags set by initActionBar first; a null tag
        // would throw a NullPointerException here.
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

        inintProvince();
        inintSaveAddrees();
        inintdeletAddress();
    }

    private void inintdeletAddress() {
        mTvDeleteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a toast and closes the screen; nothing else is done on delete in this
                // code.
                Toast.makeText(MallAddNewAddressActivity.this, "删除数据成功", Toast.LENGTH_LONG).show();
                MallAddNewAddressActivity.this.finish();
            }
        });
    }

    private void inintSaveAddrees() {
        /**
         * 保存前校验输入
         */
        mSaveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The checks run in screen order and stop at the first failure, so only one toast
                // appears per tap, e.g. with an empty name and empty phone only the name message
                // is shown.
                if (TextUtils.isEmpty(mShopPeopleName.getText().toString())) {
                    Toast.makeText(MallAddNewAddressActivity.this, "收货人姓名不能为空！", Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(mShopPhoneNumber.getText()))  {
                    Toast.makeText(MallAddNewAddressActivity.this, "收货人手机号不能为空", Toast.LENGTH_LONG).show();
                }else if (!(boolean) mTvProvince.getTag()) {
                    Toast.makeText(MallAddNewAddressActivity.this, "请重新选择省份", Toast.LENGTH_LONG).show();
                } else if (!(boolean) mTvCity.getTag()) {
                    Toast.makeText(MallAddNewAddressActivity.this, "请重新选择城市", Toast.LENGTH_LONG).show();
                } else if (!(boolean) mTvcounty.getTag()) {
                    Toast.makeText(MallAddNewAddressActivity.this, "请重新选择县区", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(mDetailsAddress.getText())) {
                    Toast.makeText(MallAddNewAddressActivity.this, "详细地址不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // Every check passed, so the screen closes after the toast.
                    Toast.makeText(MallAddNewAddressActivity.this, "添加成功 我还没有回传数据", Toast.LENGTH_LONG).show();
                    MallAddNewAddressActivity.this.finish();
                }
            }
        });
    }

    private void inintProvince() {
        mTvProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers a popup that has not been built yet and the isShowing
                // check keeps a second tap from showing it twice; the popup is centred over the
                // topLayout view.
                if (mProvicePopuwindow != null && !mProvicePopuwindow.isShowing()) {
                    mProvicePopuwindow.showAtLocation(findViewById(R.id.topLayout), Gravity.CENTER, 0, 0);
                }

            }
        });

        mTvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a province pick has built the city popup.
                if (mCityPopuWindow != null && !mCityPopuWindow.isShowing()) {
                    mCityPopuWindow.showAtLocation(findViewById(R.id.topLayout), Gravity.CENTER, 0, 0);
                }

            }
        });

        mTvcounty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing until a city pick has built the county popup, and again after each
                // province pick sets it to null.
                if (mCountyPopuWindow != null && !mCountyPopuWindow.isShowing()) {
                    mCountyPopuWindow.showAtLocation(findViewById(R.id.topLayout), Gravity.CENTER, 0, 0);
                }
            }
        });
    }
}
