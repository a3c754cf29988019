/*
 * Base activity that registers itself with ActManager for its lifetime. It lets subclasses push
 * BackAction callbacks that the back key runs before falling back to the default behaviour.
 */
package com.syvaria.home.launcher;

import android.os.Bundle;

import com.syvaria.home.foundation.ActManager;
import com.syvaria.library.ui.SyvariaBaseActivity;

import java.util.Stack;

public class LauncherBaseActivity extends SyvariaBaseActivity {

    public interface BackAction{
        void doAction();
    }

    static class BackActionManager {
        private BackAction mRawBackAction = null;
        private Stack<BackAction> mBackStack = new Stack<BackAction>();

        /**
         * The newest action is held in mRawBackAction and the one it displaces is pushed onto the
         * stack; pushing the same action twice in a row is ignored. Example: pushing A and then B
         * leaves A on the stack and B held, so the next back press runs A.
         */
        private void pushBackAction(BackAction backAction){
            if(backAction == null) {
                return;
            }
            synchronized (mBackStack) {
                if(backAction.equals(mRawBackAction)){
                    return;
                }else if(mRawBackAction != null){
                    mBackStack.push(mRawBackAction);
                }
                mRawBackAction = backAction;
            }
        }

        private BackAction popBackAction(){
            synchronized (mBackStack) {
                if (mBackStack.isEmpty()) {
                    return null;
                }
                return mBackStack.pop();
            }
        }

        private boolean handleBackPressed(){
            final BackAction backAction = popBackAction();

            // After running an action the held one is dropped. With an empty stack false is
            // returned and the default back handling proceeds.
            if(backAction!=null){
                mRawBackAction = null;
                backAction.doAction();
                return true;
            }
            return false;
        }
    }

    protected boolean mEnableBackKey = true;

    private BackActionManager mBackActionManager = new BackActionManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActManager.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActManager.getInstance().pop(this);
    }

    protected void setEnableBackKey(boolean enable){
        mEnableBackKey = enable;
    }

    protected void pushBackAction(BackAction backAction){
        mBackActionManager.pushBackAction(backAction);
    }

    @Override
    public void onBackPressed() {
        // With mEnableBackKey false the back key is ignored entirely.
        if(mEnableBackKey && !mBackActionManager.handleBackPressed()){
            super.onBackPressed();
        }
    }

}
