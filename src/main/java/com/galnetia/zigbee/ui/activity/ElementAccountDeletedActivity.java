/*
 * Walks the user through account deletion with three fragments, a main page, a sub page and a
 * learn-more page, shown one at a time in one container. Each goto method lazily creates its
 * fragment, records it in mCurrentFragment and replaces the container through switchFragment, so
 * mCurrentFragment always names the last page requested. Back and the close button lead from the
 * sub or learn-more page to the main page, and back from the main page finishes the activity.
 */
package com.galnetia.zigbee.ui.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.ui.fragment.AccountDeletedLearMoreFragment;
import com.galnetia.zigbee.ui.fragment.AccountDeletedMainFragment;
import com.galnetia.zigbee.ui.fragment.AccountDeletedSubFragment;
import com.galnetia.zigbee.ui.fragment.BaseFragment;

/**
 * 账号注销
 * <p/>
 */
public class ElementAccountDeletedActivity extends ElementBaseActivity {
    private AccountDeletedMainFragment mainFragment;
    private AccountDeletedSubFragment subFragment;
    private AccountDeletedLearMoreFragment learMoreFragment;
    /**
     * Drives both the options menu and the back handling; it is set before each switch.
     */
    private BaseFragment mCurrentFragment;
    @Override
    protected int getLayoutId() {return R.layout.activity_element_account_deleted;}
    
    @Override
    protected void initLayout() {
    
    }
    
    @Override protected void onResume() {
        super.onResume();
        setToolBarTitle(getString(R.string.delete_galnetia_account));
        // Runs on every resume, so returning to this screen always starts again at the main page.
        gotoDeleteAccountMainFragment();
    }
    
    /**
     * Supplies a toolbar button with the close icon whose click returns to the main page.
     */
    class CloseActionProvider extends ActionProvider {
        /**
         * Creates a new instance.
         *
         * @param context Context for accessing resources.
         */
        public CloseActionProvider(Context context) {
            super(context);
        }
        
        @Override public View onCreateActionView() {
            ImageButton imageButton = getActionImageButton();
            imageButton.setImageResource(R.drawable.action_close);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    gotoDeleteAccountMainFragment();
                }
            });
            return imageButton;
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only while the sub page is current is an untitled item added, shown in the toolbar if
        // there is room.
        if(mCurrentFragment instanceof AccountDeletedSubFragment){
            MenuItem    menuItem   = menu.add("");
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    private ImageButton getActionImageButton() {
        // Takes the toolbar navigation button style attribute; the layout params make it fill the
        // toolbar's height and sit at the start, centred vertically.
        ImageButton imageButton = new ImageButton(this, null, R.attr.toolbarNavigationButtonStyle);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        imageButton.setLayoutParams(lp);
        return imageButton;
    }
    
    private void gotoDeleteAccountMainFragment() {
        // Each fragment is created once and reused, so a page keeps the same instance across
        // switches.
        if(mainFragment==null){ mainFragment=new AccountDeletedMainFragment();}
        mCurrentFragment = mainFragment;
        switchFragment(mainFragment, "AccountDeletedMainFragment");
    }
    
  
    
    public void gotoDeleteAccountSubFragment() {
        if(subFragment==null){ subFragment=new AccountDeletedSubFragment();}
        mCurrentFragment = subFragment;
        switchFragment(subFragment, "AccountDeletedSubFragment");
    }
    
    public void gotoDeleteAccountLearnMoreFragment() {
        if(learMoreFragment==null){ learMoreFragment=new AccountDeletedLearMoreFragment();}
        mCurrentFragment = learMoreFragment;
        switchFragment(learMoreFragment, "AccountDeletedLearMoreFragment");
    }
    
    private void switchFragment(Fragment fragment, String tag) {
        // Each switch is pushed on the back stack; commitAllowingStateLoss avoids the exception a
        // plain commit throws after the state has been saved, at the cost of losing this
        // transaction if the activity is restored.
        getSupportFragmentManager().beginTransaction()
        .replace(R.id.fl_fragment_container, fragment, tag)
        .addToBackStack(null)
        .setTransition(FragmentTransaction.TRANSIT_NONE)
        .commitAllowingStateLoss();
    }
    
    @Override
    public void onBackPressed() {
        // super first pops the top back-stack entry, or finishes with an empty stack; the check
        // below then uses the page that was current before back was pressed. E.g. on the
        // learn-more page, back pops it and then pushes the main page again; on the main page,
        // finish is called.
        super.onBackPressed();
        if(mCurrentFragment instanceof AccountDeletedSubFragment){
            gotoDeleteAccountMainFragment();
        }else if(mCurrentFragment instanceof AccountDeletedLearMoreFragment){
            gotoDeleteAccountMainFragment();
        }else{
            finish();
        }
    
    }
}
