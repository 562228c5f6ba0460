/*
 * Builds a horizontal bar of dropdown menus: the constructor inflates menu_layout and keeps its
 * row container, and setMenus fills that row with one equal-width title block per dropdown, with
 * thin dividers between blocks. Each dropdown reports back to this view through its item and click
 * listeners. Clicking a block toggles its dropdown and hides every other one. When an item is
 * picked, that dropdown hides, its block toggles and shows the item's text, and the registered
 * result listener receives the data. setMenus must be called before setTitles, because titles are
 * written onto the blocks that setMenus creates.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.util.WindowUtils;

/**
 * 下拉菜单控件
 * 
 */
public class MXMenu extends RelativeLayout implements View.OnClickListener, OnMenuSelectedListener, OnMenuItemSelectedListener {

    /** 选择菜单结果回调 */
    private OnResultListener listener;
    
    /** 菜单行布局 */
    private LinearLayout container;
    
    /** 菜单标题显示区域 */
    private CheckedRelativeLayout[] menuLayouts;

    /** 下拉菜单 */
    private MXBaseMenu[] menuItems;
    
    /** 菜单数量 */
    private int menuCount = 0;

    /** 是否首次选中菜单项 */
    private boolean initialToggle = true;
    
    private LayoutInflater inflater;
    
    private Context context;

    public MXMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Inflates menu_layout straight into this view and looks up the LinearLayout with id
     * menu_layout. All title blocks and dividers are added to that container later, so the layout
     * must provide it.
     */
    public MXMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.menu_layout, this);
        container = (LinearLayout) findViewById(R.id.menu_layout);
    }
    
    public MXMenu(Context context) {
        this(context, null);
    }
    
    /** 载入菜单布局 */
    private void inflateLayout() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.menu_layout, this);
        container = (LinearLayout) findViewById(R.id.menu_layout);
    }
    
    /**
     * 设置菜单数量
     */
    private void setMenuCount(int count) {
        // The bar is only built while menuCount is still zero or below, so a second setMenus call
        // keeps the blocks and arrays from the first call.
        if ((count >= 0) && (menuCount <= 0)) {
            menuCount = count;
            // The weight sum equals the number of menus and each block has weight 1, so each block
            // gets 1/count of the row width; for example, 3 menus give each block a third.
            // Dividers have a fixed size and sit outside that share.
            container.setWeightSum(menuCount);
            menuLayouts = new CheckedRelativeLayout[menuCount];
            // The divider is 0.66dp wide and 24dp high, converted to pixels for the current screen
            // density.
            int dividerWidth = WindowUtils.dp2px(context, 0.66f);
            int dividerHeight = WindowUtils.dp2px(context, 24.0f);
            for (int i = 0; i < menuCount; i++) {
                CheckedRelativeLayout block = new CheckedRelativeLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT
                        , LinearLayout.LayoutParams.FILL_PARENT
                        , 1.0f);
                block.setOnClickListener(this);
                container.addView(block, params);
                // Dividers go only between blocks, so 3 menus get 2 dividers and a single menu
                // gets none.
                if (i < menuCount - 1) {
                    View divier = new View(context);
                    divier.setBackgroundColor(0xffdddddd);
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(dividerWidth, dividerHeight);
                    dividerParams.gravity = Gravity.CENTER_VERTICAL;
                    container.addView(divier, dividerParams);
                }
                menuLayouts[i] = block;
            }
            menuItems = new MXBaseMenu[count];
        }
    }
    
    /**
     * 创建菜单布局
     */
    private void createMenuLayouts() {
        menuLayouts = new CheckedRelativeLayout[menuCount];
        int dividerWidth = WindowUtils.dp2px(context, 0.66f);
        int dividerHeight = WindowUtils.dp2px(context, 24.0f);
        for (int i = 0; i < menuCount; i++) {
            CheckedRelativeLayout block = new CheckedRelativeLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT
                    , LinearLayout.LayoutParams.FILL_PARENT
                    , 1.0f);
            block.setOnClickListener(this);
            container.addView(block, params);
            if (i < menuCount - 1) {
                View divier = new View(context);
                divier.setBackgroundColor(0xffdddddd);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(dividerWidth, dividerHeight);
                dividerParams.gravity = Gravity.CENTER_VERTICAL;
                container.addView(divier, dividerParams);
            }
            menuLayouts[i] = block;
        }
    }
    
    /**
     * 设置菜单标题
     */
    public final void setTitles(CharSequence... titles) {
        // Titles are applied in order starting at block 0. Nothing happens before setMenus has
        // created the blocks.
        if ((titles != null) && (menuLayouts != null)) {
            int index = 0;
            for (CharSequence label : titles) {
                menuLayouts[index++].setLabel(label);
            }
        }
    }
    
    /**
     * 设置菜单项
     */
    public final void setMenus(MXBaseMenu... menus) {
        if ((menus != null) && (menus.length > 0)) {
            int size = menus.length;
            setMenuCount(size);
            // This view registers as both the item listener and the click listener of each
            // dropdown, so picks reach onMenuItemSelected and onMenuSelected. Dropdowns are
            // matched to blocks by their array index.
            for (int i = 0; i < menuCount; i++) {
                menuItems[i] = menus[i];
                menuItems[i].setItemListener(this);
                menuItems[i].setClickListener(this);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Only title blocks are handled. Every other block is unchecked and its dropdown hidden,
        // and only the clicked block's dropdown is toggled, so at most one dropdown stays open.
        if (v instanceof CheckedRelativeLayout) {
            CheckedRelativeLayout block = null;
            for (int i = 0; i < menuCount; i++) {
                block = menuLayouts[i];
                if (v != block) {
                    block.setChecked(false);
                    menuItems[i].hide();
                } else {
                    menuItems[i].toggleVisibility();
                }
            }
        }
    }
    
    @Override
    public final void onMenuItemSelected(MXBaseMenu sourceMenu, Object data) {
        // The dropdown that sent the pick is found by identity to locate its title block. If no
        // dropdown matches, no block changes, but the listener is still notified.
        sourceMenu.hide();
        for (int i = 0; i < menuCount; i++) {
            if (sourceMenu == menuItems[i]) {
                menuLayouts[i].toggle();
                // This applies only to the first pick across the whole bar. A runnable is posted
                // that toggles the same block twice, which leaves its checked state as this call
                // set it, and it runs on a later pass of the view's message queue.
                if (initialToggle) {
                    initialToggle = false;
                    final CheckedRelativeLayout block = menuLayouts[i];
                    post(new Runnable() {
                        
                        @Override
                        public final void run() {
                            block.toggle();
                            block.toggle();
                        }
                    });
                }
                // The label is set from data.toString(), so picked data must not be null.
                menuLayouts[i].setLabel(data.toString());
                break;
            }
        }
        if (this.listener != null) {
            this.listener.onResult(data);
        }
    }

    @Override
    public final void onMenuSelected(MXBaseMenu sourceMenu) {
        // Hides the sending dropdown and toggles its title block, without changing the label or
        // notifying the result listener.
        sourceMenu.hide();
        for (int i = 0; i < menuCount; i++) {
            if (sourceMenu == menuItems[i]) {
                menuLayouts[i].toggle();
                break;
            }
        }
    }
    
    /**
     * 设置下拉菜单选择的回调
     */
    public final void setOnMenuSelectListener(OnResultListener listener) {
        this.listener = listener;
    }
    
}
