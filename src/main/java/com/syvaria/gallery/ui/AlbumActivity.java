package com.syvaria.gallery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.gallery.R;
import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.familygallery.FamilyGalleryManager;
import com.syvaria.gallery.biz.familygallery.FamilyGalleryService;
import com.syvaria.gallery.biz.interfaces.ResultCallback;
import com.syvaria.gallery.biz.interfaces.DataListener;
import com.syvaria.gallery.biz.manager.GalleryManager;
import com.syvaria.gallery.biz.utils.PreferenceUtil;
import com.syvaria.gallery.biz.vo.Group;
import com.syvaria.gallery.biz.vo.GroupDir;
import com.syvaria.gallery.ui.adapter.AlbumAdapter;
import com.syvaria.gallery.ui.vo.HeaderHolder;
import com.syvaria.gallery.utils.TransparentBackgroundUtil;
import com.syvaria.gallery.utils.UiUtil;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.ui.SyvariaBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's home screen: the list of albums (My Photos, My Videos, the family album and the
 * folder of other albums), or, with the extra "GroupDir", the albums of that folder. A tap opens
 * the album's grid; the family album's row opens the family album, with the cover that its service
 * gives. With ACTION_GET_CONTENT / ACTION_PICK (or the extra "get_content") it is a
 * picker, and the picked item's Uri is handed back to the caller.
 */
public class AlbumActivity extends SyvariaBaseActivity
{
    private final JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());

    private static final int ACTIVITY_RESULT_PICK = 1;

    private ListView mListView;
    private TextView mTvEmpty;
    private AlbumAdapter mAdapter;
    private DataListener mListener;

    private GroupDir mGroupDir;
    private boolean mIsGetContent;
    private boolean mIsVideo;
    private int mIncludeType = 3;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syvaria_act_album);
        TransparentBackgroundUtil.setTransparent(this);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        mIsGetContent = intent.getBooleanExtra("get_content", false)
                || Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action);
        mIsVideo = intent.getBooleanExtra("is_video", type != null && type.startsWith("video/"));
        mIncludeType = intent.getIntExtra("extra_type", mIsGetContent ? (mIsVideo ? 2 : 1) : 3);
        mGroupDir = (GroupDir) intent.getSerializableExtra("GroupDir");

        HeaderHolder header = new HeaderHolder(getWindow().getDecorView());
        header.tvTitle.setText(mGroupDir != null ? mGroupDir.title : getString(R.string.album));
        UiUtil.processHeader(header);

        mListView = (ListView) findViewById(R.id.listview);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mListView.setEmptyView(mTvEmpty);
        mAdapter = new AlbumAdapter(this, mListView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Group group = (Group) mAdapter.getItem(position);
                if (group != null)
                    openGroup(group);
            }
        });

        mListener = new DataListener()
        {
            @Override
            public void onDataChanged()
            {
                loadData();
            }
        };
        GalleryManager.getInstance().addListener(mListener);
        loadData();
    }

    /**
     * The groups are read on the executor (the first read indexes the media); the list is updated
     * on the main thread.
     */
    private void loadData()
    {
        AppHelper.getExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                GalleryManager manager = GalleryManager.getInstance();
                manager.initialize();
                final List<Group> groups = new ArrayList<Group>();
                if (mGroupDir != null)
                {
                    GroupDir dir = findGroupDir(manager, mGroupDir);
                    List<Group> children = dir.getGroups();
                    if (children != null)
                        groups.addAll(children);
                }
                else
                {
                    groups.addAll(manager.getMainGroups(mIncludeType));
                    List<GroupDir> dirs = manager.getGroupDirs(mIncludeType);
                    if (dirs != null)
                    {
                        for (GroupDir dir : dirs)
                        {
                            List<Group> children = dir.getGroups();
                            if (children != null && !children.isEmpty())
                                groups.add(dir);
                        }
                    }
                }
                for (Group g : groups)
                    manager.loadTypical(g);
                mLogger.debug("loadData groups=" + groups.size());
                AppHelper.getMainHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mAdapter.setList(groups);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * The folder as the manager holds it now; the one from the intent is a copy made when it was
     * sent.
     */
    private static GroupDir findGroupDir(GalleryManager manager, GroupDir dir)
    {
        List<GroupDir> dirs = manager.getGroupDirs();
        if (dirs != null)
        {
            for (GroupDir d : dirs)
            {
                if (d.equals(dir))
                    return d;
            }
        }
        return dir;
    }

    private void openGroup(Group group)
    {
        Intent intent = new Intent();
        if (GalleryManager.isFamilyGallery(group))
        {
            intent.setAction(FamilyGalleryService.INTENT_ACTION_FAMILY_GALLERY_LUNCH);
            intent.setPackage(getPackageName());
            try
            {
                startActivity(intent);
            }
            catch (Exception e)
            {
                mLogger.warn("open family album failed: " + e);
            }
            return;
        }
        if (group instanceof GroupDir)
        {
            intent.setClass(this, AlbumActivity.class);
            intent.putExtra("GroupDir", group);
        }
        else
        {
            intent.setClass(this, PhotoGridActivity.class);
            intent.putExtra("Type", group);
        }
        intent.putExtra("get_content", mIsGetContent);
        intent.putExtra("is_video", mIsVideo);
        intent.putExtra("extra_type", mIncludeType);
        if (mIsGetContent)
        {
            if (group instanceof GroupDir)
                intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, ACTIVITY_RESULT_PICK);
        }
        else
        {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The pick of an album's grid goes straight back to this screen's caller.
        if (requestCode == ACTIVITY_RESULT_PICK && resultCode == RESULT_OK)
        {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        GalleryManager.getInstance().checkMediaChange();
        if (mGroupDir == null)
            loadFamilyGalleryCover();
    }

    /**
     * Asks the family album's service for its newest photo, the cover of the family album's row.
     */
    private void loadFamilyGalleryCover()
    {
        FamilyGalleryManager.getInstance().loadFamilyGalleryPhoto(new ResultCallback<FamilyGalleryManager.ImageResult>()
        {
            @Override
            public void onResult(FamilyGalleryManager.ImageResult result)
            {
                if (result == null || result.getImagePath() == null)
                    return;
                PreferenceUtil.setFamilyGalleryFilePath(result.getImagePath());
                AppHelper.getMainHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        GalleryManager.getInstance().removeListener(mListener);
        super.onDestroy();
    }
}
