/*
 * Base for FragmentActivity screens with shared list and action-bar helpers. onCreate inflates a
 * detached list footer that a subclass can attach to its own list, and loadDataComplate later
 * shows status text in it. The title and menu helpers act only when the subclass layout contains
 * those view IDs. onDestroy disposes the one tracked Rx subscription and unregisters from the
 * default EventBus before the framework teardown runs.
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

import androidx.fragment.app.FragmentActivity;

import com.app.shuyun.R;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends FragmentActivity {
    private static final String TAG = "xiashu";
    TextView footerText;
    public View listfooter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null parent keeps the footer detached so an adapter can take it; subclasses must call
        // super.onCreate before touching listfooter or loadDataComplate.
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
     * Needs onCreate to have run, since footerText is set there; it makes the text visible in case
     * it was hidden, then replaces it.
     */
    public void loadDataComplate(String s){
        footerText.setVisibility(View.VISIBLE);
        footerText.setText(s);
    }

    /**
     * The View parameter lets a layout onClick attribute name this method; it is not used.
     */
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
        // Removing the old content first means only the latest view stays; nothing happens when
        // the layout lacks actionMenuLayout.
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
        if (defaultDisposable != null && !defaultDisposable.isDisposed()) {
            defaultDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    public void hideSoftInputFromWindow(){
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
