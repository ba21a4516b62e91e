/*
 * Shows the user's tree-planting status, switching between a planting state and a sharing state,
 * above a list of the user's planting history. On every onResume it takes the host
 * ElementPlantTreeActivity, attaches click handlers and redraws from the activity's user info
 * bean. When the total tree count exceeds the planted count, the plant panels are shown. Otherwise
 * the share panels are shown. Tapping a history row stores that entry on the activity before
 * asking it to open the record detail screen, which reads the entry back. onResume assumes
 * initLayout has already created mShareAdapter.
 */
package com.galnetia.zigbee.ui.fragment;

import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespUserPlantTreeInfoBean;
import com.galnetia.zigbee.ui.activity.ElementPlantTreeActivity;
import com.galnetia.zigbee.ui.adapter.BaseAdapter;
import com.galnetia.zigbee.ui.adapter.PlantTreeShareAdapter;
import com.galnetia.zigbee.ui.widget.xrecycleview.XRecyclerView;
import com.galnetia.zigbee.utils.UmengUtils;

import rx.functions.Action1;

/**
 * 种树分享记录和查看分享绩效界面
 *
 */
public class PlantTreePlantAndShareFragment extends BaseFragment {

    @Bind( R.id.bt_close )
    Button                      btClose;
    @Bind( R.id.cv_shared )
    CardView                    mSharedButton;
    @Bind( R.id.xr_list )
    XRecyclerView               xrList;
    @Bind( R.id.ll_share_tree )
    LinearLayout                llShareTree;
    @Bind( R.id.ll_plant_tree )
    LinearLayout                llPlantTree;
    @Bind( R.id.tv_my_trees_count )
    TextView                    tvMyTreesCount;
    @Bind( R.id.tv_all_trees_count )
    TextView                    tvAllTreesCount;
    @Bind( R.id.tv_plant_trees_count_hint1 )
    TextView                    tvShareHint;
    @Bind( R.id.tv_plant_trees_count_hint2 )
    TextView                    tvPlantTreestHint;
    @Bind( R.id.ll_share_top )
    LinearLayout                llShareTop;
    @Bind( R.id.ll_plant_top )
    LinearLayout                llPlantTop;
    @Bind( R.id.tv_plant_record_count_button )
    TextView                    tvPlantRecordCountButton;
    /**
     * Host activity, assigned in onResume. It is null until the first resume, so click handlers
     * and refreshes run only after that.
     */
    private ElementPlantTreeActivity mActivity;
    /**
     * Created once in initLayout and reused if the layout is built again, so a rebuilt list keeps
     * the same adapter instance.
     */
    private PlantTreeShareAdapter    mShareAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_plant_tree_share_layout;
    }

    @Override
    protected void initLayout() {
        xrList.setLayoutManager( new LinearLayoutManager( getActivity(), LinearLayoutManager.VERTICAL, false ) );
        xrList.setHasFixedSize( false );
        xrList.setRefreshProgressStyle( 22 );
        xrList.setLoadingMoreProgressStyle( 7 );
        // Paging and pull-to-refresh are both off. The list only shows the history that
        // refreshRecord pushes in from the bean.
        xrList.setLoadingMoreEnabled( false );
        xrList.setPullRefreshEnabled( false );
        // Builds the adapter only when none exists yet, and otherwise attaches the existing one.
        xrList.setAdapter( mShareAdapter == null ? mShareAdapter = new PlantTreeShareAdapter( getActivity() )
                : mShareAdapter );
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity = (ElementPlantTreeActivity) getActivity();
        initListener();
        // A null bean makes refreshUI return at once, which leaves the views as the layout defines
        // them.
        refreshUI( mActivity.getmUserPlantTreeInfoBean() );
        mShareAdapter.setOnItemClickListener( new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick( View view, int position ) {
                // The click position is used as an index into the bean's current history list.
                // refreshRecord hands that same list to the adapter, so rows and entries line up
                // while the bean has not been replaced.
                mActivity.setmPlanttreehistory( mActivity.getmUserPlantTreeInfoBean().getPlantTreeHistory().get( position ) );
                mActivity.gotoPlantRecordDetailFragment();
            }
        } );

    }

    /**
     * Close asks the activity to go back. The share panel logs an analytics event and opens the
     * share performance screen. The plant panel logs an event and opens area selection. All three
     * navigate through activity methods.
     */
    private void initListener() {
        RxView.clicks( btClose ).subscribe( new Action1<Void>() {

            @Override
            public void call( Void arg0 ) {
                mActivity.onBackPressed();
            }
        } );

        RxView.clicks( llShareTree ).subscribe( new Action1<Void>() {
            @Override
            public void call( Void arg0 ) {
                UmengUtils.onEvent( "Element_Scence_TreesPlanted_Share", "种树活动分享按钮被点击" );
                mActivity.gotoSharePerformanceFragment();
            }
        } );

        RxView.clicks( llPlantTree ).subscribe( new Action1<Void>() {
            @Override
            public void call( Void arg0 ) {
                UmengUtils.onEvent( "Element_Scence_StartPlantTree_Start", "种树活动开始种树按钮被点击" );
                mActivity.gotoSelectAreaFragment();
            }
        } );

    }

    /**
     * Derives the remaining count as total minus planted. For total 5 and planted 3, the remaining
     * count is 2, so the plant top row shows and tvAllTreesCount reads "    2". For total 3 and
     * planted 3, the share top row shows and tvMyTreesCount reads "    3". INVISIBLE keeps the
     * hidden row's space in the layout.
     */
    private void refreshUI( RespUserPlantTreeInfoBean respUserPlantTreeInfoBean ) {
        if ( respUserPlantTreeInfoBean == null )
            return;
        if ( respUserPlantTreeInfoBean.getTotalTreeCount() - respUserPlantTreeInfoBean.getPlantTreeCount() > 0 ) {
            llPlantTop.setVisibility( View.VISIBLE );
            llShareTop.setVisibility( View.INVISIBLE );
            tvAllTreesCount.setText( "    " + ( respUserPlantTreeInfoBean.getTotalTreeCount() - respUserPlantTreeInfoBean.getPlantTreeCount() ) );
        }
        else {
            tvMyTreesCount.setText( "    " + respUserPlantTreeInfoBean.getPlantTreeCount() );
            llPlantTop.setVisibility( View.INVISIBLE );
            llShareTop.setVisibility( View.VISIBLE );
        }
        // refreshShareButton tests the same condition, so the bottom panels and hints always agree
        // with the top rows chosen above.
        refreshShareButton( respUserPlantTreeInfoBean );
        refreshRecord( respUserPlantTreeInfoBean );

    }

    /**
     * Updates the list and the count button only when the history is non-null and non-empty.
     * Otherwise both keep their previous content. The button shows the planted count, not the
     * number of history entries.
     */
    private void refreshRecord( RespUserPlantTreeInfoBean respUserPlantTreeInfoBean ) {
        if ( respUserPlantTreeInfoBean.getPlantTreeHistory() != null && respUserPlantTreeInfoBean.getPlantTreeHistory().size() > 0 ) {
            mShareAdapter.updateItems( respUserPlantTreeInfoBean.getPlantTreeHistory() );
            tvPlantRecordCountButton.setText( "   x  " + respUserPlantTreeInfoBean.getPlantTreeCount() );
        }
    }

    private void refreshShareButton( RespUserPlantTreeInfoBean respUserPlantTreeInfoBean ) {
        // In the planting case, the customer count is formatted into hint2 and emphasised from a
        // fixed character offset: 8 for German and 5 otherwise. The span covers the count's digits
        // plus one more character. For a count of 12, the non-German span is 5 to 8. These offsets
        // hold only while the localized template puts the number at that position.
        if ( respUserPlantTreeInfoBean.getTotalTreeCount() - respUserPlantTreeInfoBean.getPlantTreeCount() > 0 ) {
            String string = String.format( mContext.getString( R.string.plant_tree_share_hint2 ),
                    String.valueOf( respUserPlantTreeInfoBean.getCustomerCount() ) );
            String count = String.valueOf( respUserPlantTreeInfoBean.getCustomerCount() );
            if ( ElementApplication.isDeutsch ) {
                applyTextStyle( tvPlantTreestHint, string, 8, 8 + count.length() + 1 );
            }
            else {
                applyTextStyle( tvPlantTreestHint, string, 5, 5 + count.length() + 1 );
            }
            tvShareHint.setVisibility( View.INVISIBLE );
            tvPlantTreestHint.setVisibility( View.VISIBLE );
            llShareTree.setVisibility( View.INVISIBLE );
            llPlantTree.setVisibility( View.VISIBLE );
        }
        else {
            // In the sharing case, hint1 receives the planted count and then the global count. The
            // text is split on runs of whitespace, and one word is emphasised: the third word
            // (index 2) for German or French, the fourth (index 3) otherwise. indexOf styles the
            // first place that word's text appears in the string.
            String string = String.format( mContext.getString( R.string.plant_tree_share_hint1 ), String.valueOf( respUserPlantTreeInfoBean.getPlantTreeCount() ),
                    String.valueOf( respUserPlantTreeInfoBean.getGlobalCount() ) );
            String count = String.valueOf( respUserPlantTreeInfoBean.getPlantTreeCount() );
            String[] arrays1 = string.split( "\\s+" );
            if ( ElementApplication.isDeutsch ) {
                applyTextStyle( tvShareHint, string, string.indexOf( arrays1[2] ), string.indexOf( arrays1[2] ) + arrays1[2].length() );
            }else if(ElementApplication.isFranch){
                applyTextStyle( tvShareHint, string, string.indexOf( arrays1[2] ), string.indexOf( arrays1[2] ) + arrays1[2].length() );
            }
            else {
                applyTextStyle( tvShareHint, string, string.indexOf( arrays1[3] ), string.indexOf( arrays1[3] ) + arrays1[3].length() );
            }
            tvShareHint.setVisibility( View.VISIBLE );
            llShareTree.setVisibility( View.VISIBLE );
            tvPlantTreestHint.setVisibility( View.INVISIBLE );
            llPlantTree.setVisibility( View.INVISIBLE );
        }
    }

    /**
     * Sets text that is 20dp and bold over the half-open range start to end. The call replaces the
     * view's whole text, and because the span is exclusive at both ends, text inserted at its
     * edges is not styled.
     */
    private void applyTextStyle( TextView textView, String string, int start, int end ) {
        SpannableString sString = new SpannableString( string );
        sString.setSpan( new AbsoluteSizeSpan( 20, true ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        sString.setSpan( new StyleSpan( Typeface.BOLD ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        textView.setText( sString );
    }

}
