/*
 * Base for hub-adding screens. On each resume it inflates a toolbar "more" view wired to toggle a
 * select-mode popup, and creates that popup once. onCreateOptionsMenu makes the view the action
 * view of a single always-shown menu item. Subclasses call showOptionMenu or hideOptionMenu to
 * toggle that item, and supply their own layout, since getLayoutId returns 0 and initLayout is
 * empty.
 */
package com.galnetia.zigbee.ui.activity;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.ui.dialog.AddHubSelectModeDialog;
import com.galnetia.zigbee.utils.UIUtils;

public class ElementGuideAddHubBaseActivity extends ElementBaseActivity {

    protected AddHubSelectModeDialog mSelectModeDailog;

    private Menu mMenu;

    protected View mToolbarRightMenu;


    @Override protected int getLayoutId() {
        return 0;
    }

    @Override protected void initLayout() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh view is inflated on each resume; onCreateOptionsMenu uses whichever view is
        // current when it runs.
        mToolbarRightMenu = getLayoutInflater().inflate(R.layout.element_toolbar_more_button_view, null);
        mToolbarRightMenu.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mToolbarRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showWpsModeDailog(v);
            }
        });
        // Created only once and reused, since showWpsModeDailog reads its isShowing state.
        if (mSelectModeDailog == null) {
            mSelectModeDailog = new AddHubSelectModeDialog(this);
        }

    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        MenuItem item = mMenu.add(1, Menu.FIRST, 0, "");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setActionView(item, mToolbarRightMenu);
        return super.onCreateOptionsMenu(menu);
    }

    protected void showOptionMenu() {
        // mMenu is null until onCreateOptionsMenu runs, so calls before that do nothing.
        if (mMenu != null) {
            for (int i = 0; i < mMenu.size(); i++) {
                mMenu.getItem(i).setVisible(true);
                mMenu.getItem(i).setEnabled(true);
            }
        }
    }

    protected void hideOptionMenu() {
        if (mMenu != null) {
            for (int i = 0; i < mMenu.size(); i++) {
                mMenu.getItem(i).setVisible(false);
                mMenu.getItem(i).setEnabled(false);
            }
        }
    }

    private void showWpsModeDailog(final View view) {
        // A tap while the popup is showing closes it; otherwise it opens below the tapped view
        // after a 200 ms delay.
        if (mSelectModeDailog.isShowing()) {
            mSelectModeDailog.dismiss();
        } else {
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSelectModeDailog.showAsDropDown(view);
                }
            }, 200);
        }
    }
}
