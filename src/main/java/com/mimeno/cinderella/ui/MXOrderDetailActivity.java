/*
 * Shows the detail screen for one order: it fetches the order by id from the server, then builds
 * the page by adding views to the root LinearLayout one after another. When the fetch succeeds it
 * stores the Order, notes whether it is a ServiceOrder, adds the organization and item rows, and
 * then picks one state method from the order's status flags. Each state method adds its own header
 * text, info rows, dividers and action button. Results returned to onActivityResult patch the
 * header or the comment row in place without reloading. The activity registers with StatusManager
 * from onCreate to onDestroy and closes itself when its order gains a comment.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.bean.CategoryOrder;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.Order;
import com.mimeno.cinderella.bean.OrderItem;
import com.mimeno.cinderella.bean.ServiceOrder;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.manager.StatusListener;
import com.mimeno.cinderella.manager.StatusManager;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.response.OrderResponse;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.util.WindowUtils;

import java.util.HashMap;

/**
 * 我的订单 详情
 */
public class MXOrderDetailActivity extends MXBaseActivityEx implements StatusListener {
    /**
     * Intent key for the order id that onCreate reads and sends to the server as "order_id".
     */
    public final static String EXTRA_ORDER_ID = "PARAMS_ORDER_ID";
    /**
     * Intent key under which launchWithOrder stores an Order object.
     */
    public final static String EXTRA_ORDER = "PARAMS_ORDER";// Order实例
    /**
     * Request code checked in onActivityResult; a RESULT_OK with this code switches the header to
     * the refunding look.
     */
    private static final int REQUEST_REFUND = 1;

    /**
     * Set only by the success callback, so it is null until the first fetch succeeds; every render
     * and click handler reads it.
     */
    Order order;
    private String orderId;
    LinearLayout rootLayout;
    TextView payStateView;
    TextView tipsView;
    TextView bookingCodeView;
    /**
     * Computed together with order in the success callback; the state methods use it to choose
     * between service rows and category rows.
     */
    boolean isServiceOrder;
    View commentView;

    /**
     * Built lazily on the first loadOrder and reused by every later reload, so repeated loads
     * share one callback instance.
     */
    private ResponseCallback<ObjectResponse<OrderItem>> orderCallback;

    /**
     * Starts this screen with the whole Order placed in the intent under EXTRA_ORDER; nothing
     * happens when context is null.
     */
    @SuppressWarnings("unused")
    private static void launchWithOrder(Context context, Order order) {
        if (context != null) {
            Intent intent = new Intent(context, MXOrderDetailActivity.class);
            intent.putExtra(EXTRA_ORDER, order);
            context.startActivity(intent);
        }
    }

    /**
     * Shortcut for launchByOrderIdChecked with the order treated as enabled, so the screen always
     * opens for a non-null context.
     */
    public static void launchByOrderId(Context context, String orderId) {
        launchByOrderIdChecked(context, orderId, true);
    }

    /**
     * A disabled order only shows a toast and opens nothing; an enabled one starts this activity
     * with the id, unless context is null.
     */
    public static void launchByOrderIdChecked(Context context, String orderId, boolean orderEnabled) {
        if (!orderEnabled) {
            Toast.makeText(context, R.string.this_order_was_disable, Toast.LENGTH_SHORT).show();
        } else if (context != null) {
            Intent intent = new Intent(context, MXOrderDetailActivity.class);
            intent.putExtra(EXTRA_ORDER_ID, orderId);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_layout);
        // initViews runs before the findViewById calls below and before showLoading, which puts
        // the screen into its loading state until the callback picks content, empty or error.
        initViews();

        Intent intent = getIntent();
        rootLayout = (LinearLayout) findViewById(R.id.root);
        bindFinishOnClick(R.id.back_icon);
        setViewText(R.id.title, getString(R.string.order_detail));
        showLoading();

        // A null id is not checked here and is passed on as the "order_id" value.
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        loadOrder();
        // Paired with removeListener in onDestroy; while registered, onStatusChanged can close
        // this screen.
        StatusManager.getInstance().addListener(this);
    }

