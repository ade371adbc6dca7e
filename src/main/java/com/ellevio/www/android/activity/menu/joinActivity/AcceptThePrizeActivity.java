/*
 * Lets a user claim a won prize by filling in name, address, phone and an SMS code. The prize id,
 * seq id, name and user type come from the launching Intent. Edits to name, address and code call
 * updateConfirmState, which reads all four inputs into fields and enables confirm only when each
 * is non-empty; user type 1 always has confirm enabled. Get code checks the phone and asks
 * SmsCodePresenter to send a code. onSmsCodeSent then starts a countdown Handler on that button.
 * Confirm hands the stored values to AcceptPrizePresenter, and showPrize sets result 178241013 and
 * closes the screen.
 */
package com.ellevio.www.android.activity.menu.joinActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.joinActivity.AcceptThePrizeBean;
import com.ellevio.www.android.frame.utils.StringUtils;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.gamble.presenter.AcceptPrizePresenter;
import com.ellevio.www.android.gamble.view.GamblePrizeView;
import com.ellevio.www.android.user.presenter.SmsCodePresenter;
import com.ellevio.www.android.user.presenter.view.SmsCodeView;

public class AcceptThePrizeActivity extends BaseActivity implements GamblePrizeView, SmsCodeView {
    private AcceptPrizePresenter prizePresenter;
    private SmsCodePresenter codePresenter;
    /**
     * Inputs as last read from the form. updateConfirmState and the get-code click write them, and
     * confirm sends them as they stand.
     */
    private String prizeId, prizeSeqId, name, address, phone, verifyCode;
    private String prizeName;
    /**
     * Seconds left in the resend countdown. The handler counts it down to 0 and then sets it back
     * to 30 for the next send.
     */
    private int countdown = 30;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("领取奖品");
        // The prize id, seq id and name arrive as Intent extras, and the id and seq id go back
        // unchanged with the claim.
        prizeId = getIntent().getStringExtra("prize_id");
        prizeSeqId = getIntent().getStringExtra("prize_seqId");
        prizeName = getIntent().getStringExtra("prize_name");
        codePresenter = new SmsCodePresenter(this, this);
        prizePresenter = new AcceptPrizePresenter(this, this);
        // A missing user_type counts as 1. initViews branches on this value, so it has to be set
        // before initViews runs.
        userType = getIntent().getIntExtra("user_type", 1);
    }

    private TextView prizeNameView, getCodeView, confirmView, offlineHintView;
    private EditText phoneEdit, nameEdit, addressEdit, verifyEdit;
    private ImageView clearNameView, clearAddressView, clearCodeView;
    private int userType;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        prizeNameView = findViewById(R.id.tv_prize_name);
        nameEdit = findViewById(R.id.et_name);
        addressEdit = findViewById(R.id.et_address);
        phoneEdit = findViewById(R.id.et_phone);
        verifyEdit = findViewById(R.id.et_verify);
        getCodeView = findViewById(R.id.tv_get_code);
        confirmView = findViewById(R.id.tv_confirm);
        clearNameView = findViewById(R.id.img_clear_name);
        clearAddressView = findViewById(R.id.img_clear_address);
        clearCodeView = findViewById(R.id.img_clear_code);
        offlineHintView = findViewById(R.id.tv_offline_hint);
        // User type 1 shows the offline hint and has confirm on from the start, before any field
        // is filled.
        if (userType == 1) {
            offlineHintView.setVisibility(View.VISIBLE);
            confirmView.setEnabled(true);
            confirmView.setBackgroundResource(R.color.gray_636376);
        } else {
            offlineHintView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        clearNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
            }
        });
        clearAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressEdit.setText("");
            }
        });
        clearCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyEdit.setText("");
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the inputs again first, so a phone changed alone is sent as shown and an
                // emptied one turns confirm off instead of being sent.
                updateConfirmState();
                if (confirmView.isEnabled()) {
                    prizePresenter.acceptPrize(prizeId, prizeSeqId, phone, verifyCode, name, address);
                }
            }
        });
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number is kept in the phone field as well as checked here. An empty
                // input or a failed format check each stop with a toast, before any code is
                // requested.
                phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入手机号");
                } else if (!StringUtils.isPhoneNumber(phone)) {
                    ToastUtils.show("请检查输入的手机号是否正确");
                } else {
                    codePresenter.sendSmsCode(phone);
                }
            }
        });
        // phoneEdit has no watcher. The phone is re-read when one of these three fields changes,
        // and at confirm.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on each edit, so confirm turns on or off as soon as any of the three
                // watched fields becomes empty or filled.
                updateConfirmState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateConfirmState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        verifyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateConfirmState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    // Enables the confirm button once all fields are filled (always enabled for user type 1)
    private void updateConfirmState() {
        // For user type 1 it returns before reading the inputs, so it leaves the stored values as
        // they were.
        if (userType == 1) {
            confirmView.setEnabled(true);
            confirmView.setBackgroundResource(R.color.gray_636376);
            return;
        }
        // Starts from disabled and grey, and only the all-filled check below turns it back on.
        // Text of only spaces trims to empty and counts as missing.
        confirmView.setEnabled(false);
        confirmView.setBackgroundResource(R.color.gray_c8c8c8);
        name = nameEdit.getText().toString().trim();
        address = addressEdit.getText().toString().trim();
        verifyCode = verifyEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(phone)) {
            confirmView.setEnabled(true);
            confirmView.setBackgroundResource(R.color.gray_636376);
        }
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        // A null or empty prize name shows as an empty string.
        prizeNameView.setText(TextUtils.isEmpty(prizeName) ? "" : prizeName);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_accept_prize;
    }

    @Override
    public void showPrize(AcceptThePrizeBean bean) {
        // 178241013 is the result code that LuckyDrawListActivity.onActivityResult checks before
        // it refreshes its list.
        setResult(178241013);
        finish();
    }

    @Override
    public void showSmsCodeError(int code, String message) {
    }

    @Override
    public void onSmsCodeSent() {
        // A message with what 1 starts the countdown, and each handled message posts the next one
        // itself.
        countdownHandler.sendEmptyMessage(1);
    }

    /**
     * While countdown is above 0, each message shows the count, disables the button and re-posts
     * itself after 1000 ms. After one send the button reads 30 秒 down to 1 秒. The 31st message,
     * about 30 seconds in, turns the button back on with its text and sets countdown to 30 again.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countdown > 0) {
                getCodeView.setEnabled(false);
                getCodeView.setText(countdown + " 秒");
                countdown--;
                sendEmptyMessageDelayed(1, 1000);
            } else {
                getCodeView.setEnabled(true);
                getCodeView.setText("获取验证码");
                countdown = 30;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running must not tick on a finished screen.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
