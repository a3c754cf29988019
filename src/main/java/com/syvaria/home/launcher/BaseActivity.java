package com.syvaria.home.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.syvaria.home.foundation.ActManager;

import java.util.Stack;

/**
 * Base activity that registers itself with ActManager for its lifetime and lets subclasses layer
 * back actions over the back key. pushBackAction makes an action current and moves the previous
 * current one onto a stack. A back press runs the top stacked action and clears the current one,
 * or falls through to normal back handling when the stack is empty. For example, pushing A then B
 * leaves A stacked and B current, so the first back runs A, and the second back closes the
 * activity.
 */
public class BaseActivity extends Activity{
    public interface BackAction{
        void doAction();
    }

    class BackActionManager{
        private BackAction mRawBackAction = null;
        private Stack<BackAction> mBackStack = new Stack<BackAction>();

        private void pushBackAction(BackAction backAction){
            // Null actions are ignored, so the current action never becomes null through a push.
            if(null == backAction) return;

            synchronized(mBackStack){
                // Re-pushing the current action, by equals, changes nothing and stacks no
                // duplicate of it.
                if(backAction.equals(mRawBackAction))
                    return;

                if(null != mRawBackAction){
                    mBackStack.push(mRawBackAction);
                }
                mRawBackAction = backAction;
            }
        }

        private BackAction popBackAction(){
            BackAction backAction = null;
            synchronized(mBackStack){
                if(mBackStack.isEmpty()){
                    backAction = null;
                }
                else{
                    backAction = mBackStack.pop();
                }
            }
            return backAction;
        }

        private boolean handleBackPressed(){
            BackAction backAction = popBackAction();
            if(null != backAction){
                // The current action is dropped before the popped one runs, so a push made inside
                // doAction does not stack the old current action.
                mRawBackAction = null;
                backAction.doAction();
                return true;
            }
            else{
                return false;
            }
        }

    }

	/**
	 * When false, back presses are swallowed: neither back actions nor the default back behaviour
	 * run.
	 */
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

    
    
    protected void setEnableBackKey(boolean bVal) {
    	mEnableBackKey = bVal;
    }

    protected void pushBackAction(BackAction backAction){
        mBackActionManager.pushBackAction(backAction);
    }

    @Override
    public void onBackPressed() {
    	if(mEnableBackKey)
    	{
    	    // Handle pushed back action or close activity
    	    if(!mBackActionManager.handleBackPressed()){
                super.onBackPressed();
    	    }
    	}
    }
    
}
