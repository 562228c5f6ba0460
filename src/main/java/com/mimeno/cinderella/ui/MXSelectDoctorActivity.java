/*
 * Shows a grid of doctors for one hospital and hands the chosen doctor back to the calling
 * activity as its result. The intent brings the hospital id and a previously chosen doctor;
 * loadDoctors reads both and requests the doctor list from MXDataProvider. On success a blank
 * MXDoctor is appended as the last cell, and tapping it opens a popup for typing a new doctor's
 * name. Tapping a listed doctor or confirming a typed name sets RESULT_OK with that doctor under
 * DOCTOR_EXTRA and finishes. On failure the grid holds only the blank cell.
 */
package com.mimeno.cinderella.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.DoctorAdapter;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXDoctor;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class MXSelectDoctorActivity extends MXBaseActivity {

	public static final String DOCTOR_EXTRA = "doctor";
	public static final String HOSPITAL_ID_EXTRA = "hospital_id";
	public static final int REQUEST_CODE = 2;

	GridView doctorGrid;
	DoctorAdapter adapter;

	/**
	 * Starts as the doctor passed in the intent and is replaced when a listed doctor is tapped.
	 */
	MXDoctor selectedDoctor;

	public String hospitalId;

	private static void start(Activity activity, String hospitalId, MXDoctor doctor) {
		Intent i = new Intent(activity, MXSelectDoctorActivity.class);
		i.putExtra(HOSPITAL_ID_EXTRA, hospitalId);
		i.putExtra(DOCTOR_EXTRA, doctor);
		activity.startActivityForResult(i, REQUEST_CODE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_select_doctor);
		loadDoctors();
	}

	private void loadDoctors() {
		Intent i = getIntent();
		hospitalId = i.getStringExtra(HOSPITAL_ID_EXTRA);
		selectedDoctor = (MXDoctor) i.getSerializableExtra(DOCTOR_EXTRA);

		doctorGrid = (GridView) findViewById(R.id.gv_doctor);

		// The TypeToken supplies the parsed response type, so onSuccess can cast its tag to a
		// ListResponse of MXDoctor.
		MXDataProvider.requestDoctorData(this, hospitalId, null, 1,
				Integer.MAX_VALUE,
				new TypeToken<ListResponse<MXDoctor>>() {
				}.getType(), new ResponseCallback() {

					@Override
					public void onSuccess(Object tag) {
						final List<MXDoctor> itemList = ((ListResponse<MXDoctor>) tag)
								.getBody();
						// The blank doctor must stay last, because the click handler treats
						// position size() - 1 as the "Add Doctor" cell.
						itemList.add(new MXDoctor()); // add a empty doctor
														// object, for show "Add
														// Doctor"
						adapter = new DoctorAdapter(
								MXSelectDoctorActivity.this, itemList);
						doctorGrid.setAdapter(adapter);
						doctorGrid
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										MXDoctor d = (MXDoctor) adapter
												.getItem(position);
										// This compares references, not doctor_id. The doctor from
										// the intent is a separate object from every fetched item,
										// so tapping its listed entry still selects and returns
										// it.
										if (d != selectedDoctor) {
											if (position == itemList.size() - 1) {
												showAddDoctorDialog();
											} else {
												// The flags are swapped and the adapter is refreshed
												// before returning, so the grid draws the new check.
												d.isSelected = true;
												if (selectedDoctor != null)
													selectedDoctor.isSelected = false;
												selectedDoctor = d;
												adapter.notifyDataSetChanged();

												returnSelectedDoctor();
											}
										}
									}
								});

						// This checks the fetched entry whose doctor_id equals the passed-in
						// doctor's id, so the earlier choice shows as selected.
						markSelectedDoctor(selectedDoctor, itemList);
						adapter.notifyDataSetChanged();

					}

					@Override
					public void onFail(int errorCode, String msg) {
						AppUtils.logDebug(msg + errorCode);
						// Position 0 is both the first and last index here, so the only cell opens
						// the add dialog.
						final ArrayList<MXDoctor> itemList = new ArrayList<MXDoctor>();
						itemList.add(new MXDoctor());
						DoctorAdapter emptyAdapter = new DoctorAdapter(
								MXSelectDoctorActivity.this, itemList);
						doctorGrid.setAdapter(emptyAdapter);
						doctorGrid
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										if (position == itemList.size() - 1)
											showAddDoctorDialog();
									}
								});
					}
				});

	}

	private void showAddDoctorDialog() {

		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_dialog_doctor, null);
		// The popup fills the screen. setFocusable(true) below lets the EditText take keyboard
		// input.
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		final EditText editText = (EditText) view
				.findViewById(R.id.et_doctor_name);
		view.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		view.findViewById(R.id.btn_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String doctorName = editText.getText().toString();
						// Only names of 1 to 6 characters pass. An empty or 7-character name shows
						// the toast and leaves the popup open.
						if (doctorName == null || doctorName.length() > 6
								|| doctorName.length() <= 0) {
							Toast.makeText(
									context,
									context
											.getResources()
											.getString(
													R.string.doctor_name_min_length),
									Toast.LENGTH_SHORT).show();
						} else {
							MXDoctor doctor = new MXDoctor();
							// The typed doctor gets an empty doctor_id and only the name.
							doctor.doctor_id = "";
							doctor.doctor_name = doctorName;
							// MXRemarkTwoActivity is not launched. setResult only passes this
							// intent's extras back to the caller.
							Intent i = new Intent(context,
									MXRemarkTwoActivity.class);
							i.putExtra(DOCTOR_EXTRA, doctor);
							MXSelectDoctorActivity.this.setResult(RESULT_OK, i);
							popupWindow.dismiss();
							MXSelectDoctorActivity.this.finish();
						}
					}
				});

		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);

		popupWindow.showAtLocation((View) getWindow()
				.getDecorView().findViewById(android.R.id.content),
				Gravity.TOP, 0, 0);

	}

	private void returnSelectedDoctor() {
		Intent i = new Intent(this, MXRemarkTwoActivity.class);
		// When no doctor is selected, the result is still RESULT_OK, but without a DOCTOR_EXTRA.
		if (selectedDoctor != null) {
			i.putExtra(DOCTOR_EXTRA, selectedDoctor);
		}
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * This checks only the first item whose doctor_id matches. Nothing happens when doc or list is
	 * null or when no id matches, and a null doc.doctor_id never matches.
	 */
	public static void markSelectedDoctor(MXDoctor doc, List<MXDoctor> list) {
		if (doc != null && list != null) {
			int len = list.size();
			for (int i = 0; i < len; i++) {
				MXDoctor listItem = list.get(i);
				if (listItem == null || listItem.doctor_id == null) {
					continue;
				}
				if (listItem.doctor_id.equals(doc.doctor_id)) {
					listItem.isSelected = true;
					break;
				}
			}
		}
	}
}
