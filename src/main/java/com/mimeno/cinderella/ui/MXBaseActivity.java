/*
 * Base activity shared by the app's screens. It keeps the activity as a context for listeners and
 * binds the back icon to finish() on the first start. It tracks resumed state between onResume and
 * onPause. On destroy it asks the application's shared request queue to cancel what it holds under
 * this activity, then sets its own destroyed flag. isContextDead reads that flag so callers can
 * check whether a context is still alive. Views registered through setOnClickById send their
 * clicks to onClick, which subclasses override.
 */
package com.mimeno.cinderella.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.CinderellaApplication;

/**
 * 通用的activity基类
 */
public class MXBaseActivity extends FragmentActivity implements OnClickListener {

    /**
     * Set to this in onCreate, so anonymous listeners inside the activity can pass it wherever a
     * Context is needed.
     */
    protected Context context;

    /**
     * Keeps onStart from binding the back icon again each time the activity returns from the
     * background.
     */
    protected boolean backButtonBound = false;

    /**
     * True only between onResume and onPause; read through isActivityResumed.
     */
    private boolean resumed;

    /** 是否已经调用过销毁方法 */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
    }

    /**
     * Casts findViewById's result to whatever type the caller assigns it to. Because of erasure, a
     * wrong type fails with ClassCastException at the caller's assignment, not inside this method.
     */
    public <T> T findTypedView(int id) {
        @SuppressWarnings("unchecked")
        T view = (T) findViewById(id);
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 加入通用的左上角返回按钮
        // 第一次调用，去绑定，之后不再绑定
        if (!backButtonBound) {
            // Set before binding, so a layout without iv_back_icon is not looked up again on later
            // starts.
            backButtonBound = true;
            this.bindFinishOnClick(R.id.iv_back_icon);
        }

    }

    /**
     * Left empty so subclasses can override it and still call super; clicks from views registered
     * via setOnClickById arrive here.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 设置view文案
     */
    public final void setViewText(int id, String text) {
        // The id must exist in the current layout; a null result throws on setText.
        TextView tv = (TextView) findViewById(id);
        tv.setText(text);
    }

    public final void setOnClickById(int id) {
        // A missing view is skipped silently, unlike setViewText.
        View v = findViewById(id);
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    /**
     * 在指定id的view上设置点击事件，点击后关闭当前页面
     */
    public final void bindFinishOnClick(int id) {
        View v = findViewById(id);
        if (v != null) {
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /***
     * 点击该按钮，跳转到医院搜索
     */
    private void bindHospitalSearchOnClick(int id) {
        View v = findViewById(id);
        if (v != null) {
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    MXSearchActivity
                            .startSearch(context, MXSearchActivity.Catagory.HOSPITAL);

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    public final boolean isActivityResumed() {
        return resumed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs before destroyed is set, so isContextDead keeps reporting the activity as alive
        // until this step is done.
        CinderellaApplication.requestQueue.cancelAll(this);

        destroyed = true;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * 判断activity对应的生命周期是否死掉了
     */
    public static boolean isContextDead(Context activity) {
        // A null context counts as dead.
        if (activity == null) {
            return true;
        } else if (activity instanceof MXBaseActivity) {
            return ((MXBaseActivity) activity).isDestroyed();
        } else if (activity instanceof Activity) {
            return ((Activity) activity).isFinishing();
        }
        return false;

    }

    private static void showToastResId(Context c, int resid, int duration) {
        if (c != null) {
            Toast.makeText(c, resid, duration).show();
        }
    }

    private static void showToast(Context c, CharSequence msg, int duration) {
        if (c != null) {
            Toast.makeText(c, msg, duration).show();
        }
    }

}
