package com.syvaria.family.test;

import android.widget.RadioGroup;

import com.syvaria.family.R;
import com.syvaria.family.model.DeviceModel;
import com.syvaria.family.util.BootState;

/**
 * Makes the app behave as on the model chosen.
 */
final class CustomOemTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final TestMainActivity activity;

    CustomOemTypeCheckedListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.custom_oem_type_general) {
            BootState.setCustomDeviceModel(DeviceModel.GENERAL);
        } else if (checkedId == R.id.custom_oem_type_bovo_fm01) {
            BootState.setCustomDeviceModel(DeviceModel.BOVO_FM01);
        } else if (checkedId == R.id.custom_oem_type_shenzhen_tianlai) {
            BootState.setCustomDeviceModel(DeviceModel.PRESET_SHENZHEN_TIANLAI);
        }
    }
}
