/*
 * Gives AppCompatActivity screens the same helpers as BaseActivity. onCreate inflates a detached
 * list footer for status text, and the action-bar title and menu setters act only when the layout
 * holds those IDs. onDestroy disposes the tracked Rx subscription and unregisters from EventBus
 * before the framework teardown runs.
 */
package com.app.shuyun.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.shuyun.R;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class BaseCompatActivity extends AppCompatActivity {
    private static final String TAG = "xiashu";
    TextView footerText;
    public View listfooter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so an adapter can attach it; listfooter and footerText exist
        // only after super.onCreate.
        listfooter=LayoutInflater.from(this).inflate(R.layout.view_listfooter,null);
        footerText=listfooter.findViewById(R.id.footerText);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Makes the footer text visible and replaces it; a call before onCreate would reach a null
     * footerText.
     */
    public void loadDataComplate(String s){
        footerText.setVisibility(View.VISIBLE);
        footerText.setText(s);
    }

    public void actionBarBack(View view) {
        onBackPressed();
    }

    public void setActionBarTitle(String title) {
        TextView titleView=findViewById(R.id.actionBarTitle);
        if(titleView!=null){
            titleView.setText(title);
        }
    }
    FrameLayout actionMenuLayout;
    public void setCustomerActionBarMenu(View view){
        actionMenuLayout=findViewById(R.id.actionMenuLayout);
        if(actionMenuLayout!=null){
            actionMenuLayout.removeAllViews();
            actionMenuLayout.addView(view);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public Disposable defaultDisposable;
    @Override
    protected void onDestroy() {
        // Disposal runs only if a subscription was stored and is still active, so a null or
        // finished one is skipped.
        if (defaultDisposable != null && !defaultDisposable.isDisposed()) {
            defaultDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    public void hideSoftInputFromWindow(){
        // peekDecorView returns null before the window has a decor view, and then the keyboard is
        // left as it is.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
