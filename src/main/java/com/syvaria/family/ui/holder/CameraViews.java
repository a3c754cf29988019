package com.syvaria.family.ui.holder;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;

public class CameraViews {
    public final SurfaceView surfaceView;
    public final View squarePanel;
    public final View focusView;
    public final TextView tipText;
    public final View shutterButton;
    public final View switchButton;
    public final View flashButton;

    public CameraViews(View root) {
        surfaceView = (SurfaceView) root.findViewById(R.id.surface_camera);
        squarePanel = root.findViewById(R.id.layout_camera_preview_frame);
        focusView = root.findViewById(R.id.layout_camera_focus_rect);
        tipText = (TextView) root.findViewById(R.id.text_camera_tip);
        shutterButton = root.findViewById(R.id.btn_camera_capture);
        switchButton = root.findViewById(R.id.btn_camera_toggle);
        flashButton = root.findViewById(R.id.btn_camera_flashlight);
    }
}
