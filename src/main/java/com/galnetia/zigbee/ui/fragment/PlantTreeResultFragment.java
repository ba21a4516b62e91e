/*
 * Shows the result of a planting: the certificate name, date, description, the user's planted
 * count and the global count. On every resume it takes the host ElementPlantTreeActivity, makes
 * close go back and next open the share performance screen, then fills the views. The plant result
 * bean, certificate name and address all come from the activity, so they must be stored there
 * before this screen resumes. refreshUI does not check them for null.
 */
package com.galnetia.zigbee.ui.fragment;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespPlantTreeBean;
import com.galnetia.zigbee.ui.activity.ElementPlantTreeActivity;
import com.galnetia.zigbee.utils.ElementUtils;

import rx.functions.Action1;

public class PlantTreeResultFragment extends BaseFragment {

    @Bind( R.id.bt_next )
    Button                      btNext;
  
    @Bind( R.id.bt_close )
    Button                      btClose;
    @Bind( R.id.tv_my_trees_count )
    TextView                    tvMyTreesCount;
    @Bind( R.id.tv_all_trees_hint )
    TextView                    tvAllTreesHint;
    @Bind( R.id.tv_all_trees_count )
    TextView                    tvAllTreesCount;
    @Bind( R.id.tv_plant_trees_count )
    TextView                    tvPlantTreesCount;
    @Bind( R.id.tv_record_name )
    TextView                    tvRecordName;
    @Bind( R.id.tv_record_date )
    TextView                    tvRecordDate;
    @Bind( R.id.tv_record_hit )
    TextView                    tvRecordHit;

    /**
     * Assigned in onResume, and both click handlers and refreshUI rely on it.
     */
    private ElementPlantTreeActivity mActivity;
    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_plant_tree_result_layout;
    }

    @Override
    protected void initLayout() {}

    @Override
    public void onResume() {
        super.onResume();
        mActivity = (ElementPlantTreeActivity) getActivity();
        initListener();
        refreshUI();
    }

    private void initListener() {
        RxView.clicks( btClose ).subscribe( new Action1<Void>() {


            @Override
            public void call( Void arg0 ) {
                mActivity.onBackPressed();
            }
        } );

        RxView.clicks( btNext ).subscribe( new Action1<Void>() {
            @Override
            public void call( Void arg0 ) {
                mActivity.gotoSharePerformanceFragment();
            }
        } );
    }
    
    /**
     * The description uses the same record-detail template as the detail screen, with the bean's
     * planted count and the capitalised address. The result hint is formatted from the planted
     * count alone.
     */
    private void refreshUI(){
        RespPlantTreeBean beanTree = mActivity.getmPlantTreeBean();
        tvRecordName.setText( mActivity.getmCertName() );
        String string = mContext.getString( R.string.plant_tree_plant_record_detail );
        String address = mActivity.getmPlantTreeAddress();
        // Upper-cases the first character, so "paris" becomes "Paris". An empty address makes
        // substring(0, 1) throw.
        address = address.substring( 0, 1 ).toUpperCase() + address.substring( 1 );
        
        String shintString = String.format( string, beanTree.getPlantTreeCount(),address);
        String certName = mActivity.getmCertName();
        tvRecordName.setText( certName );
        tvRecordDate.setText( ElementUtils.getDate( beanTree.getPlantTime() ) );
        tvRecordHit.setText( shintString );
        // Both counts are plain numbers without the padding used on the share screen.
        tvMyTreesCount.setText( String.valueOf( beanTree.getPlantTreeCount() ) );
        tvAllTreesCount.setText( String.valueOf( beanTree.getGlobalCount() ) );
        String tree = String.format( getString( R.string.plant_tree_plant_result_hint ), beanTree.getPlantTreeCount() );
        tvPlantTreesCount.setText( tree );
    }
    

}
