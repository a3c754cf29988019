/*
 * Holds direct references to the camera screen's widgets, looked up once from an inflated layout
 * so the rest of the screen can use them without repeated lookups.
 */
package com.syvaria.contact.ui.camera;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvaria.family.R;

public class CameraViewModel
{
    public SurfaceView surface_camera;
    public ImageButton btn_camera_toggle;
    public ImageButton btn_camera_flashlight;
    public ImageButton btn_camera_capture;
    public RelativeLayout layout_camera_surface;
    public TextView text_camera_focus;
    public View layout_camera_focus_rect;
    public TextView text_camera_tip;
    public View layout_camera_preview_frame;

    /**
     * Takes the root view whose layout holds every listed id. A missing id leaves that field null,
     * and an id bound to another widget type fails the cast with a ClassCastException.
     */
    public CameraViewModel(View view)
    {
        surface_camera = (SurfaceView) view.findViewById(R.id.surface_camera);
        btn_camera_toggle = (ImageButton) view.findViewById(R.id.btn_camera_toggle);
        btn_camera_flashlight = (ImageButton) view.findViewById(R.id.btn_camera_flashlight);
        btn_camera_capture = (ImageButton) view.findViewById(R.id.btn_camera_capture);
        layout_camera_surface = (RelativeLayout) view.findViewById(R.id.layout_camera_surface);
        text_camera_focus = (TextView) view.findViewById(R.id.text_camera_focus);
        layout_camera_focus_rect = view.findViewById(R.id.layout_camera_focus_rect);
        text_camera_tip = (TextView) view.findViewById(R.id.text_camera_tip);
        layout_camera_preview_frame = view.findViewById(R.id.layout_camera_preview_frame);
    }
}