    /**
     * Reload hook from the base activity; it simply repeats the same fetch.
     */
    @Override
    protected final void loadData() {
        loadOrder();
    }

    private void loadOrder() {
        // The callback captures the activity through MXOrderDetailActivity.this, so creating it
        // once keeps one handler for every request.
        if (orderCallback == null) {
            orderCallback = new ResponseCallback<ObjectResponse<OrderItem>>() {
                @Override
                public final void onSuccess(ObjectResponse<OrderItem> response) {
                    // The order is reached through the body; a body without an order leads to the
                    // empty state rather than a render.
                    OrderItem orderItem = response.getBody();
                    Order order = orderItem.getOrder();
                    // showContent runs before rendering, and order plus isServiceOrder are set
                    // first, because renderOrderDetail and every state method read those fields.
                    if (order != null) {
                        showContent();
                        MXOrderDetailActivity.this.order = order;
                        isServiceOrder = MXOrderDetailActivity.this.order instanceof ServiceOrder;
                        renderOrderDetail();
                    } else {
                        showEmpty();
                    }
                }

                @Override
                public final void onFail(int errorNo, String errorMsg) {
                    // Error code -1 shows the error state; any other failure code, such as a
                    // server error number, shows the empty state.
                    if (errorNo == -1) {
                        showError();
                    } else {
                        showEmpty();
                    }
                }
            };
        }
        // Request parameters are the member info added by MXDataProvider plus the order id; the
        // response is parsed as OrderResponse using the Gson TypeToken type.
        HashMap<String, String> params = new HashMap<String, String>();
        MXDataProvider.addMemberInfo(params);
        params.put("order_id", orderId);
        ApiClient.getInstance().getWithParams(context, ApiConstants.ORDER_URL, params,
                new TypeToken<OrderResponse>() {
                }.getType(), orderCallback);
    }

    /**
     * The three header views are looked up here, after the content is shown, and stay in fields
     * because onActivityResult later rewrites them.
     */
    private void renderOrderDetail() {
        payStateView = (TextView) findViewById(R.id.detail_pay_state);
        tipsView = (TextView) findViewById(R.id.tips);
        bookingCodeView = (TextView) findViewById(R.id.product_booking_code);
        addOrgAndItemViews();

        // The status checks run in this order and the first one that holds picks the layout, so a
        // not-paid order never reaches the refund checks; if none holds, only the organization and
        // item rows appear.
        if (order.isNotPaid()) {
            showUnpaidState();
        } else if (order.isDrop()) {
            showCancelledState();
        } else if (order.isRefund_FAILED()) {
            showRefundFailedState();
        } else if (order.isRefunded()) {
            showRefundedState();
        } else if (order.isPaid()) {
            showPaidState();

        } else if (order.isRefund()) {
            showRefundingState();
        } else if (order.isSuccess()) {
            showSuccessState();
        }
    }

