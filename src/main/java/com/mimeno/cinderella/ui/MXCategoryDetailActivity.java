/*
 * Shows one category's detail screen: a header with a banner, an intro, child categories, a
 * hospital ranking and a deals entry, followed by a paged comment list. onCreate reads the
 * category id and calls loadData, which sends one combined request whose result comes back to this
 * same object in onSuccess or onFail. onSuccess stores the category, organizations and comments in
 * fields and builds the header from them. After that, the load-more list calls loadNextPage, which
 * fetches further comment pages and appends them to the adapter built with the header. Paging
 * therefore depends on that first load having succeeded.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.adapter.CommentListAdapter2;
import com.mimeno.cinderella.adapter.OrganizationRankAdapter;
import com.mimeno.cinderella.bean.Category;
import com.mimeno.cinderella.bean.DetailCategory;
import com.mimeno.cinderella.bean.ListCatgory;
import com.mimeno.cinderella.bean.ListOrganization;
import com.mimeno.cinderella.bean.RecommendComment;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.widget.MXLoadMoreListView;
import com.mimeno.cinderella.ui.widget.OnConfirmListener;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ResponseCallback so the activity itself receives the detail request's result; comment
 * pages use a separate anonymous callback instead.
 */
public class MXCategoryDetailActivity extends MXBaseActivityEx implements ResponseCallback {

    /**
     * Intent extra key for the category id; onClick also passes this same string as the key when
     * opening PerfectBuyActivity.
     */
    public static final String EXTRA_CATEGORY_ID = "category_id";
    MXLoadMoreListView listView;
    private ListView hospitalRankList;
    private TextView tehuiCountView;
    private DetailCategory detail;
    /**
     * Last comment page requested. It starts at 1 because loadData's first request already returns
     * the first PAGE_SIZE comments, so the first load-more asks for page 2.
     */
    int page = 1;
    CommentListAdapter2 commentAdapter;
    List<RecommendComment> comments;
    private Category category;
    private List<ListOrganization> organizations;
    int categoryId;
    private View headerView;
    /**
     * Comment batch size, used both for the first batch inside loadData and for each later page in
     * loadNextPage.
     */
    public static final int PAGE_SIZE = 20;

    @Override
    public void onSuccess(Object response) {
        ObjectResponse result = (ObjectResponse) response;
        AppUtils.logDebug("gson_log:" + result);
        listView.loadComplete();
        if (result == null) {
            showEmpty();
        } else {
            detail = (DetailCategory) result.getBody();
            if (detail == null) {
                showEmpty();
            } else {
                category = detail.getCategory();
                if (category == null) {
                    showEmpty();
                } else {
                    organizations = detail.getOrgs();
                    comments = detail.getComments();
                    setupViews();
                    showContent();
                }
            }
        }
    }

    /**
     * Launches the screen for the given category id; child category rows call this to open another
     * instance of the same screen for a child.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, MXCategoryDetailActivity.class);
        intent.putExtra(EXTRA_CATEGORY_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_category_detail);
        initViews();
        Intent intent = getIntent();
        categoryId = intent.getIntExtra(EXTRA_CATEGORY_ID, 0);
        initListView();
        loadData();
    }

    /**
     * Needs category to be set; onSuccess only calls this after checking that category is
     * non-null.
     */
    private void setupViews() {
        bindTitle();
        setupHeader();
    }

    /**
     * The load-more listener either ends the loading state at once when no more pages remain or
     * asks for the next page. hasMore is switched off by the detail and comment callbacks.
     */
    private void initListView() {
        listView = (MXLoadMoreListView) findViewById(R.id.listview);
        listView.setLoadMoreListener(new OnConfirmListener() {

            @Override
            public void onConfirm() {
                // Only request another page while the list still reports more data
                if (!listView.hasMore()) {
                    listView.loadComplete();
                } else {
                    loadNextPage();
                }
            }
        });
    }

