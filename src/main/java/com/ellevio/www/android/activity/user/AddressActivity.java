/*
 * Collects a shipping contact (name, phone, region and street address), prefills it from the
 * address held by SeqIdUtils, and on confirm saves a new AddressBean back there. The region label
 * and the int codes in regionCodes are always set together: afterInit sets them from the stored
 * bean, and the CityPickerPopup callback sets them through updateArea. The confirm handler copies
 * up to three of those codes into the province, city and region fields. When a stored address
 * exists, the picker is given its codes.
 */
package com.ellevio.www.android.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.user.AddressBean;
import com.ellevio.www.android.frame.config.AppConfig;
import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.picker.city.CityPickerPopup;
import com.ellevio.www.android.frame.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class AddressActivity extends BaseActivity {

    private EditText nameField;
    private EditText phoneField;
    private TextView areaView;
    private EditText detailAddressField;
    private TextView confirmView;

    /**
     * Set from SeqIdUtils in afterInit. It is null when nothing is stored, and then the area click
     * opens the picker without preset codes.
     */
    private AddressBean address;
    /**
     * Holds codes in picker order: index 0 is the province, 1 the city and 2 the region, which is
     * how the confirm handler reads them. The whole array is replaced on each pick or load.
     */
    private int[] regionCodes;

    /**
     * Stores the picked codes and shows the names, each followed by a space. For example, [A, B,
     * C] gives "A B C ". An empty list gives an empty label, which the confirm handler's trimmed
     * check then reports as no area chosen.
     */
    private void updateArea(List<String> list, int... areaCodes) {
        regionCodes = areaCodes;
        String area = "";
        for (int i = 0; i < list.size(); i++) {
            area += list.get(i) + " ";
        }
        if (TextUtils.isEmpty(area)) {
            area = "";
        }
        areaView.setText(area);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("填写快递信息");

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        nameField = findViewById(R.id.et_name);
        phoneField = findViewById(R.id.et_phone);
        areaView = findViewById(R.id.tv_area);
        detailAddressField = findViewById(R.id.et_address);
        confirmView = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each value is trimmed, so input made only of spaces counts as empty in the
                // checks below.
                String name = nameField.getText().toString().trim();
                String phone = phoneField.getText().toString().trim();
                String area = areaView.getText().toString().trim();
                String detailAddress = detailAddressField.getText().toString().trim();

                // Checks run in field order and stop at the first empty field with one toast for
                // it. Nothing is saved until all four fields are filled.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show("请输入姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入手机号");
                } else if (TextUtils.isEmpty(area)) {
                    ToastUtils.show("请选择区域");
                } else if (TextUtils.isEmpty(detailAddress)) {
                    ToastUtils.show("请输入详细地址");
                } else {
                    AddressBean addressBean = new AddressBean();
                    addressBean.name = name;
                    addressBean.phone = phone;
                    addressBean.area = area;
                    addressBean.detailAddress = detailAddress;
                    // Codes are copied only as far as the array reaches. A pick that returns fewer
                    // than three codes leaves the later code fields as a new AddressBean has them.
                    if (regionCodes.length > 0) {
                        addressBean.provinceCode = regionCodes[0];
                    }
                    if (regionCodes.length > 1) {
                        addressBean.cityCode = regionCodes[1];
                    }
                    if (regionCodes.length > 2) {
                        addressBean.regionCode = regionCodes[2];
                    }
                    // Saves through SeqIdUtils, the same store that afterInit reads, then closes
                    // the screen.
                    SeqIdUtils.saveAddress(addressBean);
                    ToastUtils.show("修改成功");
                    finish();
                }
            }
        });

        areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored address the picker gets no preset. Otherwise it gets the flag
                // true and the stored province, city and region codes. Both paths report back
                // through updateArea.
                if (address == null) {
                    CityPickerPopup popup = new CityPickerPopup(AddressActivity.this, new CityPickerPopup
                            .CityPickCallback() {
                        @Override
                        public void onCityPicked(List<String> nameList, int... codes) {
                            updateArea(nameList, codes);
                        }
                    });
                    popup.show();
                } else {
                    CityPickerPopup popup = new CityPickerPopup(AddressActivity.this, true, address.provinceCode,
                            address.cityCode, address.regionCode, new CityPickerPopup.CityPickCallback() {
                        @Override
                        public void onCityPicked(List<String> nameList, int... codes) {
                            updateArea(nameList, codes);
                        }
                    });
                    popup.show();
                }
            }
        });

    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        // Null fields are shown as empty text, so setText never receives null.
        address = SeqIdUtils.getAddress();
        if (address != null) {
            nameField.setText(address.name == null ? "" : address.name);
            phoneField.setText(address.phone == null ? "" : address.phone);
            areaView.setText(address.area == null ? "" : address.area);
            detailAddressField.setText(address.detailAddress == null ? "" : address.detailAddress);
            // keep the saved codes so the address can be confirmed without picking the area again
            regionCodes = new int[]{address.provinceCode, address.cityCode, address.regionCode};
        }

        // Prints each entry name in the cache directory to standard output. dir.list() is called
        // again on every pass.
        File dir = new File(AppConfig.cacheDir);
        for (int i = 0; i < dir.list().length; i++) {
            System.out.println("file===>" + dir.list()[i]);
        }
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_address;
    }
}
