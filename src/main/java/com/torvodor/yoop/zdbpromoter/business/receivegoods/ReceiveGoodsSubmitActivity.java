/*
 * Final step of a goods-receipt registration. It takes a prepared CreateRecRequest passed as a
 * serializable extra and shows the default store name and a prefilled date, which the date dialog
 * can replace. On submit it adds the session ids, the date and the notes, then posts the request
 * with Constant.getRepeatReqToken(). On success it deletes the matching local receiving draft,
 * notifies ReceiveGoodsActivity's static listener and returns to HomeActivity. On failure it
 * re-stamps Constant.CURRENT_TIME and shows the server message.
 */
package com.torvodor.yoop.zdbpromoter.business.receivegoods;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateRecRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.ReceiveGoodsService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.dialog.DateChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.WheelView;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.NoDoubleClickListener;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import retrofit2.Call;
import retrofit2.Response;

public class ReceiveGoodsSubmitActivity extends BaseActivity {
	private final String TAG = ReceiveGoodsSubmitActivity.class.getSimpleName();
	@ViewInject(R.id.receivegoodssubmit_text_date)
	private TextView receivegoodssubmit_date;
	@ViewInject(R.id.store_name)
	private TextView store_name;
	@ViewInject(R.id.receivegoodssubmit_note)
	private EditText receivegoodssubmit_note;
	@ViewInject(R.id.receivegoodssubmit_time_rl)
	private RelativeLayout receivegoodssubmit_time_rl;
	@ViewInject(R.id.receivegoodssubmit_btn_submit)
	private Button receivegoodssubmit_btn_submit;
	private CreateRecRequest request;

	private Call<NewBaseResponse<Long>> _baseResponseCall = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_receivegoodssubmit);
		ViewUtils.inject(this);
		// Stamps Constant.CURRENT_TIME on entry; the stamp is taken again only after a rejected
		// submit.
		Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
		intiUi();
		receiveData();
		// initData depends on the request loaded by receiveData, so these two must keep this
		// order.
		initData();
		initListener();
	}


	private void intiUi() {
		Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.receivegoodssubmit_header);
		header.initView();
		header.setTitle("收货登记 ");
		header.img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(_baseResponseCall!=null){
					_baseResponseCall.cancel();
				}
				finish();
			}
		});
		// The home button is hidden on this screen, although its listener is still attached.
		header.img_right.setVisibility(View.GONE);
		header.img_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(_baseResponseCall!=null){
					_baseResponseCall.cancel();
				}
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(ReceiveGoodsSubmitActivity.this, HomeActivity.class);
				ReceiveGoodsSubmitActivity.this.startActivity(intent);
			}
		});
	}


	private void receiveData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// If the key is missing, the request stays null; initData then fills nothing and
			// submit stops at its null check.
			request = (CreateRecRequest) bundle.getSerializable("request");
		} else {
			ToastShow.showToast(this, "获取提交数据失败!", 2000);
		}
	}


	private void initData() {
		if (request != null) {
			store_name.setText(Session.getInstance().getUser().getDefaultStore().getEname());
			// Prefilling the date lets a user submit without ever opening the date dialog.
			receivegoodssubmit_date.setText(DateUtil.afterNDayYMD(0));
		}

	}

	private void initListener() {

		receivegoodssubmit_time_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseDate();
			}
		});
		receivegoodssubmit_btn_submit.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				submit();
			}
		});
	}


	private void chooseDate() {
		// The year, month and day wheels all get a 15dp text size, converted to pixels, and zero
		// item offset.
		DateChooseDialog dcd = new DateChooseDialog(this, 1);
		WheelView year = dcd.getYear();
		year.setTEXT_SIZE(FormatUtil.dip2px(this, 15));
		year.setITEM_OFFSET(0);
		WheelView month = dcd.getMonth();
		month.setTEXT_SIZE(FormatUtil.dip2px(this, 15));
		month.setITEM_OFFSET(0);
		WheelView day = dcd.getDay();
		day.setTEXT_SIZE(FormatUtil.dip2px(this, 15));
		day.setITEM_OFFSET(0);
		dcd.setOnItemOKDateLister(new DateChooseDialog.OnItemOKDate() {
			@Override
			public void onItemOKDate(String date) {
				// The chosen date lives only in this text view; submit reads it back from there.
				receivegoodssubmit_date.setText(date);
			}
		});
		dcd.show();
	}

	private void submit() {
		if (request == null) {
			ToastShow.showToast(this, "获取提交数据失败!", 2000);
			return;
		}
		String date = receivegoodssubmit_date.getText().toString().trim();
		String note = receivegoodssubmit_note.getText().toString().trim();
		// trim never returns null here, so the real guard is the empty-string check, which covers
		// a blank date.
		if (date != null && !date.equals("")) {
			request.setEid(Session.getInstance().getUser().getEid());
			request.setUserId(Session.getInstance().getUser().getUserId());
			request.setSaleDate(date);
			request.setNotes(note);
			StringUtil.baseRequestToJson(request);
			_baseResponseCall = Engine.getRetrofitInstance().create(ReceiveGoodsService.class).createRec(Constant.getRepeatReqToken(), request);
			Engine.CallEncapsulation(_baseResponseCall, this, new Engine.ResponseListener() {
				@Override
				public void onResponse(Response response) {
					NewBaseResponse<Long> baseResponse = (NewBaseResponse) response.body();
					if (baseResponse.isSuccess()) {
						// The draft is built only to identify the stored receiving draft with the
						// same enterprise, sheet, store, user and date, which is then deleted with
						// its goods.
						Draft draft = new Draft();
						draft.setEid(request.getEid());
						draft.setSheetId(request.getSheetId());
						draft.setStatus(-1);
						draft.setStoreId(request.getStoreId());
						draft.setUsertId(request.getUserId());
						draft.setType(DraftStorage.Receiving);
						draft.setEditDate(request.getSaleDate());
						DraftStorage.getInstance().deleteDraftAndRelateGoods(draft);
						// The static listener may not be set, so it is checked before asking
						// ReceiveGoodsActivity to refresh with null data and code 2.
						if (ReceiveGoodsActivity._receiveGoodsUpdateDataInterface != null) {
							ReceiveGoodsActivity._receiveGoodsUpdateDataInterface.updateOrderDataInterface(null, 2);
						}

						ToastShow.showMyToast(ReceiveGoodsSubmitActivity.this, "收货登记成功!", 2000);
						Intent intent = new Intent();
						// CLEAR_TOP returns to an existing HomeActivity and finishes the screens
						// above it, so the user cannot go back into a submitted form.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(ReceiveGoodsSubmitActivity.this, HomeActivity.class);
						ReceiveGoodsSubmitActivity.this.startActivity(intent);

					} else {
						// Takes a fresh time stamp before the next attempt; the request already
						// holds the session ids, date and notes and is overwritten on retry.
						Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
						ToastShow.showToast(ReceiveGoodsSubmitActivity.this, baseResponse.getRetMsg(), 2000);
					}
				}
			});
		} else {
			ToastShow.showToast(this, "请选择收货日期!", 2000);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The back key cancels an in-flight submit before super performs the normal back
			// handling.
			case KeyEvent.KEYCODE_BACK: {
				if (_baseResponseCall != null) {
					_baseResponseCall.cancel();
				}
			}
			break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