    /**
     * Appends a full-width divider, as tall as organization_divider_height, as the last child of
     * the header. It is only added when there are comments to set apart from the header.
     */
    private void addDivider(ViewGroup headerView2) {
        View v = new View(this);
        v.setId(R.id.view_divider);
        v.setBackgroundResource(R.color.color_f8f8f8);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(
                        R.dimen.organization_divider_height));
        headerView2.addView(v, lp);
    }

    /**
     * Increments page before building the request, so the request carries the new number; a
     * failure other than 10000 undoes the increment. Example: after the first batch page is 1, so
     * this call sends page=2 with num=20 for the same category_id.
     */
    private void loadNextPage() {
        page++;
        Map<String, String> params = new HashMap();
        params.put("category_id", String.valueOf(categoryId));
        params.put("num", String.valueOf(PAGE_SIZE));
        params.put("page", String.valueOf(page));
        Type type = new TypeToken<ListResponse<RecommendComment>>() {
        }.getType();
        ApiClient.getInstance().getWithParams(this,
                ApiConstants.COMMENT_URL, params, type, new ResponseCallback() {

                    // A null response or a null body ends paging. Otherwise the new comments are
                    // appended to the adapter's items and the list is redrawn, so earlier pages
                    // stay on screen. The comments field is replaced by this page's list.
                    private void handleComments(ListResponse<RecommendComment> result) {
                        if (result == null) {
                            listView.setHasMore(false);
                            listView.loadComplete();
                        } else {
                            comments = result.getBody();
                            if (comments == null) {
                                listView.setHasMore(false);
                                listView.loadComplete();
                            } else {
                                commentAdapter.getItems().addAll(
                                        comments);
                                commentAdapter.notifyDataSetChanged();
                                listView.loadComplete();
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        AppUtils.logDebug(errorMsg + errorCode);
                        // Error code 10000 stops further paging. Any other error leaves it on and
                        // steps the page back, so the next load-more request asks for it again.
                        if (errorCode == 10000) {
                            listView.setHasMore(false);
                        } else {
                            page--;
                        }
                        listView.loadComplete();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The cast relies on the response being parsed with the ListResponse type
                        // built above.
                        handleComments((ListResponse) response);
                    }
                });

    }

    /**
     * Inflates the header, then fills it in this order: banner and intro, child categories,
     * hospital ranking, deals entry. It then adds the header to the list and sets the comment
     * adapter. findTypedView reads from headerView, so the inflate must come before every lookup.
     * The header is added before setAdapter is called on the list.
     */
    private void setupHeader() {
        headerView = LayoutInflater.from(this).inflate(
                R.layout.layout_category_detail_header, null);
        bindBanner();
        LinearLayout categoryLayout = (LinearLayout) findTypedView(R.id.ll_categorys);
        if (category.getChilds() != null && category.getChilds().size() > 0) {
            List<ListCatgory> childCategories = category.getChilds();
            int categorySize = childCategories.size();
            View item = null;
            // Child categories are laid out two per row, with index i on the left and i+1 on the
            // right. Example: with 5 children, rows start at i=0, 2 and 4. The third row has no
            // right item because 5 is not less than 5, so its right texts are cleared.
            for (int i = 0; i < categorySize; i += 2) {
                item = LayoutInflater.from(this).inflate(
                        R.layout.item_category_child, null);
                categoryLayout.addView(item);
                // Held in a final local so the click listener can capture it; a click opens this
                // screen for that child's id.
                final ListCatgory lc = childCategories.get(i);
                TextView leftName = (TextView) item.findViewById(R.id.tv_category_name_left);
                TextView leftLabel = (TextView) item.findViewById(R.id.tv_label_left);
                TextView rightName = (TextView) item.findViewById(R.id.tv_category_name_right);
                TextView rightLabel = (TextView) item.findViewById(R.id.tv_label_right);
                leftName.setText(lc.getName());
                leftLabel.setText(lc.getLabel());
                setHotColor(lc, leftName);
                item.findViewById(R.id.ll_category_left).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                start(
                                        MXCategoryDetailActivity.this,
                                        lc.getId());
                            }
                        });
                if (i + 1 < categorySize) {
                    final ListCatgory rightLc = childCategories
                            .get(i + 1);
                    rightName.setText(rightLc.getName());
                    rightLabel.setText(rightLc.getLabel());
                    setHotColor(rightLc, rightName);
                    item.findViewById(R.id.ll_category_right).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    start(
                                            MXCategoryDetailActivity.this,
                                            rightLc.getId());
                                }
                            });
                } else {
                    rightName.setText("");
                    rightLabel.setText("");
                }
            }
            // item holds the last row inflated; hiding its divider leaves no line below the final
            // row.
            if (item != null) {
                item.findViewById(R.id.divider).setVisibility(
                        View.GONE);
            }
        } else {
            categoryLayout.setVisibility(View.GONE);
        }
        hospitalRankList = (ListView) findTypedView(R.id.lv_hospital_rank);
        RelativeLayout rl = (RelativeLayout) findTypedView(R.id.rl_hospital_rank);
        rl.setOnClickListener(this);
        // Without organizations, both the ranking title row and its list are hidden. Otherwise the
        // list shows an adapter over a new ArrayList copy of them, and the same adapter handles
        // item clicks.
        if (organizations == null) {
            rl.setVisibility(View.GONE);
            hospitalRankList.setVisibility(View.GONE);
        } else {
            ArrayList<ListOrganization> ims = new ArrayList(
                    organizations);
            OrganizationRankAdapter adapter = new OrganizationRankAdapter(this,
                    ims, category.getName(), true, category.getId());
            hospitalRankList.setAdapter(adapter);
            hospitalRankList.setOnItemClickListener(adapter);
            hospitalRankList.setDividerHeight(getResources()
                    .getDimensionPixelSize(R.dimen.divider_width));
        }
        // The deals entry is shown only when the service count is above 0, with the count
        // formatted into the category_tehui string; a count of 0 or below hides it.
        final int income = category.getServices();

        View view = (View) findTypedView(R.id.rl_tehui);
        if (income > 0) {
            tehuiCountView = (TextView) findTypedView(R.id.tv_tehui_count);
            tehuiCountView.setText(getResources().getString(R.string.category_tehui,
                            category.getServices()));
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
        } else {
            view.setVisibility(View.GONE);
        }
        listView.addHeaderView(headerView);

        // 添加评论
        if (comments == null) {
            listView.setHasMore(false);
            listView.loadComplete();
            commentAdapter = new CommentListAdapter2(
                    this, new ArrayList());
            listView.setAdapter(commentAdapter);
        } else {
            // With comments, a divider closes the header and the adapter is built over the
            // comments list from the detail response.
            ViewGroup temp = (ViewGroup) headerView;
            addDivider(temp);
            commentAdapter = new CommentListAdapter2(
                    this, comments);
            listView.setAdapter(commentAdapter);
        }
    }

    /**
     * Applies the same deals-entry rule as setupHeader: visible and clickable, with its count,
     * only when services is above 0.
     */
    private void setupTehui() {
        int services = category.getServices();
        View view = (View) findTypedView(R.id.rl_tehui);
        if (services > 0) {
            tehuiCountView = (TextView) findTypedView(R.id.tv_tehui_count);
            tehuiCountView.setText(getResources().getString(R.string.category_tehui,
                    category.getServices()));
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the same header as setupHeader by calling its helpers in turn. It does not set the
     * comment adapter; setupComments does that.
     */
    private void buildHeader() {
        headerView = LayoutInflater.from(this).inflate(
                R.layout.layout_category_detail_header, null);
        bindBanner();
        bindChildCategories();
        setupHospitalRank();
        setupTehui();
        listView.addHeaderView(headerView);
    }

    /**
     * Needs headerView to exist, since the comments branch appends the divider to it.
     */
    private void setupComments() {
        if (comments == null) {
            listView.setHasMore(false);
            listView.loadComplete();
            commentAdapter = new CommentListAdapter2(
                    this, new ArrayList());
            listView.setAdapter(commentAdapter);
        } else {
            ViewGroup temp = (ViewGroup) headerView;
            addDivider(temp);
            commentAdapter = new CommentListAdapter2(
                    this, comments);
            listView.setAdapter(commentAdapter);
        }
    }

    /**
     * Applies the same ranking rule as setupHeader: hidden without organizations, otherwise an
     * adapter over a copy of them.
     */
    private void setupHospitalRank() {
        hospitalRankList = (ListView) findTypedView(R.id.lv_hospital_rank);
        RelativeLayout rl = (RelativeLayout) findTypedView(R.id.rl_hospital_rank);
        rl.setOnClickListener(this);
        if (organizations == null) {
            rl.setVisibility(View.GONE);
            hospitalRankList.setVisibility(View.GONE);
        } else {
            ArrayList<ListOrganization> ims = new ArrayList(
                    organizations);
            OrganizationRankAdapter adapter = new OrganizationRankAdapter(this,
                    ims, category.getName(), true, category.getId());
            hospitalRankList.setAdapter(adapter);
            hospitalRankList.setOnItemClickListener(adapter);
            hospitalRankList.setDividerHeight(getResources()
                    .getDimensionPixelSize(R.dimen.divider_width));
        }
    }

    /**
     * Loads the banner image from its URL and shows the intro text. If the intro is null or empty,
     * it falls back to the intro string resource.
     */
    private void bindBanner() {
        ImageView banner = (ImageView) findTypedView(R.id.iv_conver);
        String url = category.getBanner();
        ImageUtil.display(url, banner, AppUtils.dpToPx(this, 0.0F));

        TextView intro = (TextView) findTypedView(R.id.tv_description);
        String designer = category.getIntro();
        if (TextUtils.isEmpty(designer)) {
            intro.setText(getResources().getString(R.string.intro));
        } else {
            intro.setText(designer);
        }
    }

    /**
     * Uses findViewById rather than findTypedView because the title is in the activity layout, not
     * in the header.
     */
    private void bindTitle() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(category.getName());
    }

    /**
     * Uses the same two-per-row layout and last-divider rule as the child-category block in
     * setupHeader.
     */
    private void bindChildCategories() {
        LinearLayout categoryLayout = (LinearLayout) findTypedView(R.id.ll_categorys);
        if (category.getChilds() != null && category.getChilds().size() > 0) {
            List<ListCatgory> childCategories = category.getChilds();
            int categorySize = childCategories.size();
            View item = null;
            for (int i = 0; i < categorySize; i += 2) {
                item = LayoutInflater.from(this).inflate(
                        R.layout.item_category_child, null);
                categoryLayout.addView(item);
                final ListCatgory lc = childCategories.get(i);
                TextView leftName = (TextView) item.findViewById(R.id.tv_category_name_left);
                TextView leftLabel = (TextView) item.findViewById(R.id.tv_label_left);
                TextView rightName = (TextView) item.findViewById(R.id.tv_category_name_right);
                TextView rightLabel = (TextView) item.findViewById(R.id.tv_label_right);
                leftName.setText(lc.getName());
                leftLabel.setText(lc.getLabel());
                setHotColor(lc, leftName);
                item.findViewById(R.id.ll_category_left).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                start(
                                        MXCategoryDetailActivity.this, lc
                                                .getId());
                            }
                        });
                if (i + 1 < categorySize) {
                    final ListCatgory rightLc = childCategories.get(i + 1);
                    rightName.setText(rightLc.getName());
                    rightLabel.setText(rightLc.getLabel());
                    setHotColor(rightLc, rightName);
                    item.findViewById(R.id.ll_category_right).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    start(MXCategoryDetailActivity.this, rightLc.getId());
                                }
                            });
                } else {
                    rightName.setText("");
                    rightLabel.setText("");
                }
            }
            if (item != null) {
                item.findViewById(R.id.divider).setVisibility(View.GONE);
            }
        } else {
            categoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * super.onClick runs first so the base class can handle its own views. The ranking row reads
     * category, which is non-null here because its listener is only set after a successful load.
     * The retry button reloads the whole screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_tehui:
                PerfectBuyActivity.start(this, EXTRA_CATEGORY_ID, String.valueOf(categoryId));
                break;
            case R.id.rl_hospital_rank:
                MXHospitalRankActivity.start(this, category.getName(),
                        category.getId());
                break;
            case R.id.try_btn:
                loadData();
                break;
        }
    }

    /**
     * Sends one request carrying three URL-encoded sub-queries: organizations limited to 3, the
     * first PAGE_SIZE comments, and the category itself. Example: for category 7 the org value is
     * the encoded form of num=3&category_id=7. The reply is parsed as
     * ObjectResponse<DetailCategory> and delivered to this activity's onSuccess or onFail.
     */
    @Override
    protected final void loadData() {
        // The loading view is shown while the request runs. onSuccess or onFail switches the view
        // again.
        showLoading();
        Map<String, String> params = new HashMap();
        String org_param = AppUtils.urlEncode(String.format("num=%d&category_id=%d", 3,
                categoryId));
        params.put("org", org_param);
        String comment_param = AppUtils.urlEncode(String.format("num=%d&category_id=%d", PAGE_SIZE,
                categoryId));
        params.put("comment", comment_param);
        String temp = AppUtils.urlEncode(String.format("category_id=%d", categoryId));
        params.put("category", temp);
        Type type = new TypeToken<ObjectResponse<DetailCategory>>() {
        }.getType();
        ApiClient.getInstance().getWithParams(this, ApiConstants.MIX_URL, params, type,
                this);
    }

    /**
     * Applies the same null checks and setup as onSuccess, but takes a response that is already
     * typed.
     */
    private void handleDetail(ObjectResponse<DetailCategory> result) {
        AppUtils.logDebug("gson_log:" + result);
        listView.loadComplete();
        if (result == null) {
            showEmpty();
        } else {
            detail = result.getBody();
            if (detail == null) {
                showEmpty();
            } else {
                category = detail.getCategory();
                if (category == null) {
                    showEmpty();
                } else {
                    organizations = detail.getOrgs();
                    comments = detail.getComments();
                    setupViews();
                    showContent();
                }
            }
        }
    }

    /**
     * Error code 10000 leads to the empty view and stops paging. Other codes show the error view,
     * whose retry button calls loadData.
     */
    @Override
    public void onFail(int errorCode, String errorMsg) {
        listView.loadComplete();
        if (errorCode == 10000) {
            listView.setHasMore(false);
            showEmpty();
        } else {
            showError();
        }
    }

    /**
     * Hot categories get a highlight text color and all others black.
     */
    private static void setHotColor(ListCatgory lc, TextView tv) {
        if (lc.isHot()) {
            tv.setTextColor(Color.parseColor("#fe63b3"));
        } else {
            tv.setTextColor(Color.parseColor("#000000"));
        }
    }

    // Looks up views inside the inflated category header.
    @Override
    public final <T> T findTypedView(int id) {
        // headerView must already be inflated by setupHeader or buildHeader before any lookup.
        return (T) headerView.findViewById(id);
    }

    @Override
    public final void initViews() {
        loadingView = findViewById(R.id.loading);
        contentView = findViewById(R.id.listview);
        errorView = findViewById(R.id.network_error);
        emptyView = findViewById(R.id.empty_layout);
        errorView.findViewById(R.id.try_btn).setOnClickListener(this);
    }
}
