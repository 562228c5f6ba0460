/*
 * A single-choice menu of order rules built from paired string-array resources, with the service
 * or hospital set chosen by type. The constructor finds the list in contentView and calls
 * updateContent, which builds MXOrderRule items and a new OrderRuleAdapter. Clicking a row hides
 * the menu and reports the rule through the inherited notifyItemSelected.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.OrderRuleAdapter;
import com.mimeno.cinderella.bean.MXOrderRule;

import java.util.ArrayList;

public final class OrderRuleMenu extends MXBaseMenu implements AdapterView.OnItemClickListener
{
    public static final int SERVICE_TYPE = 0;

    public static final int HOSPITAL_TYPE = 1;
	
    private ListView listView;

    private OnOrderRuleChangeListener listener;

    private int marginLeft;

    /**
     * Set in createView; the constructor body reads it right after super(), so it relies on
     * createView having run during super(). An initializer on this field would overwrite that
     * value, because initializers run after super() returns.
     */
    private View contentView;

    private int type;

    private ArrayAdapter<MXOrderRule> adapter;

    public OrderRuleMenu(Context context, int type)
    {
        super(context);
        marginLeft = getResources().getDimensionPixelSize(R.dimen.location_margin_left_m);
        this.type = type;
        listView = (ListView)contentView.findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);

        updateContent();
    }

    @Override
    public View createView(LayoutInflater inflater)
    {
        // Inflating with this as root attaches the layout to the menu, so the returned view is the
        // menu itself.
        contentView = inflater.inflate(R.layout.location_list, this);
        return contentView;
    }

    private void bindViews(View anchor)
    {
        listView = (ListView)anchor.findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);

        updateContent();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        setVisibility(View.GONE);

        // adapter is the one last built by updateContent, so position indexes into the current
        // rule list.
        MXOrderRule rule = adapter.getItem(position);
        if (listener != null)
        {
            // The listener is read but not notified.
            OnOrderRuleChangeListener current = listener;
        }
        notifyItemSelected(this, rule);
    }

    @Override
    public boolean needsUpdate()
    {
        return false;
    }

    @Override
    public void updateContent()
    {
        ArrayList<MXOrderRule> list = new ArrayList<MXOrderRule>();
        String[] orders;
        String[] rules;
        // Any type other than SERVICE_TYPE, including HOSPITAL_TYPE, uses the hospital arrays.
        if (type == SERVICE_TYPE)
        {
            orders = context.getResources().getStringArray(R.array.service_order);
            rules = context.getResources().getStringArray(R.array.service_rule);
        }
        else
        {
            orders = context.getResources().getStringArray(R.array.hosptial_order);
            rules = context.getResources().getStringArray(R.array.hosptial_rule);
        }

        // Pairs orders[i] with rules[i]: orders {a, b} and rules {x, y} give (a, x) and (b, y).
        // rules must be at least as long as orders or the loop throws; extra rules are ignored.
        for (int i = 0; i < orders.length; i++)
        {
            MXOrderRule rule = new MXOrderRule();
            rule.setName(orders[i]);
            rule.setRule(rules[i]);
            list.add(rule);
        }
        adapter = new OrderRuleAdapter<MXOrderRule>(context, list, marginLeft);

        listView.setAdapter(adapter);
    }

    private void setListener(OnOrderRuleChangeListener l)
    {
        listener = l;
    }

    private void notifyRuleSelected(MXOrderRule rule)
    {
        if (listener != null)
        {
            // The listener is read but not notified.
            OnOrderRuleChangeListener current = listener;
        }
        notifyItemSelected(this, rule);
    }

    /**
     * Checks the first row without running onItemClick, so no selection is reported.
     */
    public void initView()
    {
        listView.setItemChecked(0, true);
    }
}
