/*
 * Shows a full-width dialog listing the accounts from a phone login so the user can pick one. The
 * constructor sets the window layout, inflates the content, binds views with ButterKnife and then
 * calls init. init stores the list, preselects the account whose eid matches the saved history,
 * and fills the header and list. The adapter and the login button share choosedIndex: tapping an
 * unchecked row's icon moves the index and redraws the list. The button then passes
 * accountInfos.get(choosedIndex) to the OnChooseAccount callback and dismisses the dialog.
 */
package com.torvodor.yoop.zdbpromoter.business.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PhoneLoginResult;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PreferenceAccountInfo;

import java.util.List;

public class ChooseLoginAccountDialog extends Dialog {
    @BindView(R.id.list_account)
    ListView listAccount;
    @BindView(R.id.header_tv_title)
    TextView header_tv_title;
    @BindView(R.id.header_img_return)
    ImageView header_img_return;
    @BindView(R.id.header_img_home)
    ImageView header_img_home;
    @BindView(R.id.tv_trip_phone_number)
    TextView tvTripPhoneNumber;
    @BindView(R.id.tv_trip_extra_two)
    TextView tvTripExtraTwo;
    @BindView(R.id.login_btn_login)
    Button loginBtnLogin;

    private List<PhoneLoginResult.LoginAccountInfo> accountInfos;
    private OnChooseAccount onChooseAccount;
    /**
     * Index into accountInfos of the selected row; init replaces it with hasLoginHistory's result,
     * so the first account is the default when no eid matches.
     */
    private int choosedIndex = 0;
    private PreferenceAccountInfo historyAccountInfo;

    public interface OnChooseAccount {
        void onChoose(PhoneLoginResult.LoginAccountInfo accountInfo);
    }

    public ChooseLoginAccountDialog(Context context,
                                    List<PhoneLoginResult.LoginAccountInfo> accountInfos,
                                    OnChooseAccount onChooseAccount,
                                    PreferenceAccountInfo info) {
        super(context, R.style.DialogListView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT width with WRAP_CONTENT height makes the dialog span the screen width but
        // only as tall as its content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.FILL;
        window.setAttributes(params);
        setContentView(R.layout.dlg_choose_login_account);
        // Binding must follow setContentView so the @BindView fields exist before init
        // dereferences tvTripPhoneNumber and listAccount.
        ButterKnife.bind(this);
        init(accountInfos, info, onChooseAccount);
    }

    private void init(List<PhoneLoginResult.LoginAccountInfo> accountInfos,
                      PreferenceAccountInfo info, OnChooseAccount onChooseAccount) {
        this.accountInfos = accountInfos;
        this.onChooseAccount = onChooseAccount;
        historyAccountInfo = info;
        // historyAccountInfo is assigned first because hasLoginHistory reads it inside its loop.
        choosedIndex = hasLoginHistory();

        // Reads element 0, so the list must hold at least one account; an empty list throws
        // IndexOutOfBoundsException here.
        tvTripPhoneNumber.setText(accountInfos.get(0).getMobileNo());

        initHeader();
        intiListView();
    }

    private void intiListView() {
        listAccount.setAdapter(new AccountAdapter());
    }

    private void initHeader() {
        header_img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the return icon dismisses without calling onChooseAccount.
                dismiss();
            }
        });
        header_tv_title.setText("账号选择");
        // INVISIBLE rather than GONE keeps the icon's space, so the header layout does not shift.
        header_img_home.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.login_btn_login)
    public void onClick() {
        // Uses choosedIndex as it stands at tap time, so the callback gets the row selected last.
        onChooseAccount.onChoose(getChoosedAccount());
        dismiss();
    }

    private PhoneLoginResult.LoginAccountInfo getChoosedAccount() {
        return accountInfos.get(choosedIndex);
    }

    /**
     * Returns the position of the first account whose eid string equals the saved eid, else 0. The
     * saved eid goes through String.valueOf, so a saved eid of 1024 becomes "1024" and matches an
     * account at position 2 whose getEid() is "1024", giving 2. historyAccountInfo must be
     * non-null whenever the list is non-empty.
     */
    private int hasLoginHistory() {
        String eid;
        int index = 0;
        for (int i = 0; i < accountInfos.size(); i++) {
            eid = String.valueOf(historyAccountInfo.getEid());
            if (eid.equals(accountInfos.get(i).getEid())) {
                index = i;
                break;
            }
        }
        return index;
    }

    class AccountAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list reports zero rows.
            return accountInfos == null ? 0 : accountInfos.size();
        }

        @Override
        public PhoneLoginResult.LoginAccountInfo getItem(int position) {
            return accountInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // New rows are inflated and their child views are cached in a ViewHolder on the row's
            // tag; recycled rows take the holder back from the tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_choose_account, null);
                vh.tv_eid = (TextView) convertView.findViewById(R.id.tv_eid);
                vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                vh.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                vh.cb_check = (ImageView) convertView.findViewById(R.id.cb_check);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.cb_check.setTag(position);
            // The tag left on the icon is a Boolean marking whether this row is selected; the
            // click listener casts the tag to boolean, so it must be a Boolean by the time the
            // icon is tapped.
            if (position == choosedIndex) {
                vh.cb_check.setBackgroundResource(R.drawable.icon_selected_blue);
                vh.cb_check.setTag(true);
            } else {
                vh.cb_check.setBackgroundResource(R.drawable.checkbox1_unchecked);
                vh.cb_check.setTag(false);
            }

            vh.tv_eid.setText(accountInfos.get(position).getEid());
            // Shows the login name and eName separated by two spaces.
            vh.tv_name.setText(accountInfos.get(position).getLoginName() + "  " + accountInfos.get(position).geteName());
            vh.tv_address.setText(accountInfos.get(position).getAddress());

            vh.cb_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean check = (boolean) v.getTag();
                    // Tapping the already-selected icon does nothing; tapping another icon moves
                    // choosedIndex and redraws every row, so only the new row shows the selected
                    // drawable.
                    if (!check) {
                        choosedIndex = position;
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_eid;
            TextView tv_name;
            TextView tv_address;
            ImageView cb_check;
        }
    }
}
