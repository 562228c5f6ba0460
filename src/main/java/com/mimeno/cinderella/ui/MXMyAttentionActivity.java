/*
 * Shows the user's followed hospitals, doctors and services as three pager pages, with each radio
 * label showing the matching follow count from the cached user. start passes the wanted tab as an
 * int extra, which onCreate reads before calling the base onCreate. The overridden init hooks then
 * label the radios, build and refresh the three pages, and check the initial radio. While the
 * screen is open it listens to AttentionManager, and each change refreshes only the affected page
 * and its label.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.ViewListPagerAdapter;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.manager.AttentionListener;
import com.mimeno.cinderella.manager.AttentionManager;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.ui.widget.AttentionListLayout;
import com.mimeno.cinderella.ui.widget.DoctorCollectionLayout;
import com.mimeno.cinderella.ui.widget.HospitalCollectionLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注页面
 */
public class MXMyAttentionActivity extends MXTwoTabActivity implements AttentionListener {

    /**
     * Intent extra key that carries one of the tab constants below.
     */
    public static final String EXTRA_TYPE = "params_type";
    /**
     * The tab constants are request values, not positions. The radio and page order is hospital,
     * doctor, service, so TAB_SERVICE (1) maps to tabIds[2] and TAB_DOCTOR (2) maps to tabIds[1].
     */
    public static final int TAB_HOSPITAL = 0;
    public static final int TAB_SERVICE = 1;
    public static final int TAB_DOCTOR = 2;
    private RadioButton hospitalRadio;
    private RadioButton serviceRadio;
    private RadioButton doctorRadio;
    private HospitalCollectionLayout hospitalPage;
    private AttentionListLayout servicePage;
    private DoctorCollectionLayout doctorPage;
    private User currentUser;
    private int initialTab;

    public static void start(Context context, int tabIndex) {
        // A null context starts nothing.
        if (context != null) {
            Intent starter = new Intent(context, MXMyAttentionActivity.class);
            starter.putExtra(EXTRA_TYPE, tabIndex);
            context.startActivity(starter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read before super.onCreate so it is already set for any init hook run from there; a
        // missing extra falls back to TAB_HOSPITAL.
        initialTab = intent.getIntExtra(EXTRA_TYPE, TAB_HOSPITAL);
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy.
        AttentionManager.getInstance().addListener(this);
    }

    @Override
    protected final void initBackButton() {
        super.initBackButton();
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.my_attention);
    }

    @Override
    protected final void initRadioGroup() {
        super.initRadioGroup();
        // The labels are formatted from the cached user, so a logged-in user is needed;
        // MXMyActivity checks for one before opening this screen.
        currentUser= UserManager.getInstance().getUser();
        hospitalRadio = (RadioButton) findViewById(tabIds[0]);
        String text=String.format(getString(R.string.attention_hospital_tab),currentUser.getOrganizationCollects());
        hospitalRadio.setText(text);//设置关注人数

        // Radio 2 is the service tab and radio 1 is the doctor tab, matching the page order built
        // in initViewPager.
        serviceRadio = (RadioButton) findViewById(tabIds[2]);
        text=String.format(getString(R.string.attention_project_tab),currentUser.getServiceCollects());
        serviceRadio.setText(text);

        doctorRadio = (RadioButton) findViewById(tabIds[1]);
        text=String.format(getString(R.string.attention_doctor_tab),currentUser.getDoctorCollects());
        doctorRadio.setText(text);

    }

    @Override
    protected final void initViewPager() { // 初始化视图选项列表
        super.initViewPager();
        List<View> views = new ArrayList<>();
        hospitalPage = new HospitalCollectionLayout(this);//医院收藏
        servicePage = new AttentionListLayout(this);//服务关注
        doctorPage = new DoctorCollectionLayout(this);//医生收藏

        servicePage.refresh();//刷新关注服务列表
        hospitalPage.refresh();//刷新医院关注列表
        doctorPage.refresh();//刷新医生关注

        // The page order must match the radio order: hospital, doctor, service.
        views.add(hospitalPage);
        views.add(doctorPage);
        views.add(servicePage);
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(views);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected final void initTabContent() { // 初始化选项卡内容
        // A value other than the three constants checks no radio.
        if (initialTab == TAB_HOSPITAL) { // 医院
            radioGroup.check(tabIds[0]);
        } else if (initialTab == TAB_SERVICE) { // 服务
            radioGroup.check(tabIds[2]);
        } else if (initialTab == TAB_DOCTOR) { // 医生
            radioGroup.check(tabIds[1]);
        }
    }

    @Override
    public final void onAttentionChanged(AttentionManager.AttenType type) {
        // Re-reads the user so the counts in the labels are current.
        currentUser = UserManager.getInstance().getUser();//获得最新的用户收藏列表

        String text="";
        // Only the page and the label of the changed kind are refreshed.
        if (type == AttentionManager.AttenType.Hospital) { // 医院关注发生了变化
            hospitalPage.refresh();
            text=String.format(getString(R.string.attention_hospital_tab),currentUser.getOrganizationCollects());
            hospitalRadio.setText(text);
        } else if (type == AttentionManager.AttenType.Service) { // 服务关注发生了变化
            servicePage.refresh();
            text=String.format(getString(R.string.attention_project_tab),currentUser.getServiceCollects());
            serviceRadio.setText(text);
        } else if (type == AttentionManager.AttenType.Doctor) { // 医生关注发生了变化
            doctorPage.refresh();
            text=String.format(getString(R.string.attention_doctor_tab),currentUser.getDoctorCollects());
            doctorRadio.setText(text);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AttentionManager.getInstance().removeListener(this);
    }

    private void onFinished() {// 收藏列表条目刷新
        // Does the same update as the hospital branch of onAttentionChanged, using the user held
        // in currentUser.
        hospitalPage.refresh();
        hospitalRadio.setText(String.format(getString(R.string.attention_hospital_tab), currentUser.getOrganizationCollects()));
    }

    private void refreshServiceTab() {//收藏服务列表刷新，并设置标签显示下的服务关注个数
        servicePage.refresh();
        serviceRadio.setText(String.format(getString(R.string.attention_project_tab), currentUser.getServiceCollects()));
    }

    private void refreshDoctorTab() {//医生关注列表刷新
        doctorPage.refresh();
        doctorRadio.setText(String.format(getString(R.string.attention_doctor_tab), currentUser.getDoctorCollects()));
    }
}
