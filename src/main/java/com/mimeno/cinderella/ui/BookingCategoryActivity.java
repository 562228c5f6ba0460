/*
 * Lets a user book the service category passed to start. The screen shows the category's details
 * and lets the user pick a doctor through SelectDoctorActivity and a day through a date picker
 * dialog, then submits an order. Submission goes through the embedded sign-in holder: a signed-out
 * user first posts mobile and code to the registration endpoint, and on success is stored in
 * UserManager before reaching the same confirm step a signed-in user gets directly. Confirming
 * sends the category order with this activity as its callback, and a returned order hands off to
 * MXPayActivity with the deposit.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.bean.DetailOrganizationCategory;
import com.mimeno.cinderella.bean.ListDoctor;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.Order;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.holder.UserSignimInfoHolder;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as its own click, date, order-response and submit listener, so every callback of this
 * screen lands on the fields below.
 */
public class BookingCategoryActivity extends MXBaseActivity implements View.OnClickListener ,
        DatePickerDialog.OnDateSetListener, ResponseCallback<ObjectResponse<Order>>,
        UserSignimInfoHolder.OnSubmitListener{

    private View loadingView;
    private DatePickerDialog datePickerDialog;
    private LinearLayout dataLayout;
    private DetailOrganizationCategory category;
    private UserSignimInfoHolder signinHolder;
    private TextView dateView;
    private TextView doctorView;
    /**
     * Local midnight of the picked day, set in onDateSet; it stays null until a day is chosen and
     * is then sent as an empty string.
     */
    private Date appointmentDate;
    /**
     * Intent extra key shared by start and onCreate; the category travels as a Serializable extra.
     */
    private static final String extraCategory = "EXTRA_CATEGORY";
    private static final int requestCodeDoctor = 1;
    private User user;
    /**
     * Last doctor returned by SelectDoctorActivity; it stays null until one is chosen and is then
     * sent as an empty id.
     */
    private ListDoctor doctor;
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    /**
     * One tag both shows the picker and finds it again after the activity is recreated.
     */
    public static final String datePickerTag = "datepicker";
    /**
     * Created on the first signed-out submit and reused for later ones.
     */
    private ResponseCallback<ObjectResponse<User>> loginCallback;

    /**
     * Does nothing for a null context; initViews dereferences the category, so it must not be
     * null.
     */
    public static void start(Context context, DetailOrganizationCategory category){
        if(context != null){
            Intent intent = new Intent(context, BookingCategoryActivity.class);
            intent.putExtra(extraCategory, category);
            context.startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_category_layout);
        category = (DetailOrganizationCategory) getIntent().getSerializableExtra(extraCategory);
        initViews();
        // Must run after initViews, because setupDatePicker reads calendar and initViews is what
        // creates it; swapping the calls would hit a null calendar.
        setupDatePicker(savedInstanceState);
    }

    private void initViews(){
        loadingView = findViewById(R.id.loading);
        dataLayout = (LinearLayout) findViewById(R.id.data_layout);
        setViewText(R.id.title,getString(R.string.online_booking));
        setViewText(R.id.org_name, category.getOrgName());
        ImageView imageView = (ImageView) findViewById(R.id.banner);
        ImageUtil.display(category.getBanner(), imageView, getResources().getDimensionPixelSize(R.dimen.submit_order_service_icon_width));
        setViewText(R.id.category_name, getString(R.string.booking_category_name, category.getCategoryName()));
        setViewText(R.id.categogy_intro, category.getOrgCategoryIntro());
        View view = findViewById(R.id.booking_doctor);
        view.setOnClickListener(this);
        TextView textView = (TextView)view.findViewById(R.id.key);
        textView.setText(R.string.booking_doctor);
        doctorView = (TextView) view.findViewById(R.id.content);
        doctorView.setText(R.string.choice_doctor);
        doctorView.setTextColor(getResources().getColor(R.color.normal_gray));
        view = findViewById(R.id.booking_date);
        view.setOnClickListener(this);
        textView = (TextView) view.findViewById(R.id.key);
        textView.setText(R.string.booking_date);
        dateView = (TextView) view.findViewById(R.id.content);
        dateView.setTextColor(getResources().getColor(R.color.normal_gray));
        dateView.setText(R.string.choice_time);
        calendar = Calendar.getInstance();
        // A fixed locale keeps the yyyy-MM-dd text the same on every device language.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        view = findViewById(R.id.online_pay_booking_money);
        TextView priceView = (TextView) view.findViewById(R.id.price);
        TextView depositView = (TextView)view.findViewById(R.id.deposit);
        priceView.setText(R.string.on_line_pay_booking_money);
        // The same deposit is later passed to MXPayActivity once the order is created.
        depositView.setText(getString(R.string.service_mx_price, category.getDeposit()));
        signinHolder = new UserSignimInfoHolder(this);
        // The matching removeListener call is in onDestroy, so the holder is unregistered when the
        // activity goes away.
        UserManager.getInstance().addListener(signinHolder);
        dataLayout.addView(signinHolder.getView());
        // Submits from the holder arrive at onSubmitNoSignin or onSubmitSignin below.
        signinHolder.setOnSubmitLustener(this);
        signinHolder.setSureBtnText(getString(R.string.make_sure_the_booking));
        findViewById(R.id.go).setVisibility(View.GONE);
        findViewById(R.id.back_icon).setOnClickListener(this);
    }

    private void setupDatePicker(Bundle savedInstanceState){

        // On recreation the FragmentManager may have restored the shown picker under
        // datePickerTag, so it is reused; a new one, seeded with today from calendar, is made only
        // when none is found.
        if (savedInstanceState != null) {
            datePickerDialog = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag(datePickerTag);
            //Keep a reference to the previous dialog, if there is one.
            if (datePickerDialog == null) {
                datePickerDialog = DatePickerDialog.newInstance(
                        BookingCategoryActivity.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), false);
            }
        } else {
            datePickerDialog = DatePickerDialog.newInstance(BookingCategoryActivity.this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), false);
        }

        // Set on both paths so that a restored dialog reports to this activity instance and not to
        // the one that was destroyed.
        datePickerDialog.setOnDateSetListener(this);
        datePickerDialog.setCloseOnSingleTapDay(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_icon:
                finish();
                break;
            case R.id.booking_doctor:
                HashMap<String, String> data = new HashMap<>();
                data.put("org_category_id", String.valueOf(category.getOrgCategoryId()));
                // Passes the current selection, which is null before the first pick, plus a filter
                // map holding the category id; the result comes back in onActivityResult.
                SelectDoctorActivity.startForResult(this, doctor, getString(R.string.booking_doctor), data, requestCodeDoctor);
                break;
            case R.id.booking_date:
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE,0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                // Only the year of c is read, so the earliest selectable year becomes the current
                // year while the upper bound keeps the dialog's own maximum.
                datePickerDialog.setYearRange(c.get(Calendar.YEAR), datePickerDialog.getMaxYear());
                datePickerDialog.show(getSupportFragmentManager(), datePickerTag);
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().removeListener(signinHolder);
    }

    @Override
    public void onSubmitNoSignin(String mobile, String code) {
        // Built lazily once, so repeated submits share one callback object.
        if(loginCallback == null) {
            loginCallback = new ResponseCallback<ObjectResponse<User>>() {
                @Override
                public void onSuccess(ObjectResponse<User> response) {
                    user = response.getBody();
                    UserManager userManager = UserManager.getInstance();
                    userManager.setUser(user);
                    loadingView.setVisibility(View.GONE);
                    // Continues into the signed-in path, so a single tap both signs the user in
                    // and reaches the order confirmation.
                    onSubmitSignin();
                }

                @Override
                public void onFail(int errorCode, String error) {
                    loadingView.setVisibility(View.GONE);
                    Toast.makeText(BookingCategoryActivity.this, error, Toast.LENGTH_LONG).show();
                }
            };
        }
        loadingView.setVisibility(View.VISIBLE);
        // The anonymous subclass keeps the full generic type ObjectResponse<User>, so the client
        // can parse the body into a User.
        TypeToken<ObjectResponse<User>> type = new TypeToken<ObjectResponse<User>>() {};
        HashMap<String ,String> params = new HashMap<>();
        params.put("member_mobile", mobile);
        params.put("code", code);
        params.put("platform", "ANDROID");
        MXDataProvider.addLastReadReplyTime(params);
        ApiClient.getInstance().post(this, ApiConstants.CODE_REGIST_URL, params, type.getType(), loginCallback);
    }

    @Override
    public void onSubmitSignin() {
        // Nothing is sent until the user confirms; the cancel listener does nothing and leaves the
        // form unchanged.
        AppUtils.showConfirmDialogWithButtons(getString(R.string.is_sure_submit_order),
                getString(R.string.sure), getString(R.string.cancel),
                BookingCategoryActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadingView.setVisibility(View.VISIBLE);
                        String doctor_id = doctor == null?"":String.valueOf(doctor.getId());
                        // Converts the date to Unix seconds by dropping the milliseconds: a Date
                        // of 1,700,000,000,000 ms is sent as "1700000000".
                        String time = appointmentDate == null?"":String.valueOf(appointmentDate.getTime()/1000L);
                        // The outcome returns to this activity's onSuccess or onFail.
                        MXDataProvider.addCategoryOrder(BookingCategoryActivity.this,
                                String.valueOf(category.getOrgCategoryId()),
                                doctor_id, time, BookingCategoryActivity.this);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    @Override
    public final void onDateSet(DatePickerDialog dialog, final int year, final int month, final int day) {
        // month is zero-based as in Calendar, so month 0 is January and the yyyy-MM-dd text shows
        // it as 01; the time part is local midnight.
        appointmentDate = new GregorianCalendar(year, month, day).getTime();
        dateView.setText(dateFormat.format(appointmentDate));
        dateView.setTextColor(getResources().getColor(R.color.black));
        calendar.setTime(appointmentDate);
    }

    @Override
    public void onSuccess(ObjectResponse<Order> response) {
        loadingView.setVisibility(View.GONE);
        Order order = response.getBody();
        // A null body leaves the user on the form with a toast, so the order can be retried.
        if(order != null){
            MXPayActivity.start(this, String.valueOf(order.getId()), category.getDeposit());
            // Finishing here means Back from the payment screen skips this booking form.
            finish();
        }else{

            Toast.makeText(this, R.string.get_order_info_fail, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles order failures only; login failures go to loginCallback's own onFail, which also
     * hides the loading view.
     */
    @Override
    public void onFail(int errorCode, String error) {
        loadingView.setVisibility(View.GONE);
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked: any OK result that carries data updates the doctor,
        // while a cancelled pick keeps the previous one.
        if(resultCode == RESULT_OK && data != null){
            doctor = (ListDoctor) data.getSerializableExtra("DOCTOR");
            if(doctor != null){
                doctorView.setText(doctor.getName());
                doctorView.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }
}
