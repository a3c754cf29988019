package com.syvaria.familygallery.ec.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.callback.AlbumEngineCallback;
import com.syvaria.familygallery.ec.interfaces.DataListener;
import com.syvaria.familygallery.ec.manager.AlbumManager;
import com.syvaria.familygallery.ec.model.TitleBarMode;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.ui.adapter.AlbumListAdapter;
import com.syvaria.familygallery.ec.ui.base.TitleBarActivity;
import com.syvaria.familygallery.ec.utils.AlertUtil;
import com.syvaria.library.log.JLogger;

import java.util.List;

/**
 * The albums of the logged-in user. A tap opens the album's timeline, which also takes the photos
 * shared in from another app (extras "SharePhotoPath" / "SharePhotoList", handed on once). The
 * title's right button joins another album by its invite code.
 */
public class AlbumListActivity extends TitleBarActivity {

	private static final int REQUEST_JOIN_ALBUM = 10004;

	private final JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());

	private ListView mLvAlbum;
	private TextView mTvEmpty;
	private AlbumListAdapter mAdapter;
	private DataListener mAlbumListener;

	private boolean mNeedInit;
	private String mSharePath;
	private String mSharePhotoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_list_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		super.initView();
		mLvAlbum = (ListView) findViewById(R.id.lv_album_list);
		mTvEmpty = (TextView) findViewById(R.id.tv_album_list_empty);
	}

	@Override
	public void loadDataAndShowUi() {
		super.loadDataAndShowUi();
		Intent intent = getIntent();
		mNeedInit = intent.getBooleanExtra("needInit", false);
		mSharePath = intent.getStringExtra("SharePhotoPath");
		mSharePhotoList = intent.getStringExtra("SharePhotoList");

		mAdapter = new AlbumListAdapter(this, mLvAlbum);
		mLvAlbum.setAdapter(mAdapter);
		mLvAlbum.setEmptyView(mTvEmpty);
		loadAlbums(mNeedInit);
	}

	@Override
	public void registerListener() {
		super.registerListener();
		mLvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AlbumVO album = (AlbumVO) mAdapter.getItem(position);
				if (album != null) {
					FamilyAlbumActivity.startActivity(AlbumListActivity.this, mSharePath, mNeedInit, album, mSharePhotoList);
					mSharePath = null;
					mSharePhotoList = null;
				}
			}
		});
		getRightInfo().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JoinAlbumActivity.startActivityForResult(AlbumListActivity.this, REQUEST_JOIN_ALBUM);
			}
		});
		mAlbumListener = new DataListener() {
			@Override
			public void onDataChanged() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showAlbums(AlbumManager.getInstance().getAlbumList());
					}
				});
			}
		};
		AlbumManager.getInstance().addListener(mAlbumListener);
	}

	private void loadAlbums(boolean sync) {
		AlbumManager.getInstance().obtainAlbumList(sync, new AlbumEngineCallback<AlbumVO>() {
			@Override
			public void onResult(int status, List<AlbumVO> list) {
				mLogger.debug("obtainAlbumList status=" + status);
				if (status == 4) {
					AlertUtil.showErrorInfo(R.string.sync_data_failed);
				}
				showAlbums(list);
			}
		});
	}

	private void showAlbums(List<AlbumVO> list) {
		mAdapter.setList(list);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_JOIN_ALBUM && resultCode == REQUEST_JOIN_ALBUM) {
			loadAlbums(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The counts of new photos may have changed in a timeline.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		AlbumManager.getInstance().removeListener(mAlbumListener);
		super.onDestroy();
	}

	@Override
	protected TitleBarMode obtainMode() {
		return TitleBarMode.custom()
				.setTitleMode(TitleBarModel.display)
				.setLeftMode(TitleBarModel.gone)
				.setCentreMode(TitleBarModel.visible_tv)
				.setRightMode(TitleBarModel.visible_tv)
				.setBackdropIds(R.drawable.bg_header_orange_sub, R.drawable.bg_header_orange)
				.setCentreTvStr(getString(R.string.family_album_app_name))
				.setRightTvStr(getString(R.string.join_album_title_info))
				.build();
	}

	public static void startActivity(Context ctx, boolean needInit, String sharePath, String sharePhotoList) {
		Intent intent = new Intent(ctx, AlbumListActivity.class);
		intent.putExtra("needInit", needInit);
		intent.putExtra("SharePhotoPath", sharePath);
		intent.putExtra("SharePhotoList", sharePhotoList);
		if (!(ctx instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}
}
