/*
 * Binds an order row whose service part comes from getSubLayoutId, inside what OrderHolder
 * provides. update lets OrderHolder bind the shared order fields first. Then, only for a
 * ServiceOrder, it fills the service icon, name, category text and formatted price.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.Order;
import com.mimeno.cinderella.bean.ServiceOrder;
import com.mimeno.cinderella.util.ImageUtil;

public class ServiceOrderHolder extends OrderHolder {
    private ImageView mServiceIcon;
    private TextView mServiceName;
    private TextView mCategory;
    private TextView mServicePrice;

    private ServiceOrder mServiceOrder;

    public ServiceOrderHolder(Context context) {
        super(context);
        init();
    }

    private void init() {
        mServiceIcon = (ImageView) mConvertView.findViewById(R.id.service_icon);
        mServiceName = (TextView) mConvertView.findViewById(R.id.service_name);
        mCategory = (TextView) mConvertView.findViewById(R.id.service_categogy);
        mServicePrice = (TextView) mConvertView.findViewById(R.id.service_price);
    }

    @Override
    protected int getSubLayoutId() {
        return R.layout.service_info_item_layout;
    }

    @Override
    public void update(Order order) {
        // The base binding runs before the type check, so a plain Order still gets its common
        // fields while the service views keep whatever they showed before.
        super.update(order);

        if (order == null || !(order instanceof ServiceOrder)) {
            return;
        }

        mServiceOrder = (ServiceOrder) order;
        // The icon width in pixels comes from resources and is passed to ImageUtil together with
        // the logo.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.submit_order_service_icon_width);
        ImageUtil.display(mServiceOrder.getLogo(), mServiceIcon, width);

        mServiceName.setText(mServiceOrder.getServiceName());
        mCategory.setText(mServiceOrder.getCategoryListStr());

        String string = mContext.getString(R.string.price_num, mServiceOrder.getPrice());
        mServicePrice.setText(string);
    }
}
