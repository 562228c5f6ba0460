/*
 * Shows service reviews (MXComment) with avatar, nickname, star rating, text, like and reply
 * counts, time and a strip of attached images, and opens a review's detail screen when its row is
 * tapped. The same list goes to the base class and to the comments field, and count and item
 * lookups read that field, with a null list reading as empty. The adapter is also the list's item
 * click listener, so onItemClick only runs when it is registered with setOnItemClickListener as
 * well as set as the adapter.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXComment;
import com.mimeno.cinderella.ui.MXConsumeRemarkActivity;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;

import java.util.List;

public final class ServiceRemarkAdapter extends BaseListAdapter implements AdapterView.OnItemClickListener {

    private List<MXComment> comments ;
    private Context context;

    public ServiceRemarkAdapter(Context context,List<MXComment> comments) {
        super(comments);
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments != null ?comments.size():0;
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    private MXComment getComment(int position) {
        return comments != null ? (MXComment) comments.get(position) :null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the image strip starts as the layout defines it
        // and images from earlier binds are not appended twice.
        View v = LayoutInflater.from(context).inflate(R.layout.item_service_remark, null);

        ImageView head = (ImageView) v.findViewById(R.id.iv_service_detail_user_head);
        TextView nickView = (TextView) v.findViewById(R.id.tv_service_detail_nickname);
        RatingBar ratingBar = (RatingBar) v.findViewById(R.id.rb_service_detail_score);
        TextView contentView = (TextView) v.findViewById(R.id.tv_service_detail_remark_content);

        LinearLayout llImages = (LinearLayout) v.findViewById(R.id.ll_service_detail_remark_images);
        TextView tvPraiseView = (TextView) v.findViewById(R.id.tv_service_detail_praise);
        TextView tvReplyView = (TextView) v.findViewById(R.id.tv_service_detail_reply);
        TextView tvTimeView = (TextView) v.findViewById(R.id.tv_service_detail_remark_date);



        MXComment comment = getComment(i);

        // The avatar is loaded at 30dp, with the my_head drawable as its fallback.
        ImageUtil.displayWithResId(comment.member_avatar, head, AppUtils.dpToPx(context, 30.0F), R.drawable.my_head);
        nickView.setText(comment.comment_member_nickname);
        contentView.setText(comment.comment_content);

        tvPraiseView.setText(comment.comment_likes);
        tvReplyView.setText(comment.comment_replys);
        tvTimeView.setText(comment.comment_format_time);


        // The star rating comes from the review's average mark.
        ratingBar.setRating(comment.getcommentAvgMark());

        // A null or empty attachment list hides the image strip.
        if (comment.comment_attachment != null) {
            int size = comment.comment_attachment.size();
            if (size == 0) {
                llImages.setVisibility(View.GONE);
            } else {
                llImages.setVisibility(View.VISIBLE);
                // Each attachment becomes a 76dp square image with a 10dp gap before every image
                // but the first, so three images take 76 + 86 + 86 = 248dp.
                for(int j = 0; j <size ;j++){
                    ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_image,null);
                    ImageUtil.display(comment.comment_attachment.get(j),imageView,AppUtils.dpToPx(context,76.0F));

                    int size2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76,
                            context.getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size2, size2);
                    if(j>0)
                    params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                            context.getResources().getDisplayMetrics());

                    llImages.addView(imageView,params);
                }
            }
        } else {
            llImages.setVisibility(View.GONE);
        }


        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        MXComment comment = getComment(position);
        // The position is used as an index into comments, and the detail screen is opened with
        // that comment's ID.
        MXConsumeRemarkActivity.start(context,comment.comment_id);

    }
}
