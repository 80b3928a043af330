/*
 * Lets the user view and edit four server addresses. The fields are prefilled from the
 * PromoterRemoteService servers keyed "S", "U", "R" and "T", and Save writes them to
 * PromoterServerStorage. If storage then has no server "A", a progress dialog is shown and
 * FileServiceUtil.querySiteByEid runs: success closes this dialog, while an error resets the
 * stored servers and leaves it open. Otherwise Save closes the dialog at once.
 */
package com.torvodor.yoop.zdbpromoter.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.business.interfaces.InterfaceFileServiceResponse;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.Base;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;
import com.torvodor.yoop.zdbpromoter.storage.PromoterServerStorage;
import com.torvodor.zdb.common.exception.HobbyException;
import com.torvodor.zdb.common.storage.entity.ServerInfo;

import framework.utils.volley.Response;
import framework.utils.volley.VolleyError;

public class SetIpDialog extends Dialog {
    AutoCompleteTextView dlgSettingEdittextAddressTemp;
    AutoCompleteTextView dlg_setting_edittext_address;
    AutoCompleteTextView dlg_setting_edittext_address_update;
    AutoCompleteTextView dlg_setting_edittext_address_register;
    LinearLayout dlg_setting_lyt_address;
    LinearLayout dlg_setting_lyt_address_update;
    Button dlg_settig_button_save;
	private Activity activity;

	/**
	 * Sizes the window to the screen dimensions held in TempletApplication, centred and fully
	 * opaque, before initUI fills the fields.
	 */
	public SetIpDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
		setContentView(R.layout.dlg_setip);
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = TempletApplication.SCREENWIDTH;
		params.height = TempletApplication.SCREENHEIGHT;
		params.alpha = 1.0f;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		initUI();
	}

	private void initUI() {
		dlg_setting_lyt_address = (LinearLayout) findViewById(R.id.dlg_setting_lyt_address);
		dlg_setting_edittext_address = (AutoCompleteTextView) findViewById(R.id.dlg_setting_edittext_address);
		dlg_setting_lyt_address_update = (LinearLayout) findViewById(R.id.dlg_setting_lyt_address_update);
		dlg_setting_edittext_address_update = (AutoCompleteTextView) findViewById(R.id.dlg_setting_edittext_address_update);
		dlg_setting_edittext_address_register = (AutoCompleteTextView) findViewById(R.id.dlg_setting_edittext_address_register);
		dlgSettingEdittextAddressTemp = (AutoCompleteTextView) findViewById(R.id.dlg_setting_edittext_address_temp);
		dlg_settig_button_save = (Button) findViewById(R.id.dlg_setting_button_save);
		String address = PromoterRemoteService.instance().getServer("S").getServerUrl();
		dlg_setting_edittext_address.setText(address);
		String address_update = PromoterRemoteService.instance().getServer("U").getServerUrl();
		dlg_setting_edittext_address_update.setText(address_update);
		String address_register = PromoterRemoteService.instance().getServer("R").getServerUrl();
		dlg_setting_edittext_address_register.setText(address_register);
		// The "T" lookup is null-checked. A missing server or a null brief URL leaves the field
		// empty.
		ServerInfo serverInfo = PromoterRemoteService.instance().getServer("T");
		if (serverInfo != null)
			dlgSettingEdittextAddressTemp.setText(serverInfo.getBriefServerUrl() == null ? "" : serverInfo.getBriefServerUrl());
		else
			dlgSettingEdittextAddressTemp.setText("");

		dlg_settig_button_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String switcherServerUrl = dlg_setting_edittext_address.getText().toString();
				String updateServerUrl = dlg_setting_edittext_address_update.getText().toString();
				// Only the register address is trimmed; the other three are stored exactly as
				// typed.
				String registerServerUrl = dlg_setting_edittext_address_register.getText().toString().trim();
				String tempServerUrl = dlgSettingEdittextAddressTemp.getText().toString();
				// A storage failure is printed and reported, and the dialog stays open.
				try {
					PromoterServerStorage.instance().setSwitcherServer(switcherServerUrl);
					PromoterServerStorage.instance().setUpdateServer(updateServerUrl);
					PromoterServerStorage.instance().setRegisterServer(registerServerUrl);
					PromoterServerStorage.instance().setTempServer(tempServerUrl);
				} catch (HobbyException e) {
					e.printStackTrace();
					ToastShow.showToast(activity, "保存服务器地址失败!", 1000);
					return;
				}

				// The site query runs only when storage has no "A" server. Otherwise the saved
				// addresses are kept and the dialog closes at once.
				if (PromoterServerStorage.instance().getServer("A") == null) {
					InterfaceFileServiceResponse responseListener = new InterfaceFileServiceResponse() {

						@Override
						public void success(boolean is, int eid) {
							// Both listeners close the progress dialog opened before the request.
							// Only success dismisses this dialog, whatever its boolean and id
							// arguments are.
							Base.getInstance().closeProgressDialog();
							dismiss();
						}
					};
					Response.ErrorListener errorListener = new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Base.getInstance().closeProgressDialog();
							try {
								// Undoes the saved addresses after a failed query. A reset failure
								// is only printed, and the error toast still shows.
								PromoterServerStorage.instance().resetServcer();
							} catch (HobbyException e) {
								e.printStackTrace();
							}
							ToastShow.showToast(activity, "获取默认的主站信息失败!", 1000);
						}
					};
					// Opened before the request starts, so either listener can close it.
					Base.getInstance().showProgressDialog(activity, "", -1);
					FileServiceUtil.querySiteByEid(activity, null, responseListener, errorListener);
				} else {
					dismiss();
				}
			}
		});
	}
}
