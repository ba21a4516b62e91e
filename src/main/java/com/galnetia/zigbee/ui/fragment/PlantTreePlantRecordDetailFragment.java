/*
 * Displays one planting record that another screen has stored on the host activity. On every
 * resume it takes the ElementPlantTreeActivity, makes the close button go back, and fills the
 * certificate name, date and a formatted description from the stored history entry. If the
 * activity holds no entry, the views keep their layout defaults.
 */
package com.galnetia.zigbee.ui.fragment;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespUserPlantTreeInfoBean;
import com.galnetia.zigbee.ui.activity.ElementPlantTreeActivity;
import com.galnetia.zigbee.utils.ElementUtils;

import rx.functions.Action1;

public class PlantTreePlantRecordDetailFragment extends BaseFragment {

    @Bind( R.id.bt_close )
    Button                      btClose;
    @Bind( R.id.tv_record_name )
    TextView                    tvRecordName;
    @Bind( R.id.tv_record_date )
    TextView                    tvRecordDate;
    @Bind( R.id.tv_record_hit )
    TextView                    tvRecordHit;
    /**
     * Assigned in onResume before the listener and refresh use it.
     */
    private ElementPlantTreeActivity mActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_plant_tree_plant_record_layout;
    }

    @Override
    protected void initLayout() {
    
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity = (ElementPlantTreeActivity) getActivity();
        initListener();
        refreshUI( mActivity.getmPlanttreehistory() );
    }

    private void initListener() {
        RxView.clicks( btClose ).subscribe( new Action1<Void>() {

            @Override
            public void call( Void arg0 ) {
                mActivity.onBackPressed();
            }
        } );
    }

    private void refreshUI( RespUserPlantTreeInfoBean.Planttreehistory planttreehistory ) {
        if(planttreehistory==null)
            return;
        String string = mContext.getString( R.string.plant_tree_plant_record_detail );
        
        String address = planttreehistory.getAddress();
        // Upper-cases only the first character, so "berlin" becomes "Berlin". An empty address
        // makes substring(0, 1) throw.
        address = address.substring( 0, 1 ).toUpperCase() + address.substring( 1 );
        
        // The template receives the plant count first and the capitalised address second.
        String shintString = String.format( string, planttreehistory.getPlantCount(),address);
        
        String certName = planttreehistory.getCertName();
        tvRecordName.setText( certName );
        // The date text comes from ElementUtils.getDate applied to the entry's plant time.
        tvRecordDate.setText( ElementUtils.getDate( planttreehistory.getPlantTime() ) );
        tvRecordHit.setText( shintString );
    }

}
