/*
 * Shows the current user's name, mobile number and head image during a remote session and lets the
 * user save a new name. onCreate checks the IDLE state, registers a watcher, then builds the title
 * bar. That step in turn looks up the views and loads the user info, and the listeners are
 * attached afterwards. The head image comes from BitmapCache, or starts as the default face while
 * ImageLoader fetches it. saveName sends a ContactInfo with only the name filled in.
 */
package com.syvaria.family.ui.remoting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.image.BitmapCache;
import com.syvaria.family.image.ImageLoader;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.model.BizState;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.util.Logger;
import com.syvaria.family.ui.base.BaseActivity3;
import com.syvaria.family.ui.widget.TitleBar;

public class RemoteMyInfoActivity extends BaseActivity3 {
    static final Logger logger = Logger.getLogger("MyInfoActivity");

    private TitleBar titleBar;
    private TextView mobileText;

    EditText nameInput = null;
    private View okButton = null;
    private View cancelButton = null;
    View buttonLayout = null;
    View focusView = null;

    private ImageView headImage = null;

    private IRemoteChildBizWatcher bizWatcher;

    public RemoteMyInfoActivity() {
        // Created once so the same watcher is added in onCreate and removed in onDestroy.
        this.bizWatcher = new MyInfoBizWatcher(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.setContentView(R.layout.act_remote_my_info);

        BizState state = BizManager.getInstance().getState();
        // An IDLE state closes the screen before the watcher or any views are set up.
        if (state == BizState.IDLE) {
            finish();
            return;
        }

        BizManager.getInstance().addWatcher(bizWatcher);

        // Title bar setup also finds the views and loads user data, so bindListeners must come
        // after it; it needs nameInput and both buttons.
        this.prepareViews();

        this.initTitleBar();
        this.bindListeners();
    }

    private void prepareViews() {
    }

    private void initTitleBar() {
        this.titleBar = new TitleBar(getWindow().getDecorView());
        this.titleBar.setTitle(R.string.my_info);
        // Chained here, so view lookup and user loading happen as part of title-bar setup.
        bindViews();
    }

    private void bindViews() {
        this.nameInput = (EditText)this.findViewById(R.id.text_my_info_name);
        this.headImage = (ImageView)this.findViewById(R.id.image_my_info_head);
        this.mobileText = (TextView)this.findViewById(R.id.text_my_info_mobile);

        this.okButton = this.findViewById(R.id.btn_ok);
        this.cancelButton = this.findViewById(R.id.btn_cancel);

        this.buttonLayout = this.findViewById(R.id.layout_btns);
        this.focusView = this.findViewById(R.id.linearLayout_focus);

        // This may call finish when there is no current user. onCreate still goes on to attach
        // listeners to the views found above.
        this.loadUserInfo();
    }

    private void bindListeners() {
        this.nameInput.setOnFocusChangeListener(new NameFocusListener(this));
        this.okButton.setOnClickListener(new OkClickListener(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        logger.debug("onResume");
    }

    private void loadUserInfo() {
        ContactInfo userInfo = BizManager.getInstance().getUserManager().getCurrentUser();
        // Without a current user there is nothing to show, so the screen closes.
        if (userInfo == null) {
            finish();
            return;
        }

        this.nameInput.setText(userInfo.name);
        this.mobileText.setText(userInfo.mobile);

        // A null or empty URL goes straight to the default face with no load attempt.
        if (userInfo.headUrl != null && userInfo.headUrl.length() > 0) {
            Bitmap bmp = BitmapCache.get(userInfo.headUrl);
            // On a cache miss, the default face shows first and the real image is fetched in the
            // background.
            if (bmp == null) {
                this.headImage.setImageResource(R.drawable.ico_def_contact_face);
                loadHeadImage(userInfo.headUrl, this.headImage);
            } else {
                this.headImage.setImageBitmap(bmp);
            }
        } else {
            this.headImage.setImageResource(R.drawable.ico_def_contact_face);
        }
    }

    private void loadHeadImage(String headUrl, ImageView imgView) {
        // The callback is given the URL and the target view, so the result can be applied to that
        // view.
        ImageLoader.getInstance().load(headUrl, new HeadLoadCallback(this, headUrl, imgView));
    }

    final void saveName(String name) {
        // A fresh ContactInfo carries only the name; every other field keeps its default value.
        ContactInfo saveData = new ContactInfo();
        saveData.name = name;
        BizManager.getInstance().getUserManager().saveUser(saveData);
    }

    @Override
    public void onDestroy() {
        BizManager.getInstance().removeWatcher(bizWatcher);
        super.onDestroy();
    }

    public static void start(Context context, long id) {
        Intent intent = new Intent(context, RemoteMyInfoActivity.class);
        // The id is sent as the "user_id" extra.
        intent.putExtra("user_id", id);
        context.startActivity(intent);
    }
}