    /**
     * Adds the organization row, a divider, then the service or category row; an order of neither
     * type gets only the organization row.
     */
    private void addOrgAndItemViews() {
        // 医疗机构
        View orgLayout = LayoutInflater.from(this).inflate(R.layout.order_org_info_layout, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.organization_label_height));
        rootLayout.addView(orgLayout, lp);
        TextView orgNameView = (TextView) orgLayout.findViewById(R.id.org_name);
        orgNameView.setText(order.getOrgName());
        orgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Tapping the organization row opens the hospital detail, passing the numeric org
                // id as a string together with its enabled flag.
                MXHospitalDetailActivity.startIfEnabled(MXOrderDetailActivity.this, String.valueOf(order.getOrgId()),
                        order.isOrgEnable());
            }
        });
        addDivider();

        // Chooses by the runtime class of order, not by the isServiceOrder field.
        if (order instanceof ServiceOrder) {
            addServiceItem();
        } else if (order instanceof CategoryOrder) {
            addCategoryItem();
        }
    }

    /**
     * Fills the service row with the logo, name and category list, and opens the service detail
     * when tapped.
     */
    private void addServiceItem() {
        ServiceOrder serviceOrder = (ServiceOrder) order;
        View serviceLayout = LayoutInflater.from(this).inflate(R.layout.service_info_item_layout, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.order_content_height));
        rootLayout.addView(serviceLayout, lp);
        ImageView logoImg = (ImageView) serviceLayout.findViewById(R.id.service_icon);
        TextView serviceNameView = (TextView) serviceLayout.findViewById(R.id.service_name);
        TextView categoryView = (TextView) serviceLayout.findViewById(R.id.service_categogy);
        ImageUtil.display(serviceOrder.getLogo(), logoImg,
                getResources().getDimensionPixelSize(R.dimen.submit_order_service_icon_height));
        serviceNameView.setText(serviceOrder.getServiceName());
        categoryView.setText(serviceOrder.getCategoryListStr());
        // This lookup searches the whole activity view tree, not only serviceLayout, and hides the
        // first view it finds with the service_price id.
        findViewById(R.id.service_price).setVisibility(View.GONE);

        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                MXServiceDetailActivity.startIfEnabled(MXOrderDetailActivity.this,
                        String.valueOf(serviceOrder.getServiceId()), serviceOrder.isServiceEnabled());
            }
        });
    }

    // 项目
    private void addCategoryItem() {
        // Declared final because the click listener below reads it.
        final CategoryOrder categoryOrder = (CategoryOrder) order;
        View categoryLayout = LayoutInflater.from(this).inflate(R.layout.category_info_item_layout, null);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.order_content_height));
        rootLayout.addView(categoryLayout, lp1);

        ImageView categoryImageView = (ImageView) categoryLayout.findViewById(R.id.banner);
        TextView nameView = (TextView) categoryLayout.findViewById(R.id.category_name);
        TextView categoryView = (TextView) categoryLayout.findViewById(R.id.categogy_intro);
        ImageUtil.display(categoryOrder.getCategoryLogo(), categoryImageView,getResources().getDimensionPixelSize(R.dimen.submit_order_service_icon_height));
        // The category name is placed into the booking_category_name format string.
        nameView.setText(getString(R.string.booking_category_name, categoryOrder.getCategoryName()));
        categoryView.setText(categoryOrder.getOrgCategoryIntro());

        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                MXProjectDetailActivity.startIfEnabled(MXOrderDetailActivity.this,categoryOrder.getOrgCategoryId() , categoryOrder.isOrgCategoryEnabled());
            }
        });
    }

    /**
     * Adds a blank view with no background, so it works as a vertical gap of
     * home_list_divider_height between row groups rather than as a visible line.
     */
    final void addDividerLine() {
        View line = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.home_list_divider_height));
        rootLayout.addView(line, lp);
    }

    /**
     * Adds a line in divider_color, divider_width tall, indented from the left by margin_left so
     * it lines up with the row text.
     */
    final void addDivider() {
        View v = new View(this);
        v.setBackgroundResource(R.color.divider_color);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.divider_width));
        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_left);
        rootLayout.addView(v, lp);
    }

    /**
     * Same colored line as addDivider but with no left margin, so it spans the full width.
     */
    private void addThinDivider() {
        View v = new View(this);
        v.setBackgroundResource(R.color.divider_color);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.divider_width));
        rootLayout.addView(v, lp);
    }

    /**
     * Layout for an unpaid order: price rows, gap, phone, divider, order number, an extra note for
     * service orders, then a pay button that opens the payment screen.
     */
    private void showUnpaidState() {
        payStateView.setText(R.string.wait_to_pay);
        tipsView.setText(R.string.wait_to_pay_tips);
        addDivider();
        if (isServiceOrder) {
            addServicePriceRows();
        } else {
            addCategoryPriceRows();
        }
        addDividerLine();
        addPhoneRow();
        addDivider();
        addOrderNumberRow();
        if (isServiceOrder) {
            addNoteRow(getString(R.string.tehui_detail_unconsume));
        }
        addSureButton(getString(R.string.pay_now), new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                openPay();
            }
        });
    }

    /**
     * 1)	售价：x
     * 2)	到院支付剩余：x
     * 3)	预约金：x
     */
    final void addServicePriceRows() {
        // Assumes order is a ServiceOrder; callers reach this only when isServiceOrder is true.
        ServiceOrder orderRef = (ServiceOrder) order;
        View layout = LayoutInflater.from(this).inflate(R.layout.service_price_layout, null);
        rootLayout.addView(layout);
        int price = orderRef.getPrice();
        int deposit = orderRef.getDeposit();
        setRowTexts(layout.findViewById(R.id.mx_price_item), getString(R.string.mx_preice),
                getString(R.string.price_num, price));
        // The amount still due at the organization is the price minus the deposit: a price of 1000
        // with a deposit of 200 shows 800.
        setRowTexts(layout.findViewById(R.id.pay_for_organization_item),
                getString(R.string.pay_after_go_organization), getString(R.string.price_num, price - deposit));
        ((TextView) layout.findViewById(R.id.deposit)).setText(getString(R.string.price_num, deposit));
    }

    /**
     * a)	主治医生
     * b)  	预约时间
     * c)	预约金：x
     */
    final void addCategoryPriceRows() {
        // Category orders show doctor and date rows, a gap, then the deposit row instead of
        // service prices.
        CategoryOrder orderRef = (CategoryOrder) order;
        addDoctorRow(orderRef);
        addDivider();
        addDateRow(orderRef);
        addDividerLine();
        addCategoryDepositRow();
    }

    /**
     * An empty or null doctor name shows the no_requirement text instead of a blank value.
     */
    private void addDoctorRow(CategoryOrder orderRef) {
        String doctorName = orderRef.getDoctorName();
        addInfoRow(rootLayout, R.drawable.indent_doctor2, getString(R.string.booking_doctor),
                TextUtils.isEmpty(doctorName) ? getString(R.string.no_requirement) : doctorName);
    }

    /**
     * An empty or null preset time shows the no_requirement text in the same way as the doctor
     * row.
     */
    private void addDateRow(CategoryOrder orderRef) {
        String presetTime = orderRef.getPresetTime();
        addInfoRow(rootLayout, R.drawable.indent_calendar, getString(R.string.booking_date),
                TextUtils.isEmpty(presetTime) ? getString(R.string.no_requirement) : presetTime);
    }

    /**
     * Static helper that fills the name and price TextViews of one inflated price item.
     */
    private static void setRowTexts(View priceItemView, CharSequence name, CharSequence price) {
        TextView nameView = (TextView) priceItemView.findViewById(R.id.name);
        nameView.setText(name);
        TextView priceView = (TextView) priceItemView.findViewById(R.id.price);
        priceView.setText(price);
    }

    /**
     * Same rows as the unpaid state, but with a cancel icon and a button that opens the product
     * detail so the user can buy again.
     */
    private void showCancelledState() {
        payStateView.setText(R.string.has_cancel);
        Drawable d = getResources().getDrawable(R.drawable.indent_cancel);
        // setCompoundDrawables draws a drawable only inside its bounds, so the bounds are set to
        // its minimum size first; the other state methods use the same pattern.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        payStateView.setCompoundDrawables(d, null, null, null);
        tipsView.setText(R.string.this_order_has_be_cancel);
        addDivider();
        if (isServiceOrder) {
            addServicePriceRows();
        } else {
            addCategoryPriceRows();
        }
        addDividerLine();
        addPhoneRow();
        addDivider();
        addOrderNumberRow();
        if (isServiceOrder) {
            addNoteRow(getString(R.string.tehui_detail_unconsume));
        }
        addSureButton(getString(R.string.buy_again), new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                openProductDetail();
            }
        });
    }

    /**
     * A failed refund shows the refund footer rows and a button that calls the service phone
     * number.
     */
    private void showRefundFailedState() {
        payStateView.setText(R.string.refunded_fail);
        Drawable d = getResources().getDrawable(R.drawable.indent_rebate);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        payStateView.setCompoundDrawables(d, null, null, null);
        tipsView.setText(R.string.refunded_fail_tips);
        addDividerLine();
        addRefundFooter();
        addSureButton(getString(R.string.call_us), new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                callService();
            }
        });
    }

    /**
     * A refunded order shows only the header and the refund footer, with no action button.
     */
    private void showRefundedState() {
        payStateView.setText(R.string.has_refunded);
        Drawable d = getResources().getDrawable(R.drawable.indent_rebate);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        payStateView.setCompoundDrawables(d, null, null, null);
        tipsView.setText(R.string.has_refunded_tips);
        addDividerLine();
        addRefundFooter();
    }

    /**
     * Paid but not yet used: the tips line becomes the booking-code label in pink at 14dp, and the
     * verify number appears below it.
     */
    private void showPaidState() {
        payStateView.setText(R.string.not_spending);
        Drawable d = getResources().getDrawable(R.drawable.indent_nospending);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        payStateView.setCompoundDrawables(d, null, null, null);
        tipsView.setText(R.string.product_booking_code);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tipsView.setTextColor(getResources().getColor(R.color.color_fe63b3));
        bookingCodeView.setVisibility(View.VISIBLE);
        bookingCodeView.setTextColor(getResources().getColor(R.color.color_fe63b3));
        bookingCodeView.setText(order.getVerifyNum());

        // Only category orders show the doctor and date rows here; service orders go straight to
        // the footer.
        if (!isServiceOrder) {
            final CategoryOrder orderRef = (CategoryOrder) order;
            addDivider();
            addDoctorRow(orderRef);
            addDivider();
            addDateRow(orderRef);
        }
        addDividerLine();
        addRefundFooter();
        // A service order also gets a pink "apply refund" text link under the footer.
        if (isServiceOrder) {// 服务单可申请退款
            String tips = getString(R.string.apply_refund);
            TextView tipsView = new TextView(this);
            // The red_tips id lets onActivityResult find this link and hide it after a refund
            // request.
            tipsView.setId(R.id.red_tips);
            tipsView.setText(tips);
            tipsView.setTextColor(getResources().getColor(R.color.color_fe63b3));
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            int marginLeft = getResources().getDimensionPixelSize(R.dimen.margin_left);
            int padding = getResources().getDimensionPixelSize(R.dimen.home_list_divider_height);
            tipsView.setPadding(marginLeft, padding, marginLeft, padding);
            tipsView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the refund application for the current service order.
                    MXApplyRefundActivity.start(MXOrderDetailActivity.this, (ServiceOrder) order);
                }
            });
            rootLayout.addView(tipsView);
        }
    }

    /**
     * Refunding: same header style as the paid state but in the default text color, followed by
     * the refund footer.
     */
    private void showRefundingState() {
        payStateView.setText(R.string.refunding);
        Drawable d = getResources().getDrawable(R.drawable.indent_rebate);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        payStateView.setCompoundDrawables(d, null, null, null);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tipsView.setText(R.string.product_booking_code);
        bookingCodeView.setVisibility(View.VISIBLE);
        bookingCodeView.setText(order.getVerifyNum());

        addDividerLine();
        addRefundFooter();
    }

    /**
     * Used orders show the booking code and, for category orders, the doctor and date rows,
     * followed by the footer.
     */
    private void showSuccessState() {
        payStateView.setText(R.string.has_been_spending);
        Drawable d = getResources().getDrawable(R.drawable.indent_spending);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        payStateView.setCompoundDrawables(d, null, null, null);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tipsView.setText(R.string.product_booking_code);
        bookingCodeView.setVisibility(View.VISIBLE);
        bookingCodeView.setText(order.getVerifyNum());

        if (!isServiceOrder) {
            final CategoryOrder orderRef = (CategoryOrder) order;
            addDivider();
            addDoctorRow(orderRef);
            addDivider();
            addDateRow(orderRef);
        }
        addDividerLine();
        addRefundFooter();
        // An order that already has a comment gets a note row; otherwise a comment button whose
        // wrapper is kept in commentView.
        if (order.isComment()) {
            addNoteRow(getString(R.string.has_comment));
        } else {
            commentView = addSureButton(getString(R.string.i_want_comment), new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    MXRemarkOneActivity.launchForOrder(MXOrderDetailActivity.this, order);
                }
            });
        }
    }

    /**
     * Inflates order_info_item at organization_label_height, sets key and content, and puts an
     * icon before the key unless drawableId is -1.
     */
    private void addInfoRow(LinearLayout parent, int drawableId, CharSequence key, CharSequence content) {
        View view = LayoutInflater.from(this).inflate(R.layout.order_info_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.organization_label_height));
        parent.addView(view, layoutParams);
        TextView keyView = (TextView) view.findViewById(R.id.key);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        keyView.setText(key);
        if (drawableId != -1) {
            Drawable d = getResources().getDrawable(drawableId);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            keyView.setCompoundDrawables(d, null, null, null);
        }
        contentView.setText(content);
    }

    /**
     * In order_price_big_item the view with id price receives the label and the view with id
     * deposit receives the amount.
     */
    private void addPriceRow(CharSequence name, CharSequence price) {
        View priceItemView = LayoutInflater.from(this).inflate(R.layout.order_price_big_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.organization_label_height));
        rootLayout.addView(priceItemView, lp);
        TextView priceView = (TextView) priceItemView.findViewById(R.id.price);
        TextView nameView = (TextView) priceItemView.findViewById(R.id.deposit);
        priceView.setText(name);
        nameView.setText(price);
    }

    /**
     * Info row with no icon, used by the order number, phone, deposit and date rows.
     */
    private void addPlainInfoRow(CharSequence key, CharSequence content) {
        addInfoRow(rootLayout, -1, key, content);
    }

    final void addOrderNumberRow() {
        addPlainInfoRow(getString(R.string.order_number), order.getNum());
    }

    final void addPhoneRow() {
        addPlainInfoRow(getString(R.string.phone_number), order.getMobile());
    }

    /**
     * Deposit is put into the price_num format string in the same way as the other amounts.
     */
    private void addDepositRow() {
        addPlainInfoRow(getString(R.string.pay_deposit), getString(R.string.price_num, order.getDeposit()));
    }

    /**
     * The paid date row shows the order's creation time.
     */
    private void addPaidDateRow() {
        addPlainInfoRow(getString(R.string.paid_date), order.getCreateTime());
    }

    /**
     * Shows the order's creation time under the refunded_date label.
     */
    @SuppressWarnings("unused")
    private void addRefundedDateRow() {
        addPlainInfoRow(getString(R.string.refunded_date), order.getCreateTime());
    }

    private void addCategoryDepositRow() {
        // Does nothing for a service order, so it can only add a row to a category layout.
        if (order instanceof CategoryOrder) {
            CategoryOrder orderRef = (CategoryOrder) order;
            CharSequence name = getString(R.string.on_line_pay_booking_money);
            CharSequence price = getString(R.string.price_num, orderRef.getDeposit());
            final View priceItemView = LayoutInflater.from(this).inflate(R.layout.order_price_big_item, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                    .getDimensionPixelSize(R.dimen.organization_label_height));
            rootLayout.addView(priceItemView, lp);
            TextView nameView = (TextView) priceItemView.findViewById(R.id.price);
            TextView priceView = (TextView) priceItemView.findViewById(R.id.deposit);
            nameView.setText(name);
            priceView.setText(price);
        }
    }

    /**
     * Note line: gray text with a notes icon, 4dp between icon and text, 10dp top margin and
     * margin_left indent.
     */
    private void addNoteRow(CharSequence note) {
        TextView noteView = new TextView(this);
        noteView.setText(note);
        noteView.setTextColor(getResources().getColor(R.color.normal_gray));
        // The size comes from a dimension in pixels, so the unit is COMPLEX_UNIT_PX and no second
        // scaling is applied.
        noteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.organization_intro_item_text_size));
        noteView.setCompoundDrawablePadding(WindowUtils.dp2px(this, 4));
        Drawable drawable = getResources().getDrawable(R.drawable.icon_details_notes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        noteView.setCompoundDrawables(drawable, null, null, null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = WindowUtils.dp2px(this, 10);
        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_left);
        rootLayout.addView(noteView, lp);
    }

    /**
     * Builds the same pink padded link with the red_tips id that showPaidState builds inline, with
     * the click action supplied by the caller.
     */
    @SuppressWarnings("unused")
    private void addRedTipsLink(CharSequence tips, View.OnClickListener clickListener) {
        TextView tipsView = new TextView(this);
        tipsView.setId(R.id.red_tips);
        tipsView.setText(tips);
        tipsView.setTextColor(getResources().getColor(R.color.color_fe63b3));
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        int margin = getResources().getDimensionPixelSize(R.dimen.margin_left);
        int padding = getResources().getDimensionPixelSize(R.dimen.home_list_divider_height);
        tipsView.setPadding(margin, padding, margin, padding);
        tipsView.setOnClickListener(clickListener);
        rootLayout.addView(tipsView);
    }

    /**
     * Returns the inflated wrapper rather than the Button, so removing the returned view removes
     * the whole button block.
     */
    private View addSureButton(CharSequence text, View.OnClickListener clickListener) {
        View view = LayoutInflater.from(this).inflate(R.layout.order_sure_btn_layout, null);
        Button sureBtnView = (Button) view.findViewById(R.id.sure_btn);
        sureBtnView.setText(text);
        sureBtnView.setOnClickListener(clickListener);
        rootLayout.addView(view);
        return view;
    }

    /**
     * Shared tail of the paid, refund and success layouts: phone, order number, deposit and paid
     * date, separated by indented dividers.
     */
    final void addRefundFooter() {
        addPhoneRow();
        addDivider();
        addOrderNumberRow();
        addDivider();
        addDepositRow();
        addDivider();
        addPaidDateRow();
    }

    /**
     * Opens payment with the order id as a string and the deposit as the amount.
     */
    private void openPay() {
        MXPayActivity.start(this, String.valueOf(order.getId()), order.getDeposit());
    }

    /**
     * Any order that is not a ServiceOrder is cast to CategoryOrder, so this relies on order being
     * one of the two types.
     */
    private void openProductDetail() {
        if (order instanceof ServiceOrder) {
            MXServiceDetailActivity.startIfEnabled(this, String.valueOf(((ServiceOrder) order).getServiceId())
                    , ((ServiceOrder) order).isServiceEnabled());
        } else {
            MXProjectDetailActivity.startIfEnabled(this, ((CategoryOrder) order).getOrgCategoryId(),((CategoryOrder) order).isOrgCategoryEnabled());
        }
    }

    /**
     * Hands dialing the service line to AppUtils.
     */
    private void callService() {
        AppUtils.callUsPhone(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful refund request changes only the local status and the header views; the rows
        // already added stay as they are.
        if (resultCode == RESULT_OK && requestCode == REQUEST_REFUND) {
            // Sets the status string locally so later checks on this Order see the refund state
            // without fetching again.
            order.setStatus("REFUND");
            payStateView.setText(R.string.refunding);
            Drawable d = getResources().getDrawable(R.drawable.indent_rebate);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            payStateView.setCompoundDrawables(d, null, null, null);
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tipsView.setText(R.string.product_booking_code);
            bookingCodeView.setVisibility(View.VISIBLE);
            bookingCodeView.setText(order.getVerifyNum());
            // 去掉红色提示
            View redTipsView = findViewById(R.id.red_tips);
            // The link exists only for service orders in the paid state, so a missing view is
            // skipped.
            if (redTipsView != null) {
                redTipsView.setVisibility(View.GONE);
            }
        } else if (resultCode == RESULT_OK && requestCode == MXRemarkOneActivity.REQUEST_CODE_EDIT_COMMENT) {
            // After a saved comment, the button block is removed and replaced by the has_comment
            // note at the end of the layout.
            rootLayout.removeView(commentView);
            addNoteRow(getString(R.string.has_comment));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so StatusManager stops calling into this activity after it is destroyed.
        super.onDestroy();
        StatusManager.getInstance().removeListener(this);
    }

    @Override
    public final void onStatusChanged(String orderId, boolean hasComment) {
        // Closes only when a comment was added and the id matches the one this screen loaded;
        // TextUtils.equals also copes with null ids.
        if (hasComment && TextUtils.equals(orderId, this.orderId)) {
            finish();
        }
    }
}
