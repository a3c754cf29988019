/*
 * Lays out the launcher's paged home screens and handles dragging items between them. loadScreens
 * rebuilds one CellScreen per screen id from LauncherBiz and keeps mScreenIds and mScreenIdMap in
 * step, so every id-to-index lookup here depends on the last reload. In edit mode an extra "new
 * screen" page is added at the end, and dropping onto it first creates a real screen through
 * insertNewScreen. As both drag source and drop target, startDrag records mDragInfo, the
 * DragController then drives onDragEnter/onDragOver/onDrop, and onDropCompleted finishes and
 * clears that state. Icon updates and removals find views by scanning each CellLayout's children
 * and matching their ItemInfo tags.
 */
package com.syvaria.home.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.collection.LongSparseArray;

import com.syvaria.common.util.ToastUtil;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.LauncherBiz;
import com.syvaria.home.biz.LauncherDB;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherAppInfo;
import com.syvaria.home.biz.model.LauncherContactInfo;
import com.syvaria.home.biz.model.LauncherFolderInfo;
import com.syvaria.home.biz.model.LauncherGadgetInfo;
import com.syvaria.home.biz.model.LauncherShortcutInfo;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Workspace extends DragableScreenView implements DropTarget, DragSource
{
    private static final JLogger logger = JLogger.getLogger("Workspace");

    public final static float SCREEN_SCALE_RATO = 0.89f;
    /**
     * Duration passed to animateDragViewIntoPosition when a drag view settles back into its cell;
     * onDropCompleted also uses it for successful drops in edit mode.
     */
    public final static int ADJACENT_SCREEN_DROP_DURATION = 300;

    private LayoutInflater mInflater;

    private Launcher mLauncher;

    private DragController mDragController;

    /**
     * Compared against Launcher.DEFINE_EDITING_STATE_NORMAL by setEditMode and isInEditMode;
     * equality is what this class treats as "editing".
     */
    private int mInEditingMode;

    /**
     * Cell being dragged out of this workspace, together with its source screen id. startDrag sets
     * it and onDropCompleted clears it, so it is non-null only while a drag started here is
     * running.
     */
    private CellLayout.CellInfo mDragInfo;

    /**
     * Screen id to page index, rebuilt together with mScreenIds on every loadScreens; a missing id
     * reads as -1 through getScreenIndexById.
     */
    private LongSparseArray<Integer> mScreenIdMap = new LongSparseArray();
    private ArrayList<Long> mScreenIds = new ArrayList<Long>();

    /**
     * Screen id under the drag during the last onDragEnter/onDragOver, so a change of page can
     * send exit/enter events; -1 after onDragExit or when the editing new screen was under the
     * drag.
     */
    private long mLastDragScreenID = -1;

    /**
     * Id of the screen just created by insertNewScreen. loadScreens(false) falls back to it, and
     * then resets it to -1, when the current page reports no screen id.
     */
    private long mNewScreenId;

    /**
     * Extra page offered in edit mode for dropping items onto a screen that doesn't exist yet; its
     * visibility (VISIBLE or GONE) also records whether it is attached as the last page.
     */
    private CellScreen mEditingNewScreenRight = null;

    public Workspace(Context context, AttributeSet attrs)
    {
        // Children are not clipped, so views such as the drag feedback or promo badge can draw
        // outside a page's bounds.
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        this.setClipChildren(false);

        setPadding(0, 0, 0, 0);
        setScrollWholeScreen(true);
        setSeekPointResource(R.drawable.workspace_seekpoint_selector);
        setScreenGap(mContext.getResources().getDimensionPixelOffset(R.dimen.workspace_screen_gap));

        // The seek bar (page indicator) is placed centred at the bottom, with its height taken
        // from the workspace_bottom_height dimension.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.height = getContext().getResources().getDimensionPixelSize(R.dimen.workspace_bottom_height);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        setSeekBarPosition(lp);
        setOvershootTension(0f);
    }

    @Override
    protected void onFinishInflate()
    {
        // Inflated with attachToRoot false so it is not a page until addNewScreenInEditMode adds
        // it; it starts GONE so that method knows it is detached.
        mEditingNewScreenRight = (CellScreen) mInflater.inflate(R.layout.widget_cell_screen, this, false);
        mEditingNewScreenRight.setEditingNewScrenMode();
        mEditingNewScreenRight.setVisibility(GONE);
    }

    /**
     * setLauncher and setDragController need to run before drags or edit-mode changes, since those
     * paths use mLauncher and mDragController without null checks.
     */
    public void setLauncher(Launcher launcher)
    {
        mLauncher = launcher;
    }

    @Override
    public void onPause()
    {
        // Goes over all direct children, not only counted screens, and forwards pause to each
        // CellScreen.
        final int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            final View v = getChildAt(i);
            if (v instanceof CellScreen)
            {
                ((CellScreen) v).onPause();
            }
        }
    }

    @Override
    public void onResume()
    {
        final int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            final View v = getChildAt(i);
            if (v instanceof CellScreen)
            {
                ((CellScreen) v).onResume();
            }
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The drag controller is given the window token only if it was set before the view was
        // attached.
        if (null != mDragController)
        {
            mDragController.setWindowToken(getWindowToken());
        }
    }

    /**
     * Rebuilds every page from LauncherBiz's screen ids, reusing existing CellScreens by screen
     * id. With reset false it tries to keep the current page, or the page of a just-inserted
     * screen. With reset true it jumps to the default page and leaves the editing new screen
     * hidden and detached.
     */
    public void loadScreens(boolean reset)
    {
        long curentId = 0;

        // With reset false the current id is read before the views are torn down; a current id of
        // -1 falls back to mNewScreenId, which is consumed here.
        if (!reset)
        {
            curentId = getCurrentScreenId();
            if (curentId == -1L)
            {
                curentId = mNewScreenId;
                mNewScreenId = -1L;
            }
        }
        mScreenIdMap.clear();
        mScreenIds.clear();

        // 加载信息
        List<Long> screenIds = LauncherBiz.getInstance().getScreenIds();
        // The index stored for each id is its position in mScreenIds, so for ids [10, 20, 30] the
        // map holds 10→0, 20→1, 30→2.
        for (int i = 0; i < screenIds.size(); i++)
        {
            long sid = screenIds.get(i);
            mScreenIdMap.put(sid, mScreenIds.size());
            mScreenIds.add(sid);
        }

        // 重用屏幕布局
        HashMap<Long, CellScreen> reuses = new HashMap<Long, CellScreen>();
        // Existing pages, including the editing new screen if attached, are keyed by their
        // layout's screen id so that matching ids keep their views and state across the rebuild.
        for (int i = (getScreenCount() - 1); i >= 0; i--)
        {
            CellScreen cellScreen = (CellScreen) getScreen(i);
            CellLayout cellLayout = cellScreen.getCellLayout();
            cellLayout.clearAnimation();
            reuses.put(cellLayout.getScreenId(), cellScreen);
        }

        // 移除并重建
        removeScreensInLayout(0, getScreenCount());
        // Pages are created from last to first and each is added at index 0, so the final order
        // matches mScreenIds: for [10, 20, 30] the adds go 30, then 20 before it, then 10 before
        // both.
        for (int i = mScreenIds.size() - 1; i >= 0; i--)
        {
            long sid = mScreenIds.get(i);
            CellScreen cellScreen = reuses.get(sid);
            CellLayout cellLayout;
            // Only new pages need their id, container, long-click listener and edit state set;
            // reused pages already have them.
            if (null == cellScreen)
            {
                cellScreen = (CellScreen) mInflater.inflate(R.layout.widget_cell_screen, this, false);
                cellLayout = cellScreen.getCellLayout();

                cellLayout.setScreenId(sid);
                cellLayout.setContainerId(LauncherDB.Favorites.CONTAINER_DESKTOP);
                cellLayout.setOnLongClickListener(mLongClickListener);
                cellLayout.setEditModeNoAnimation(isInEditMode());
            }
            if (BuildInfo.ENABLE_LAUNCHER_PROMO)
            {
                // The promo view goes on the second page only; any earlier one is removed first so
                // a reused page doesn't end up with two.
                if (i == 1)
                {
                    cellScreen.removeChildByTag("PromoView");
                    View view = mInflater.inflate(R.layout.widget_launcher_promo, this, false);
                    view.setTag("PromoView");
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.RIGHT | Gravity.TOP;
                    cellScreen.addView(view, lp);
                }
            }

            addView(cellScreen, 0);
        }

        // The reset path returns before addNewScreenInEditMode, so the editing page is not added
        // back even in edit mode.
        if (reset)
        {
            setCurrentScreen(getDefaultScreenIndex());
            mEditingNewScreenRight.setVisibility(GONE);
            return;
        }
        else
        {
            // The previous page is restored only if its id still exists after the reload;
            // otherwise the current index is left as it is.
            if (mScreenIdMap.get(curentId, -1) != -1)
            {
                setCurrentScreenById(curentId);
                getCurrentScreen().requestFocus();
            }
        }
        addNewScreenInEditMode();
    }

    public CellScreen getCurrentCellScreen()
    {
        return (CellScreen) getCurrentScreen();
    }

    public CellLayout getCurrentCellLayout()
    {
        CellScreen cellScreen = getCurrentCellScreen();
        if (null == cellScreen)
        {
            return null;
        }
        return cellScreen.getCellLayout();
    }


    public void setCurrentScreenById(long screenId)
    {
        // An unknown id gives index -1, which is clamped to the first page.
        int index = Math.max(0, getScreenIndexById(screenId));
        setCurrentScreen(index);
    }

    public long getCurrentScreenId()
    {
        CellLayout cellLayout = getCurrentCellLayout();
        if (null == cellLayout)
        {
            return -1L;
        }

        return cellLayout.getScreenId();
    }

    public int getDefaultScreenIndex()
    {
        LauncherConfig launcherConfig = LauncherConfig.getInstance();
        long defScreenId = launcherConfig.getDefaultScreen();
        // The default screen's index is clamped into [0, count-1]; an unknown id (-1) or an empty
        // workspace (count-1 = -1) both end up at 0.
        return Math.max(0, Math.min(getScreenIndexById(defScreenId), getScreenCount() - 1));
    }

    public void startLoadAnimation()
    {
        CellLayout cellLayout = getCurrentCellLayout();
        if (null != cellLayout)
        {
            cellLayout.startLoadAnimation();
        }
    }

    /**
     * Logs the request, then delegates; the reload flag is not used.
     */
    public void addInScreen(View view, long screenId, int x, int y, int spanX, int spanY, boolean insert, boolean reload)
    {
        logger.debug("addInScreen view=" + view + " screenid=" + screenId + " x=" + x + " y=" + y + " insert=" + insert);
        addInScreen(view, screenId, x, y, spanX, spanY, insert);
    }

    /**
     * Places a view into the cell grid of the page holding screenId. If the id is unknown it
     * reloads the pages once and gives up silently if the id is still missing.
     */
    private void addInScreen(View view, long screenId, int x, int y, int spanX, int spanY, boolean insert)
    {
        int index = getScreenIndexById(screenId);
        if (index < 0)
        {
            // The screen may not be loaded yet, reload and look again
            loadScreens(false);
            index = getScreenIndexById(screenId);
            if (index < 0)
            {
                return;
            }
        }

        CellLayout cellLayout = getCellLayout(index);
        // Existing layout params are reused with the new cell position and spans; a view without
        // params gets fresh CellLayout params.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
        if (null == lp)
        {
            lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        }
        else
        {
            lp.cellX = x;
            lp.cellY = y;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;

        }

        // insert puts the view first in the layout's child order (index 0); otherwise -1 appends
        // it at the end.
        cellLayout.addView(view, insert ? 0 : -1, lp);

        CellScreen cellScreen = getCellScreen(index);
        cellScreen.updateLayout();
    }

    /**
     * 搜索并更新界面上显示的图标
     */
    public void updateItemPosition(View view)
    {
        // The view's tag must be an ItemInfo. Whatever view currently shows the same item id is
        // taken off its page before this view is added at the item's stored cell, so an item is
        // never shown twice.
        ItemInfo itemInfo = (ItemInfo) view.getTag();
        Pair<CellLayout, View> result = findItemInCellLayout(itemInfo);
        if (null != result)
        {
            CellLayout sourceCellLayout = (CellLayout) result.first;
            sourceCellLayout.removeView(result.second);
        }

        addInScreen(view, itemInfo.screenId, itemInfo.cellX, itemInfo.cellY, itemInfo.spanX, itemInfo.spanY, true);
    }

    public void updateItemInfo(ItemInfo item)
    {
        // Only the first view whose tag has this item's id is refreshed, and it is expected to be
        // an ItemIcon.
        Pair<CellLayout, View> result = findItemInCellLayout(item);
        if (null == result)
        {
            return;
        }

        ItemIcon icon = (ItemIcon) result.second;
        icon.updateInfo(item);
    }

    public CellLayout getCellLayout(int index)
    {
        CellScreen cellScreen = getCellScreen(index);
        if (null != cellScreen)
        {
            return cellScreen.getCellLayout();
        }

        return null;
    }

    public CellScreen getCellScreen(int index)
    {
        // Returns null for pages that are not CellScreens and for whatever getScreen gives for an
        // index out of range.
        View view = getScreen(index);
        if (view instanceof CellScreen)
        {
            return (CellScreen) view;
        }

        return null;
    }

    /**
     * Walks from the page of screenId back toward page 0 and returns true at the first page with a
     * free cell, skipping the screen whose id is 1. Example: ids [1, 5, 7] with 7 full and one
     * free cell on 5 give true at index 1. An unknown id, or reaching index -1, gives false.
     */
    public boolean hasEmptyInFarwardLayout(long screenId)
    {
        int currentIndex = getScreenIndexById(screenId);
        while (true)
        {
            if (currentIndex < 0)
            {
                return false;
            }

            CellLayout cellLayout = getCellLayout(currentIndex);
            if (null == cellLayout)
            {
                return false;
            }

            if (cellLayout.getScreenId() != 1L && cellLayout.getEmptyCellNumber() > 0)
            {
                return true;
            }

            currentIndex--;
        }
    }

    /**
     * @param view     需要插入或飞出的view
     * @param screenId 视图所在桌面
     * @param insert   方向：true 插入<- false -> 飞出
     * @return 飞出或插入操作是否成功
     */
    public boolean relayoutWithFlyOffView(View view, long screenId, boolean insert)
    {
        // Pushes a view through neighbouring pages: each CellLayout takes the incoming view and
        // may push out another, which travels on to the next page, until one page absorbs it
        // without pushing anything out. Inserting walks toward lower indexes and stops before the
        // page of screen id 1 (its index is -1 if that screen isn't loaded, so the walk then
        // reaches index 0); otherwise it walks to the last page. Example: insert from index 4 with
        // screen 1 at index 1 visits 3, then 2.
        final int originIndex = getScreenIndexById(screenId);
        final int startIndex = getScreenIndexById(1L);
        final int firstIndex = (insert ? (originIndex - 1) : (originIndex + 1));
        final int step = (insert ? -1 : 1);
        int currentIndex = firstIndex;

        boolean succ = false;
        View flyoffView = view;
        while (insert ? currentIndex > startIndex : currentIndex < getScreenCount())
        {
            CellScreen cellScreen = getCellScreen(currentIndex);
            // Reaching the editing new screen creates a real screen and goes on with that page, so
            // a push at the end of the screens in edit mode can spill onto a new screen.
            if (cellScreen.isEditingNewScreenMode())
            {
                long newScreenId = insertNewScreen(-1);
                cellScreen = getCellScreen(getScreenIndexById(newScreenId));
            }
            CellLayout cellLayout = cellScreen.getCellLayout();

            if (null == cellLayout)
            {
                break;
            }

            Pair<Boolean, View> result = cellLayout.relayoutWithFlyOffView(flyoffView, insert);

            // A null or false result ends the walk as a failure; true with no displaced view ends
            // it as a success.
            if (result != null && result.first)
            {
                View newFlyoffView = result.second;
                if (null == newFlyoffView)
                {
                    succ = true;
                    break;
                }
                else
                {
                    flyoffView = newFlyoffView;
                }
            }
            else
            {
                logger.debug("result == null screenid=" + cellLayout.getScreenId());
                break;
            }
            currentIndex += step;
        }

        logger.warn("relayoutWithFlyOffView screenId=" + screenId + " index=" + originIndex + " forward=" + insert + " succeed=" + succ);

        // Commit or roll back every screen touched, starting again from the first one
        currentIndex = firstIndex;
        if (succ)
        {
            while (insert ? currentIndex > startIndex : currentIndex < getScreenCount())
            {
                CellLayout cellLayout = getCellLayout(currentIndex);
                if (null == cellLayout)
                {
                    logger.debug("relayoutWithFlyOffView getCellLayout(" + currentIndex + ") is empty");
                }
                else if (cellLayout.getScreenId() != 1L)
                {
                    cellLayout.saveWithFlyOffView();
                }
                currentIndex += step;
            }
        }
        else
        {
            while (insert ? currentIndex > startIndex : currentIndex < getScreenCount())
            {
                CellLayout cellLayout = getCellLayout(currentIndex);
                if (null == cellLayout)
                {
                    logger.warn("relayoutWithFlyOffView getCellLayout(" + currentIndex + ") is empty");
                }
                else if (cellLayout.getScreenId() != 1L)
                {
                    cellLayout.rollbackWithFlyOffView();
                }
                currentIndex += step;
            }
        }
        return succ;
    }

    public void setEditMode(final int editMode)
    {
        mInEditingMode = editMode;
        // isEditing is true when the new mode equals DEFINE_EDITING_STATE_NORMAL; any other mode
        // cancels a running drag before the pages leave edit mode.
        boolean isEditing = (mInEditingMode == Launcher.DEFINE_EDITING_STATE_NORMAL);
        if (!isEditing)
        {
            mDragController.cancelDrag();
        }

        final int count = getScreenCount();
        for (int i = 0; i < count; i++)
        {
            CellLayout cellLayout = getCellLayout(i);
            if (null != cellLayout)
            {
                cellLayout.setEditMode(isEditing);
            }
        }
        if (isEditing)
        {
            final CellLayout cellLayout = getCurrentCellLayout();
            // After 350 ms, long press is allowed again and the page that was current when the
            // mode changed starts dragging its first child.
            postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setAllowLongPress(true);
                            if (null != cellLayout)
                            {
                                cellLayout.dragFirstChild();
                            }
                        }
                    },
                    350
                       );
        }

        addNewScreenInEditMode();
    }

    /**
     * In edit mode the editing new screen is appended as the last page. Outside it, if the page is
     * still VISIBLE (attached), the last page is removed and the page is hidden. Visibility is the
     * only record of whether it is attached, so callers need to keep it last and keep its
     * visibility in step.
     */
    private void addNewScreenInEditMode()
    {
        if (isInEditMode())
        {
            mEditingNewScreenRight.setVisibility(VISIBLE);
            addView(mEditingNewScreenRight, getScreenCount());
        }
        else
        {
            if (mEditingNewScreenRight.getVisibility() != View.GONE)
            {
                removeScreen(getScreenCount() - 1);
                mEditingNewScreenRight.setVisibility(GONE);
            }
        }

        mEditingNewScreenRight.getCellLayout().setEditModeNoAnimation(isInEditMode());

    }

    public void updateAppUnreadMsg(LauncherAppInfo launcherAppInfo, int count)
    {
        Pair<CellLayout, View> result = findItemInCellLayout(launcherAppInfo);
        // Only an ItemIcon showing this app gets the unread count; other views and missing items
        // are ignored.
        if (result == null || result.second == null || !(result.second instanceof ItemIcon))
        {
            return;
        }

        ItemIcon itemIcon = (ItemIcon) result.second;
        itemIcon.updateUnread(count);
    }

    public void updateGadgetIcon(LauncherGadgetInfo lgi)
    {
        if (null == lgi)
        {
            return;
        }

        ScreenGadgetIco gadgetIco = findGadgetIco(lgi.gadgetId);
        if (null != gadgetIco)
        {
            gadgetIco.updateInfo(lgi);
        }
    }

    /**
     * Removes every view on every page whose tag is a contact with the same contactId, so
     * duplicates are all removed. Null input is ignored.
     */
    public void removeContact(LauncherContactInfo lci)
    {
        if (null == lci)
        {
            return;
        }
        final int count = getScreenCount();
        // The scan stops at the first index that has no CellScreen rather than skipping it.
        for (int i = 0; i < count; i++)
        {
            CellLayout cellLayout = getCellLayout(i);
            if (null == cellLayout)
            {
                break;
            }

            // Matches are collected first and removed afterwards, so removing doesn't shift the
            // child indexes the inner loop is still reading.
            ArrayList<View> bads = new ArrayList<View>();
            int childs = cellLayout.getChildCount();
            for (int j = 0; j < childs; j++)
            {
                View tmpView = cellLayout.getChildAt(j);
                Object tag = tmpView.getTag();
                if (tag instanceof LauncherContactInfo)
                {
                    LauncherContactInfo thisLci = (LauncherContactInfo) tag;
                    if (lci.contactId == thisLci.contactId)
                    {
                        bads.add(tmpView);
                    }
                }
            }

            int s = bads.size();
            for (int j = 0; j < s; j++)
            {
                cellLayout.removeViewInLayout(bads.get(j));
            }
            // removeViewInLayout doesn't ask for a new layout itself, so each page that lost views
            // requests layout and redraw once.
            if (s > 0)
            {
                cellLayout.requestLayout();
                cellLayout.invalidate();
            }
        }
    }

    /**
     * Removes every app icon from the given package on all pages; a null packageName matches
     * nothing, because equals(null) is false.
     */
    public void removeApps(String packageName)
    {
        final int count = getScreenCount();
        for (int i = 0; i < count; i++)
        {
            CellLayout cellLayout = getCellLayout(i);
            if (null == cellLayout)
            {
                break;
            }

            ArrayList<View> bads = new ArrayList<View>();
            int childs = cellLayout.getChildCount();
            for (int j = 0; j < childs; j++)
            {
                View tmpView = cellLayout.getChildAt(j);
                Object tag = tmpView.getTag();
                if (tag instanceof LauncherAppInfo)
                {
                    LauncherAppInfo thisLai = (LauncherAppInfo) tag;
                    String appPackage = thisLai.getPackageName();
                    if (null != appPackage && appPackage.equals(packageName))
                    {
                        bads.add(tmpView);
                    }
                }
            }

            int s = bads.size();
            for (int j = 0; j < s; j++)
            {
                cellLayout.removeViewInLayout(bads.get(j));
            }
            if (s > 0)
            {
                cellLayout.requestLayout();
                cellLayout.invalidate();
            }
        }
    }

    /**
     * Removes app icons only where both package and class name match the given ones.
     */
    public void removeApps(String packageName, String className)
    {
        final int count = getScreenCount();
        for (int i = 0; i < count; i++)
        {
            CellLayout cellLayout = getCellLayout(i);
            if (null == cellLayout)
            {
                break;
            }

            ArrayList<View> bads = new ArrayList<View>();
            int childs = cellLayout.getChildCount();
            for (int j = 0; j < childs; j++)
            {
                View tmpView = cellLayout.getChildAt(j);
                Object tag = tmpView.getTag();
                if (tag instanceof LauncherAppInfo)
                {
                    LauncherAppInfo thisLai = (LauncherAppInfo) tag;
                    String appPackage = thisLai.getPackageName();
                    String appClass = thisLai.getClassName();
                    if (null != appPackage && appPackage.equals(packageName) && null != appClass && appClass.equals(className))
                    {
                        bads.add(tmpView);
                    }
                }
            }

            int s = bads.size();
            for (int j = 0; j < s; j++)
            {
                cellLayout.removeViewInLayout(bads.get(j));
            }
            if (s > 0)
            {
                cellLayout.requestLayout();
                cellLayout.invalidate();
            }
        }
    }

    /**
     * Removes every shortcut view whose item id equals lsi.id; lsi must not be null.
     */
    public void removeShortcut(LauncherShortcutInfo lsi)
    {
        final int count = getScreenCount();
        for (int i = 0; i < count; i++)
        {
            CellLayout cellLayout = getCellLayout(i);
            if (null == cellLayout)
            {
                break;
            }

            ArrayList<View> bads = new ArrayList<View>();
            int childs = cellLayout.getChildCount();
            for (int j = 0; j < childs; j++)
            {
                View tmpView = cellLayout.getChildAt(j);
                Object tag = tmpView.getTag();
                if (tag instanceof LauncherShortcutInfo)
                {
                    LauncherShortcutInfo thisLai = (LauncherShortcutInfo) tag;
                    if (thisLai.id == lsi.id)
                    {
                        bads.add(tmpView);
                    }
                }
            }

            int s = bads.size();
            for (int j = 0; j < s; j++)
            {
                cellLayout.removeViewInLayout(bads.get(j));
            }
            if (s > 0)
            {
                cellLayout.requestLayout();
                cellLayout.invalidate();
            }
        }
    }

    /**
     * Removes every folder view whose item id equals lfi.id; lfi must not be null.
     */
    public void removeFolder(LauncherFolderInfo lfi)
    {
        final int count = getScreenCount();
        for (int i = 0; i < count; i++)
        {
            CellLayout cellLayout = getCellLayout(i);
            if (null == cellLayout)
            {
                break;
            }

            ArrayList<View> bads = new ArrayList<View>();
            int childs = cellLayout.getChildCount();
            for (int j = 0; j < childs; j++)
            {
                View tmpView = cellLayout.getChildAt(j);
                Object tag = tmpView.getTag();
                if (tag instanceof LauncherFolderInfo)
                {
                    LauncherFolderInfo thisLfi = (LauncherFolderInfo) tag;
                    if (thisLfi.id == lfi.id)
                    {
                        bads.add(tmpView);
                    }
                }
            }

            int s = bads.size();
            for (int j = 0; j < s; j++)
            {
                cellLayout.removeViewInLayout(bads.get(j));
            }
            if (s > 0)
            {
                cellLayout.requestLayout();
                cellLayout.invalidate();
            }
        }
    }

    /**
     * Returns the first page layout and child whose ItemInfo tag has item.id, or null. view and
     * cellLayout are reset after each page with no match, so non-null values at the end mean
     * something was found.
     */
    private Pair<CellLayout, View> findItemInCellLayout(ItemInfo item)
    {
        CellLayout cellLayout = null;
        View view = null;
        final int count = getScreenCount();
        for (int i = 0; i < count; i++)
        {
            cellLayout = getCellLayout(i);
            if (null == cellLayout)
            {
                break;
            }

            boolean found = false;
            int childs = cellLayout.getChildCount();
            for (int j = 0; j < childs; j++)
            {
                view = cellLayout.getChildAt(j);
                Object tag = view.getTag();
                if (null != tag && (tag instanceof ItemInfo))
                {
                    ItemInfo ii = (ItemInfo) tag;
                    if (ii.id == item.id)
                    {
                        found = true;
                        break;
                    }
                }
            }

            if (found)
            {
                break;
            }
            cellLayout = null;
            view = null;
        }

        if (null != cellLayout && null != view)
        {
            return new Pair<CellLayout, View>(cellLayout, view);
        }

        return null;
    }

    /**
     * Looks for the first view tagged with a LauncherGadgetInfo of this gadgetId and returns it
     * cast to ScreenGadgetIco. Resetting view after each page without a match makes a non-null
     * view at the end mean found.
     */
    public ScreenGadgetIco findGadgetIco(int gadgetId)
    {
        boolean found = false;
        View view = null;

        final int count = getScreenCount();
        for (int i = 0; i < count; i++)
        {
            CellLayout cellLayout = getCellLayout(i);
            if (null == cellLayout)
            {
                break;
            }
            int childs = cellLayout.getChildCount();
            for (int j = 0; j < childs; j++)
            {
                view = cellLayout.getChildAt(j);
                Object tag = view.getTag();
                if (null != tag && (tag instanceof LauncherGadgetInfo))
                {
                    LauncherGadgetInfo li = (LauncherGadgetInfo) tag;
                    if (li.gadgetId == gadgetId)
                    {
                        found = true;
                        break;
                    }
                }
            }

            if (found)
            {
                break;
            }
            view = null;
        }

        if (null != view)
        {
            return (ScreenGadgetIco) view;
        }

        return null;
    }

    public int getScreenIndexById(long screenId)
    {
        return mScreenIdMap.get(screenId, -1);
    }

    public void moveToDefaultScreen(boolean animate)
    {
        int index = getDefaultScreenIndex();
        // Animated requests scroll to the default page; others jump there at once. Either way the
        // page then gets focus.
        if (animate)
        {
            snapToScreen(index);
        }
        else
        {
            setCurrentScreen(index);
        }

        View view = getScreen(index);
        if (view != null)
        {
            view.requestFocus();
        }
    }

    /**
     * Ignored unless the cell is in touch mode. The source screen id is taken from the current
     * page, so the cell is expected to be on it. The page is told a child is being dragged before
     * the DragController starts the move with this workspace as source.
     */
    public void startDrag(CellLayout.CellInfo cellInfo)
    {
        View cell = cellInfo.cell;
        if (!cell.isInTouchMode())
        {
            return;
        }

        mDragInfo = cellInfo;
        cell.clearFocus();
        cell.setPressed(false);

        CellLayout cellLayout = getCurrentCellLayout();
        mDragInfo.screenId = cellLayout.getScreenId();
        cellLayout.onDragChild(cell);

        mDragController.startDrag(cell, this, (ItemInfo) cell.getTag(), DragController.DRAG_ACTION_MOVE);
        invalidate();
    }

    public void recoverDrag(CellLayout.CellInfo cellInfo)
    {
        if (cellInfo != null)
        {
            // Puts an aborted drag's cell back on its source page and shows it again.
            int sourceIndex = getScreenIndexById(cellInfo.screenId);
            getCellLayout(sourceIndex).onDropAborted(cellInfo.cell);
            cellInfo.cell.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setDragController(DragController dragController)
    {
        mDragController = dragController;
    }

    /**
     * Clears the id tables and the pending new-screen id as well, so every id lookup returns -1
     * until the next loadScreens.
     */
    @Override
    public void removeAllScreens()
    {
        mScreenIdMap.clear();
        mScreenIds.clear();
        mNewScreenId = -1L;
        super.removeAllScreens();
    }

    public void onDestroy()
    {
    }

    /**
     * 拖动结束后业务逻辑处理
     * source对应的View拖动由DragController控制
     *
     * @param source
     */
    @Override
    public void onDropCompleted(View source, DragObject d, boolean success)
    {
        logger.debug("onDropCompleted success=" + success + " d.cancelled=" + d.cancelled + " mDragInfo.cell=" + (null != mDragInfo ?
                                                                                                                  mDragInfo.cell :
                                                                                                                  null) + " d.dragView.isRemoving()=" + d.dragView.isRemoving() + " d.dragView.hasDrawn()=" + d.dragView.hasDrawn());

        // On success with another drop target, the cell leaves its source page; drops onto the
        // workspace itself already moved the cell in onDrop. On failure the source page restores
        // the cell.
        if (success)
        {
            if (source != this)
            {
                if (null != mDragInfo)
                {
                    int sourceIndex = getScreenIndexById(mDragInfo.screenId);
                    getCellLayout(sourceIndex).removeView(mDragInfo.cell);
                    getCurrentCellScreen().updateLayout();
                }
            }
        }
        else
        {
            if (null != mDragInfo)
            {
                int sourceIndex = getScreenIndexById(mDragInfo.screenId);
                getCellLayout(sourceIndex).onDropAborted(mDragInfo.cell);
            }
        }


        // For a cancelled drag whose drag view is still on screen, the drag view animates back
        // into the cell while the launcher is marked animating; the Runnable clears that flag when
        // the animation ends.
        if (d.cancelled && mDragInfo.cell != null && !d.dragView.isRemoving())
        {
            if (d.dragView.hasDrawn())
            {
                mLauncher.setAnimating(true);
                Runnable rs = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mLauncher.setAnimating(false);
                    }
                };

                if (mLauncher.isInEditing())
                {
                    // In edit mode the return takes ADJACENT_SCREEN_DROP_DURATION after a
                    // successful drop and 100 otherwise.
                    int duration = success ? ADJACENT_SCREEN_DROP_DURATION : 100;
                    mLauncher.getDragLayer().animateDragViewIntoPosition(d.dragView, mDragInfo.cell, duration, rs);
                }
                else
                {
                    CellLayout.LayoutParams lp = (CellLayout.LayoutParams) mDragInfo.cell.getLayoutParams();
                    if (null == lp)
                    {
                        mLauncher.getDragLayer().animateDragViewIntoPosition(d.dragView, mDragInfo.cell, ADJACENT_SCREEN_DROP_DURATION, rs);
                    }
                    else
                    {
                        // Outside edit mode a cell with layout params is flown to its lp.x/lp.y
                        // plus the workspace padding over 400 with scale 1.0.
                        float xy[] = new float[2];
                        caleCellViewPosition(d.dragView, mDragInfo.cell, xy);

                        int dura = 400;
                        mLauncher.getDragLayer().animateDragViewIntoPosition(d.dragView, mDragInfo.cell, dura, rs, xy[0], xy[1], 1.0f);
                    }
                }
            }
            else
            {
                // A drag view that was never drawn has nothing to animate, so the cell is simply
                // shown again.
                mDragInfo.cell.setVisibility(View.VISIBLE);
            }
        }


        mDragInfo = null;
    }

    public CellLayout.CellInfo getDragInfo()
    {
        return mDragInfo;
    }

    @Override
    public boolean isDropEnabled()
    {
        return true;
    }

    @Override
    public boolean onDrop(DragObject d)
    {
        logger.debug("onDrop d=" + d + " mDragInfo=" + mDragInfo);

        // The current page first gets a drag exit, so its drag feedback is cleared before the drop
        // is applied.
        getCurrentCellScreen().onDragExit(d, true);

        final CellScreen cellScreen = getCurrentCellScreen();
        CellScreen newScreen = cellScreen;
        // Dropping onto the editing new screen creates a real screen at that position first;
        // loadScreens then moves to it through mNewScreenId, so the current page is read again.
        if (newScreen.isEditingNewScreenMode())
        {
            insertNewScreen(-1);
            newScreen = getCurrentCellScreen();
        }

        // A drag that didn't start here leaves mDragInfo null, and the drop is then reported as
        // handled without any change.
        if (mDragInfo != null)
        {
            final View cell = mDragInfo.cell;
            boolean r = newScreen.onDrop(d, cell);
            logger.debug("r=" + r + " id=" + newScreen.getCellLayout().getScreenId());
            if (!r)
            {
                mLauncher.showError(R.string.failed_to_drop);
            }
            else
            {
                // When the drop landed on another page than the source, the cell is taken off its
                // source page. For desktop items it is moved into the target page's layout, and a
                // gadget icon is resumed after the move.
                if (d.dragInfo.screenId != mDragInfo.screenId)
                {
                    CellScreen sourceScreen = getCellScreen(getScreenIndexById(mDragInfo.screenId));
                    sourceScreen.getCellLayout().removeView(cell);
                    sourceScreen.updateLayout();
                    if (d.dragInfo.container == LauncherDB.Favorites.CONTAINER_DESKTOP)
                    {
                        if (null != cell.getParent())
                        {
                            ((ViewGroup) cell.getParent()).removeView(cell);
                        }

                        newScreen.getCellLayout().addView(cell);
                        newScreen.updateLayout();
                        if (cell instanceof ScreenGadgetIco)
                        {
                            ((ScreenGadgetIco) cell).onResume();
                        }
                    }
                }
            }


            // A drag view that has been drawn animates into the cell's final place; otherwise the
            // hidden cell is simply shown.
            if (d.dragView.hasDrawn() && cell.getParent() != null)
            {
                if (null != cell.getParent())
                {
                    mLauncher.getDragLayer().animateDragViewIntoPosition(d.dragView, cell, ADJACENT_SCREEN_DROP_DURATION, null);
                }
                else
                {
                    mLauncher.getDragLayer().fadeoutDragView(d.dragView, null);
                }
            }
            else
            {
                cell.setVisibility(View.VISIBLE);
            }

            return r;
        }
        return true;
    }

    @Override
    public void onDragEnter(DragObject d)
    {
        CellScreen cellScreen = getCurrentCellScreen();
        // Remembers which page the drag entered so onDragOver can notice when scrolling brings
        // another page under it.
        mLastDragScreenID = cellScreen.getCellLayout().getScreenId();
        getCurrentScreen().onDragEnter(d);
    }

    @Override
    public void onDragOver(DragObject d)
    {
        // Drag updates are ignored while the pager is still scrolling.
        if (isDropAllow(d))
        {
            CellScreen cellScreen = getCurrentCellScreen();
            CellLayout cellLayout = cellScreen.getCellLayout();
            // When the page under the drag has changed, the old page (or the editing new screen
            // when the old id is -1) gets an exit and the new page an enter before the usual
            // drag-over.
            if (mLastDragScreenID != getCurrentCellScreen().getCellLayout().getScreenId())
            {
                if (mLastDragScreenID != -1L)
                {
                    CellScreen lastScreen = getCellScreen(getScreenIndexById(mLastDragScreenID));
                    lastScreen.onDragExit(d, true);
                }
                else
                {
                    mEditingNewScreenRight.onDragExit(d, true);
                }
                cellScreen.onDragEnter(d);
                mLastDragScreenID = cellLayout.getScreenId();
            }
            getCurrentCellScreen().onDragOver(d);
        }
    }

    @Override
    public void onDragExit(DragObject d, boolean success)
    {
        // Resetting to -1 makes the next onDragOver treat any page as newly entered.
        mLastDragScreenID = -1L;
        getCurrentScreen().onDragExit(d, success);
    }

    @Override
    public boolean acceptDrop(DragObject d)
    {
        if (!isDropAllow(d))
        {
            return false;
        }
        return true;
    }

    @Override
    public DropTarget getDropTargetDelegate(DragObject d)
    {
        return null;
    }

    private boolean isDropAllow(DragObject d)
    {
        // Drops and drag-overs are allowed only once the scroller has finished, so they can't land
        // on a page that is still moving.
        return mScroller.isFinished();
    }

    @Override
    public boolean isInEditMode()
    {
        return mInEditingMode == Launcher.DEFINE_EDITING_STATE_NORMAL;
    }

    @Override
    public void scrollDragingLeft()
    {
        // A scroll that fails the item-type check cancels the drag and shows a short toast instead
        // of scrolling.
        if (checkScrollDragingLeft())
        {
            super.scrollDragingLeft();
        }
        else
        {
            mDragController.cancelDrag();
            ToastUtil.showTimeShort(getContext().getString(R.string.scroll_to_contact_area_error));
        }
    }

    /**
     * checkIndex is the page left of the current one, or left of the scroll target while
     * scrolling, and stays unchanged at page 0. A non-contact item may not head into page 0.
     * Example: on page 1 with the scroller finished, checkIndex is 0 and a dragged app is refused.
     */
    private boolean checkScrollDragingLeft()
    {
        boolean ret = true;
        DropTarget.DragObject dragObject = mDragController.getDragObject();
        if (dragObject != null)
        {
            int checkIndex = mCurrentScreen;
            if (mScroller.isFinished())
            {
                if (mCurrentScreen > 0)
                {
                    checkIndex = mCurrentScreen - 1;
                }
            }
            else
            {
                if (mNextScreen > 0)
                {
                    checkIndex = mNextScreen - 1;
                }
            }


            if (checkIndex == 0)
            {
                if (dragObject.dragInfo.itemType != LauncherDB.Favorites.ITEM_TYPE_CONTACT)
                {
                    ret = false;
                }
            }
        }
        return ret;
    }

    @Override
    public void scrollDragingRight()
    {
        if (checkScrollDragingRight())
        {
            super.scrollDragingRight();
        }
        else
        {
            mDragController.cancelDrag();
            ToastUtil.showTimeShort(getContext().getString(R.string.scroll_to_app_area_error));
        }
    }

    /**
     * Same target index as the left check, but here any dragged contact item fails the check,
     * since checkIndex is never below 0.
     */
    private boolean checkScrollDragingRight()
    {
        boolean ret = true;
        DropTarget.DragObject dragObject = mDragController.getDragObject();
        if (dragObject != null)
        {
            int checkIndex = mCurrentScreen;
            if (mScroller.isFinished())
            {
                if (mCurrentScreen > 0)
                {
                    checkIndex = mCurrentScreen - 1;
                }
            }
            else
            {
                if (mNextScreen > 0)
                {
                    checkIndex = mNextScreen - 1;
                }
            }


            if (checkIndex >= 0)
            {
                if (dragObject.dragInfo.itemType == LauncherDB.Favorites.ITEM_TYPE_CONTACT)
                {
                    ret = false;
                }
            }
        }
        return ret;
    }

    @Override
    public void onSecondaryPointerDown(MotionEvent ev, int actionIndex)
    {
        super.onSecondaryPointerDown(ev, actionIndex);
    }

    @Override
    public void onSecondaryPointerUp(MotionEvent ev, int actionIndex)
    {
        super.onSecondaryPointerUp(ev, actionIndex);
    }

    @Override
    public void onSecondaryPointerMove(MotionEvent ev, int actionIndex)
    {
        // Moves of a secondary pointer reach the pager only if they pass the first-two-page border
        // rules below.
        if (checkPointerMove(ev, actionIndex))
        {
            super.onSecondaryPointerMove(ev, actionIndex);
        }
    }

    /**
     * diff is positive when the pointer moved to the left of mLastMotionX and negative when it
     * moved right. checkIndex is worked out as in the scroll checks. Contacts are blocked from
     * positive moves near pages 0 and 1; other items are blocked from negative moves there.
     * Example: dragging a contact on page 2 with the scroller finished gives checkIndex 1, and a
     * leftward move (diff > 0) is blocked.
     */
    private boolean checkPointerMove(MotionEvent ev, int actionIndex)
    {
        // actionIndex is passed to findPointerIndex, so it is used as a pointer id.
        final float x = ev.getX(ev.findPointerIndex(actionIndex));
        final float diff = mLastMotionX - x;


        DropTarget.DragObject dragObject = mDragController.getDragObject();
        if (dragObject != null)
        {
            int checkIndex = mCurrentScreen;
            if (mScroller.isFinished())
            {
                if (mCurrentScreen > 0)
                {
                    checkIndex = mCurrentScreen - 1;
                }
            }
            else
            {
                if (mNextScreen > 0)
                {
                    checkIndex = mNextScreen - 1;
                }
            }


            // Block moves that would carry the dragged item across the border between the first two screens
            if (
                    (checkIndex == 1 && dragObject.dragInfo.itemType == LauncherDB.Favorites.ITEM_TYPE_CONTACT && diff > 0)
                            ||
                            (checkIndex == 0 && dragObject.dragInfo.itemType != LauncherDB.Favorites.ITEM_TYPE_CONTACT && diff < 0)
                            ||
                            (checkIndex == 1 && mNextScreen == 1 && dragObject.dragInfo.itemType != LauncherDB.Favorites.ITEM_TYPE_CONTACT && diff < 0)
                            ||
                            (checkIndex == 0 && mCurrentScreen == 0 && dragObject.dragInfo.itemType == LauncherDB.Favorites.ITEM_TYPE_CONTACT && diff > 0)
                    )
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Writes the cell's layout x/y, offset by this view's padding, into follower; without layout
     * params follower is left as it was.
     */
    private void caleCellViewPosition(DragView dragView, View cell, float[] follower)
    {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) cell.getLayoutParams();
        if (null == lp)
        {
            return;
        }

        follower[0] = lp.x + getPaddingLeft();
        follower[1] = lp.y + getPaddingTop();
    }

    /**
     * Asks the launcher model for a new screen id and records it in mNewScreenId before reloading,
     * so loadScreens(false) can land on it. Index -1 means the current index, one lower in edit
     * mode, never below 0: editing on page 3 gives 2.
     */
    private long insertNewScreen(int index)
    {
        long sid = SyvariaApplication.getInstance().getLauncherModel().insertNewScreen();
        int i = ((index == -1) ? Math.max(0, getCurrentScreenIndex() - (mLauncher.isInEditing() ? 1 : 0)) : index);
        mNewScreenId = sid;
        mScreenIds.add(i, sid);

        loadScreens(false);

        return sid;
    }
}
