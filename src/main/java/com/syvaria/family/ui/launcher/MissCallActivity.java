package com.syvaria.family.ui.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.biz.CallBizManager;
import com.syvaria.family.biz.ICallBizWatcher;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.binding.MissCallBinding;
import com.syvaria.family.ui.widget.CallListAdapter;
import com.syvaria.family.util.CallListUtil;

import java.util.List;

public class MissCallActivity extends BaseActivity {
    private CallListAdapter adapter;
    private MissCallBinding binding;

    /**
     * Field initializers run before onCreate, so both this listener and the watcher below exist
     * when onCreate registers them.
     */
    private View.OnClickListener clickListener = new MissCallClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTheme().applyStyle(R.style.half_transparent_background, true);
        super.setContentView(R.layout.miui_act_miss_call);
        // Registered here and removed in onDestroy. The two calls must stay paired.
        CallBizManager.getInstance().addWatcher(watcher);
        initViews();
        bindListeners();
        // The first load passes false, so the screen opens even when there are no calls.
        refresh(false);
    }

    public void onDestroy() {
        CallBizManager.getInstance().removeWatcher(watcher);
        super.onDestroy();
    }

    public void initViews() {
        binding = new MissCallBinding(this.getWindow().getDecorView());
        adapter = new CallListAdapter(this, binding.listView);
        binding.listView.setAdapter(adapter);
    }

    public void bindListeners() {
        binding.actionButton.setOnClickListener(clickListener);
    }

    private ICallBizWatcher watcher = new CallWatcher(this);

    void refresh(boolean finishIfEmpty) {
        List list = loadCalls();
        // An empty list with finishIfEmpty false leaves the action button's visibility unchanged.
        if ( list == null || list.size() == 0 ) {
            if ( finishIfEmpty ) {
                finish();
                return;
            }
        } else if ( list.size() == 1 ) {
            // The action button is hidden when exactly one call is listed.
            binding.actionButton.setVisibility(View.GONE);
        } else {
            binding.actionButton.setVisibility (View.VISIBLE);
        }

        if ( adapter != null ) {
            // The adapter may receive null when the manager has no calls.
            adapter.setCalls(list);
        }
    }

    private List loadCalls() {
        List calls = CallBizManager.getInstance().getCalls();
        if (calls != null) {
            // Sorts the manager's list in place before de-duplicating, so the distinct result
            // follows the sorted order.
            CallListUtil.sort(calls);
            return CallListUtil.distinct(calls);
        }
        return null;
    }

    public void finish() {
        doFinish();
    }

    public static void start(Context context) {
        final Intent it = new Intent(context, MissCallActivity.class);
        // NEW_TASK lets this be called from a non-Activity context.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }
}
