/*
 * Splits fragment setup into two hooks: onCreateView returns initView's view, and
 * onActivityCreated then calls initData, so data loading starts with the view already built.
 * mActivity is captured in onCreate, before either hook runs.
 */
package com.lorrodex.gif.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Fragment 基类：子类在 initView 里建界面，在 initData 里加载数据（在第一次 onResume 之前）
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    protected abstract View initView(LayoutInflater inflater);

    /**
     * Optional; the default loads nothing.
     */
    public void initData() {
    }
}
