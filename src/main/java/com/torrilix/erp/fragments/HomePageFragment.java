/*
 * Builds the home screen: it inflates a layout that holds a slide show, a row for its indicator
 * dots and four tappable panels, and turns taps on those panels into launches of the sales,
 * production, stock and order screens. onCreateView calls initView once for each inflated view.
 * initView looks up every child, registers this fragment as the click listener for the panels and
 * registers it as the dot listener for the slide show. Dot image views passed to addImageView are
 * appended to dotLayout, so that field has to be assigned before any dot arrives.
 */
package com.torrilix.erp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torrilix.erp.R;
import com.torrilix.erp.activities.OrderActivity;
import com.torrilix.erp.activities.ProduceDetailActivity;
import com.torrilix.erp.activities.SaleDetailActivity;
import com.torrilix.erp.activities.StockActivity;
import com.torrilix.erp.view.SlideShowView;

public class HomePageFragment extends Fragment implements View.OnClickListener, SlideShowView.DotListener{
    private SlideShowView slideShowView;    //轮播图
    private LinearLayout dotLayout;         //轮播图下的小点视图

    private RelativeLayout sellLayout;      //销售驾驶舱
    private RelativeLayout produceLayout;   //生产驾驶舱
    private RelativeLayout stockLayout;     //库存报警
    private RelativeLayout orderLayout;     //异常订单

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.homepage_fragment_view , null);

        // All lookups and listener registration happen here, before the view is returned, so the
        // fields are ready by the time the fragment is shown.
        initView(view);

        return view;
    }

    private void initView(View view){
        slideShowView = (SlideShowView) view.findViewById(R.id.homepage_slideshowView);
        // Assigned before setDotListener below, so a dot added during registration still finds its
        // layout.
        dotLayout = (LinearLayout) view.findViewById(R.id.homepage_dotLayout);

        sellLayout = (RelativeLayout) view.findViewById(R.id.homepage_fragment_sell_layout);
        produceLayout = (RelativeLayout) view.findViewById(R.id.homepage_fragment_produce_layout);
        stockLayout = (RelativeLayout) view.findViewById(R.id.homepage_fragment_stock_layout);
        orderLayout = (RelativeLayout) view.findViewById(R.id.homepage_fragment_order_layout);

        sellLayout.setOnClickListener(this);
        produceLayout.setOnClickListener(this);
        stockLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);

        slideShowView.setDotListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; a view whose id matches none of the four panels falls through
        // the switch and nothing happens.
        switch (v.getId()){
            case R.id.homepage_fragment_sell_layout:
                //销售驾驶舱
                startActivity(new Intent(getActivity() , SaleDetailActivity.class));
                break;
            case R.id.homepage_fragment_produce_layout:
                //生产驾驶舱
                startActivity(new Intent(getActivity() , ProduceDetailActivity.class));
                break;
            case R.id.homepage_fragment_stock_layout:
                //库存
                startActivity(new Intent(getActivity() , StockActivity.class));
                break;
            case R.id.homepage_fragment_order_layout:
                //订单
                startActivity(new Intent(getActivity() , OrderActivity.class));
                break;
        }
    }

    @Override
    public void addImageView(ImageView imageView , LinearLayout.LayoutParams params) {
        // Dots are appended in call order with the caller's layout params, so the first dot added
        // stays first in the row.
        dotLayout.addView(imageView , params);
    }
}
