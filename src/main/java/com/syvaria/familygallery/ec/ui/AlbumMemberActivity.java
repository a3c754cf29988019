/*
 * Shows the members of one family album in a list and lets the album's owner remove members from
 * it. onCreate runs initView, then loadDataAndShowUi, which reads the album from the intent and
 * binds an adapter to mUserInfos, then registerListener, which continues only for a logged-in
 * user. refreshData asks AlbumMemberEngine for members and rebuilds mUserInfos in place with the
 * current user first, then the album's own members, then everyone else. A watcher on the member
 * list calls refreshData again when it changes. mSelectType switches the screen between invite
 * mode and delete mode, and a kick goes through a confirm dialog and a GalleryBiz request guarded
 * by mIsDeleting.
 */
package com.syvaria.familygallery.ec.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.syvaria.component.widget.SyvariaAlertDialog;
import com.syvaria.component.widget.SyvariaMenuDialog;
import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.familygallery.biz.UserBiz;
import com.syvaria.familygallery.biz.WatcherManager;
import com.syvaria.familygallery.biz.db.model.UserInfo;
import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.callback.AlbumEngineCallback;
import com.syvaria.familygallery.ec.engine.biz.AlbumMemberEngine;
import com.syvaria.familygallery.ec.manager.UserMgr;
import com.syvaria.familygallery.ec.model.TitleBarMode;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.model.biz.UserVO;
import com.syvaria.familygallery.ec.ui.adapter.AlbumMemberAdapter;
import com.syvaria.familygallery.ec.ui.base.TitleBarActivity;
import com.syvaria.familygallery.ec.utils.AlertUtil;
import com.syvaria.familygallery.ec.utils.ToastUtil;
import com.syvaria.familygallery.ec.widget.FamilyAlbumLoadDialog;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.IDataWatcher;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AlbumMemberActivity extends TitleBarActivity {

    private ListView mLvMember = null;
    private AlbumMemberAdapter mAdapter = null;
    private Button mBtnBottom = null;
    /**
     * The adapter is built over this list, and refreshData clears and refills this same instance
     * instead of reassigning it, then calls notifyDataSetChanged. Row clicks read it by position.
     */
    private List<UserVO> mUserInfos = new ArrayList<UserVO>();
    private AlbumVO mAlbumVO = null;
    private SyvariaMenuDialog mMenuDialog = null;
    private SyvariaProgressDialog mProgressDialog = null;
    private SyvariaAlertDialog mDelAlertDialog = null;
    private FamilyAlbumLoadDialog mLoadDialog = null;

    private JLogger mLogger = JLogger.getLogger(this.getClass().getSimpleName());

    private IDataWatcher mMemberListWatcher = null;

    /**
     * SelectType.NULL is the normal mode and SelectType.DELETE is member selection for kicking. It
     * decides what the bottom button does, how row clicks behave and what back does.
     */
    private int mSelectType = SelectType.NULL;

    /**
     * kick sets this with compareAndSet and the kick callback clears it on both success and
     * failure, so a second confirm while a request is pending sends nothing.
     */
    private final AtomicBoolean mIsDeleting = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.album_member_layout);

        initView();
        loadDataAndShowUi();
        // loadDataAndShowUi calls finish() when the extra is missing but does not return. This
        // check keeps registerListener from calling mAlbumVO.getOwner() on null.
        if (mAlbumVO == null) {
            return;
        }
        registerListener();
    }

    @Override
    public void initView() {
        super.initView();
        
        mLvMember = (ListView) findViewById(R.id.lv_album_member_member);
        mBtnBottom = (Button) findViewById(R.id.btn_bottom);
    }

    @Override
    public void loadDataAndShowUi() {
        super.loadDataAndShowUi();
        // The key "album" matches the one written by startActivity and startActivityForResult.
        mAlbumVO = (AlbumVO) getIntent().getSerializableExtra("album");
        if (mAlbumVO == null) {
            finish();
        }
        mLogger = JLogger.getLogger(this.getClass().getSimpleName());

        mLoadDialog = new FamilyAlbumLoadDialog(mContext);
        mLoadDialog.setMessage(getString(R.string.family_album_load_member_info));

        mAdapter = new AlbumMemberAdapter(mContext, mInflater, mUserInfos);
        mLvMember.setAdapter(mAdapter);
    }

    @Override
    public void registerListener() {
        super.registerListener();

        // Everything below needs a login user with a positive id; otherwise the screen closes.
        UserVO ui = UserMgr.genLoginUser();
        if (ui != null && ui.getUserId() > 0) {
            long albumUserId = 0;
            UserVO owner = mAlbumVO.getOwner();
            if (owner != null) {
                albumUserId = owner.getUserId();
            }
            // The menu is shown only to the album owner. For example, owner id 42 and login id 42
            // show it. A null owner leaves albumUserId at 0, so the menu is hidden.
            if (albumUserId != 0 && albumUserId == ui.getUserId()) {
                getRightMenu().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenuDialog();
                    }
                });
                getRightMenu().setVisibility(View.VISIBLE);
            } else {
                getRightMenu().setVisibility(View.GONE);
            }
            mBtnBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In delete mode the bottom button confirms a kick; in any other mode it opens
                    // the invite screen.
                    switch (mSelectType) {
                    case SelectType.DELETE:
                        onDelClick();
                        break;
                    case SelectType.NULL:
                    default:
                        onInvite();
                        break;
                    }
                }
            });
            // Later change notifications reload with needSync false. The watcher is unregistered
            // in onDestroy.
            mMemberListWatcher = new IDataWatcher() {
                @Override
                public void onChanged() {
                    refreshData(false);
                }
            };
            WatcherManager.getInstance().registerWatcher(WatcherManager.WatchType.GALLERY_MEMBER_LIST_WATCHER, mMemberListWatcher);
            // The first load passes needSync true, unlike watcher and post-kick reloads.
            refreshData(true);
            
            mLvMember.setOnItemClickListener(new AlbumMemberItemClickListener());
        } else {
            finish();
        }
    }

    /**
     * Status 1 shows the load dialog, and any other status hides it. Statuses 5, 2 and 4 leave the
     * current list untouched. Every other status with non-null infos rebuilds the list.
     */
    private void refreshData(boolean needSync) {
        AlbumMemberEngine.getInstance().obtainAlbumMember(mAlbumVO, needSync, 
                new AlbumEngineCallback<UserVO>() {
            @Override
            public void onResult(int status, List<UserVO> infos) {
                // status 1: still loading
                if (status == 1) {
                    if (mLoadDialog != null && !mLoadDialog.isShowing()) {
                        mLoadDialog.show();
                    }
                } else {
                    if (mLoadDialog != null && mLoadDialog.isShowing()) {
                        mLoadDialog.dismiss();
                    }

                    if (status != 5 
                            && status != 2
                            && status != 4) {
                        if (infos == null) {
                            return;
                        }
                        mLogger.debug(" Obtain AlbumMember Size : " + infos.size());
                        mUserInfos.clear();
                        // The row order is the login user, then members whose related id equals
                        // the gallery id, then the rest. For example, with gallery id 7, login id
                        // 3 and infos [A(id 3, rel 7), B(id 5, rel 7), C(id 9, rel 2)], the list
                        // becomes [self, B, C]. The self row comes from UserMgr while both filters
                        // drop the id from UserBiz, so the user appears once only when both give
                        // the same id.
                        mUserInfos.add(obtainSelf());
                        mUserInfos.addAll(obtainElder(infos));
                        mUserInfos.addAll(obtainOther(infos));
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private UserVO obtainSelf() {
        return UserMgr.genLoginUser();
    }

    /**
     * Keeps members whose related id equals this album's gallery id. Members with the UserBiz
     * login user's id are left out because that user is added separately at the top. If no login
     * user is found, the id is 0 and only members with id 0 are dropped.
     */
    private List<UserVO> obtainElder(List<UserVO> infos) {
        long galleryId = 0;
        AlbumVO ai = mAlbumVO;
        if (ai != null) {
            galleryId = ai.getGalleryId();
        }
        long userId = 0;
        UserInfo ui = UserBiz.getInstance().getLoginUser();
        if (ui != null) {
            userId = ui.userId;
        }
        List<UserVO> elderInfos = new ArrayList<UserVO>();
        for (UserVO item : infos) {
            if (item.getUserId() != userId && item.getRelatedId() == galleryId) {
                elderInfos.add(item);
            }
        }
        return elderInfos;
    }

    /**
     * This is the complement of obtainElder: members whose related id differs from the gallery id,
     * again without the login user. Together the two lists hold every fetched member except that
     * user, each in fetch order.
     */
    private List<UserVO> obtainOther(List<UserVO> infos) {
        long galleryId = 0;
        AlbumVO ai = mAlbumVO;
        if (ai != null) {
            galleryId = ai.getGalleryId();
        }
        long userId = 0;
        UserInfo ui = UserBiz.getInstance().getLoginUser();
        if (ui != null) {
            userId = ui.userId;
        }
        List<UserVO> otherInfos = new ArrayList<UserVO>();
        for (UserVO item : infos) {
            if (item.getUserId() != userId && item.getRelatedId() != galleryId) {
                otherInfos.add(item);
            }
        }
        return otherInfos;
    }

    private void onInvite() {
        InviteFolkActivity.startActivity(this, mAlbumVO);
    }

    @Override
    protected TitleBarMode obtainMode() {
        // The right side is an icon button used as the owner's menu. registerListener and show
        // decide later whether it is visible.
        return TitleBarMode.custom()
                .setTitleMode(TitleBarModel.display)
                .setLeftMode(TitleBarModel.gone)
                .setCentreMode(TitleBarModel.visible_tv)
                .setRightMode(TitleBarModel.visible_iv)
                .setBackdropIds(
                        R.drawable.bg_header_orange_sub,
                        R.drawable.bg_header_orange)
                .setCentreTvStr(
                        getString(R.string.album_memeber_title_info))
                .setRightIvIds(
                        R.drawable.family_album_title_menu_button_icon)
                .build();
    }

    @Override
    protected void onDestroy() {
        // The load dialog is dismissed and cleared before the base class is destroyed, so a late
        // engine callback finds mLoadDialog null and skips it.
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
        mLoadDialog = null;
        WatcherManager.getInstance().unregisterWatcher(WatcherManager.WatchType.GALLERY_MEMBER_LIST_WATCHER, mMemberListWatcher);
        super.onDestroy();
    }

    /**
     * It passes the album under "album", which loadDataAndShowUi reads back.
     */
    public static void startActivity(Activity act, AlbumVO albumVO) {
        Intent intent = new Intent(act, AlbumMemberActivity.class);
        intent.putExtra("album", albumVO);
        act.startActivity(intent);
    }

    public static void startActivityForResult(Activity act, int requestCode, AlbumVO albumVO) {
        Intent intent = new Intent(act, AlbumMemberActivity.class);
        intent.putExtra("album", albumVO);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * The menu has two entries. The kick entry puts the screen into delete mode, and the cancel
     * entry only closes the menu.
     */
    private void initMenuDialog() {
        mMenuDialog = new SyvariaMenuDialog(this);
        
        mMenuDialog.addMenuItem(getString(R.string.kick_member), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelect(SelectType.DELETE);
            }
        });
        mMenuDialog.addMenuItem(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMenuDialog();
            }
        });
    }

    private void initProgressDialog() {
        mProgressDialog = new SyvariaProgressDialog(this);
        // The progress dialog cannot be cancelled by back or an outside touch. It goes away only
        // when the kick callback calls dismissProgressDialog.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.kicking));
    }

    /**
     * The confirm text uses only the first selected member's nickname, matching kick, which
     * removes only that member. On an empty selection it shows a toast and returns before create,
     * so mDelAlertDialog stays null after showDelAlertDialog cleared it.
     */
    private void initDelAlertDialog() {
        List<UserVO> list = mAdapter.getSelectedList();
        if (list == null || list.isEmpty()) {
            ToastUtil.showTimeShort(R.string.please_select_member);
            return;
        }

        UserVO user = list.get(0);
        if (user == null) {
            ToastUtil.showTimeShort(R.string.please_select_member);
            return;
        }
        String name = user.getNickName();

        SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
        builder.setContent(String.format(getString(R.string.kick_alert), name));
        builder.setButtonOK(getString(R.string.kick), new SyvariaAlertDialog.IDialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                // The dialog is closed before the request starts so that the progress dialog shown
                // by kick is not stacked under it.
                dismissDelAlertDialog();
                kick();
            }
        });
        builder.setButtonCancel(getString(R.string.cancel), null);
        mDelAlertDialog = builder.create();
    }

    /**
     * Each show method first dismisses and clears the previous instance, then builds a new one.
     * The dialog field always holds at most one live dialog.
     */
    private void showMenuDialog() {
        dismissMenuDialog();
        initMenuDialog();
        AlertUtil.showDialog(mMenuDialog);
    }

    private void dismissMenuDialog() {
        AlertUtil.dismissDialog(mMenuDialog);
        mMenuDialog = null;
    }

    private void showProgressDialog() {
        dismissProgressDialog();
        initProgressDialog();
        AlertUtil.showDialog(mProgressDialog);
    }

    private void dismissProgressDialog() {
        AlertUtil.dismissDialog(mProgressDialog);
        mProgressDialog = null;
    }

    private void showDelAlertDialog() {
        dismissDelAlertDialog();
        initDelAlertDialog();
        AlertUtil.showDialog(mDelAlertDialog);
    }

    private void dismissDelAlertDialog() {
        AlertUtil.dismissDialog(mDelAlertDialog);
        mDelAlertDialog = null;
    }

    /**
     * The mode is stored first because show reads mSelectType to pick the title, menu and button
     * state.
     */
    private void toggleSelect(int selectType) {
        mSelectType = selectType;
        if (mAdapter != null) {
            mAdapter.toggleSelect(selectType);
        }
        show();

    }

    /**
     * Delete mode retitles the screen, hides the menu and turns the bottom button into the kick
     * confirm. Normal mode also clears the adapter's selection so that old picks do not carry into
     * the next delete session.
     */
    private void show() {
        switch (mSelectType) {
        case SelectType.DELETE:
            getTvCenterInfo().setText(R.string.select_memeber);
            getRightMenu().setVisibility(View.GONE);
            mBtnBottom.setText(R.string.confirm_kick);
            mBtnBottom.setBackgroundResource(R.drawable.selector_btn_orange1);
            break;
        case SelectType.NULL:
        default:
            if (mAdapter != null) {
                mAdapter.clearSelectedList();
            }
            getTvCenterInfo().setText(R.string.album_memeber_title_info);
            getRightMenu().setVisibility(View.VISIBLE);
            mBtnBottom.setText(R.string.invite_folk_title_info);
            mBtnBottom.setBackgroundResource(R.drawable.confirm_button_selector);
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // In delete mode, back leaves selection mode instead of closing the screen.
        if (mSelectType != SelectType.NULL) {
            toggleSelect(SelectType.NULL);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The selection is checked here so that an empty pick gets a toast instead of a confirm
     * dialog.
     */
    private void onDelClick() {
        List<UserVO> list = mAdapter.getSelectedList();
        if (list == null || list.isEmpty()) {
            ToastUtil.showTimeShort(R.string.please_select_member);
            return;
        } else {
            showDelAlertDialog();
        }
    }

    /**
     * The selection is read again at confirm time, and only its first member is kicked. The
     * ProtResultModel status 1 means success here. Any other status logs a warning, shows the
     * failure toast and keeps delete mode so the user can retry.
     */
    private void kick() {
        List<UserVO> list = mAdapter.getSelectedList();
        if (list == null || list.isEmpty()) {
            ToastUtil.showTimeShort(R.string.please_select_member);
            return;
        }
        UserVO user = list.get(0);
        if (user == null) {
            ToastUtil.showTimeShort(R.string.please_select_member);
            return;
        }
        if (!mIsDeleting.compareAndSet(false, true)) {
            return;
        }
        showProgressDialog();
        long uid = user.getUserId();
        GalleryBiz.getInstance().asyncKickMemberGallery(mAlbumVO.getGalleryId(), 
                uid, new IAsyncCallback<ProtResultModel>() {
            @Override
            public void onResult(final ProtResultModel value) {
                dismissProgressDialog();
                if (value.status != 1) {
                    mLogger.warn(" Kick Member Error, Status : " + value.status);
                    makeText(getString(R.string.kick_member_failure_hint_info), Toast.LENGTH_SHORT);
                    mIsDeleting.set(false);
                    return;
                }
                makeText(getString(R.string.kick_member_succeed_hint_info), Toast.LENGTH_SHORT);
                mIsDeleting.set(false);
                // After a success the screen returns to normal mode, which also clears the
                // selection. It then reloads without a sync so the kicked member drops out of the
                // list.
                toggleSelect(SelectType.NULL);
                refreshData(false);
            }
        });
    }

    /**
     * In delete mode a tap toggles the row's selection through the adapter. In normal mode the
     * tapped row is read from mUserInfos at the same position.
     */
    private final class AlbumMemberItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mSelectType != SelectType.NULL) {
                if (mAdapter != null) {
                    mAdapter.onSelect(view, position);
                }
            } else {
                UserVO user = mUserInfos.get(position);
                if (user != null) {
                    long userId = 0;
                    UserInfo ui = UserBiz.getInstance().getLoginUser();
                    if (ui != null) {
                        userId = ui.userId;
                    }
                    // Only the row of the UserBiz login user opens the photo manager. Other
                    // rows do nothing.
                    if (user.getUserId() == userId) {
                        PhotoManagerActivity.startActivity(AlbumMemberActivity.this, mAlbumVO);
                    }
                }
            }
        }
    }

    /**
     * These are plain int constants used as the mSelectType values. NULL is the initial mode and
     * the fallback in every switch.
     */
    public static class SelectType {
        public static final int NULL = 0;
        public static final int DELETE = 1;
    }
}
