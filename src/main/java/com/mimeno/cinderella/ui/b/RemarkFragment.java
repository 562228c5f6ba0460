/*
 * A hospital-detail fragment that shows a comment list and two buttons. The list gets a
 * CommentListAdapter3 over a new empty ArrayList, so it starts with no items. Both buttons share
 * this fragment as their click listener. onClick dispatches on the view id to open either the full
 * remark list screen or the write-remark screen.
 */
package com.mimeno.cinderella.ui.b;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.CommentListAdapter3;
import com.mimeno.cinderella.ui.MXHospitalRemarkActivity;
import com.mimeno.cinderella.ui.MXRemarkOneActivity;

import java.util.ArrayList;

/**
 * 医院详情---评论列表相关
 */
public final class RemarkFragment extends Fragment implements View.OnClickListener {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_fragment_remark, null);
		ListView listView = (ListView) rootView.findViewById(R.id.listview_hospital_detail_dotor_remark);
		listView.setAdapter(new CommentListAdapter3(getActivity(), new ArrayList<>()));
		rootView.findViewById(R.id.btn_hospital_detail_more_remark).setOnClickListener(this);
		rootView.findViewById(R.id.btn_hospital_detail_goto_remark).setOnClickListener(this);
		return rootView;
	}
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_hospital_detail_more_remark:{
				//跳转到列表页面
				Intent intent = new Intent(getActivity(), MXHospitalRemarkActivity.class);
				startActivity(intent);
			}
			// Each break follows its braced block, so a handled case never falls through into the
			// next one.
			break;
			case R.id.btn_hospital_detail_goto_remark:{
				//跳转到写评论页面
				Intent intent = new Intent(getActivity(), MXRemarkOneActivity.class);
				// The extra is an int, so the receiving screen has to read it with getIntExtra.
				intent.putExtra("com.mimeno.cinderella.remark", 1);
				startActivity(intent);
			}
			break;
			default:
			break;
		}
	}
	
}
