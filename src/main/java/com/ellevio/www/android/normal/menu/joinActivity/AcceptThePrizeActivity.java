/*
 * Collects a winner's name, address, phone and SMS code, and submits a claim for the prize named
 * by the intent extras. Get-code checks the phone and asks SmsCodePresenter to send a code;
 * onSmsCodeSent then starts a 30-second countdown on the handler, which keeps the button off. Text
 * watchers and the confirm tap call updateConfirmState, which caches the trimmed field values and
 * enables confirm only when all four are filled. Confirm passes those cached values to
 * PrizeExchangePresenter, and onExchangeSuccess sets a result code and closes the screen.
 */
package com.ellevio.www.android.normal.menu.joinActivity;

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
import com.ellevio.www.android.frame.utils.PhoneUtils;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.presenter.lottery.PrizeExchangePresenter;
import com.ellevio.www.android.presenter.lottery.view.PrizeExchangeView;
import com.ellevio.www.android.presenter.sms.SmsCodePresenter;
import com.ellevio.www.android.presenter.sms.view.SmsCodeView;

public class AcceptThePrizeActivity extends BaseActivity implements PrizeExchangeView,SmsCodeView {
    private TextView tvPrizeName;

    private EditText etName;
    private EditText etAddress;
    private EditText etPhone ;
    private EditText etVerifyCode;

    private String prizeName;
    private String prizeId;
    private String prizeSeqId;
    private String nameValue;
    private String addressValue;
    private String phone;
    private String verifyCode;

    private TextView tvConfirm;
    private TextView tvGetCode;
    /**
     * Seconds left before a code can be requested again. The handler counts it down and puts it
     * back to 30 when it reaches zero.
     */
    private int countdown = 30;
    private ImageView imgClearName ;
    private ImageView imgClearAddress ;
    private ImageView imgClearCode ;

    private SmsCodePresenter smsCodePresenter;
    private PrizeExchangePresenter exchangePresenter;
    /**
     * Bound to the thread that creates the activity. Each message shows the remaining seconds,
     * decrements the count and posts itself again one second later. Starting from 30, the button
     * reads 30 down to 1 over about 29 seconds; on the next tick countdown is 0, and the button is
     * re-enabled with its original label.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(countdown > 0) {
                tvGetCode.setEnabled(false);
                tvGetCode.setText(countdown + " 秒");
                countdown--;
                sendEmptyMessageDelayed(1, 1000);
            } else {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
                countdown = 30;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accept_prize;
    }

    @Override
    protected void setupTitleBar(Bundle savedState) {
        super.setupTitleBar(savedState);
        setTitleText("领取奖品");
        // Read here because loadData shows the prize name and confirm sends the id and sequence
        // id. A missing extra is null.
        prizeId = getIntent().getStringExtra("prize_id");
        prizeSeqId = getIntent().getStringExtra("prize_seqId");
        prizeName = getIntent().getStringExtra("prize_name");
        // The activity serves as both the context and the view callback for each presenter.
        smsCodePresenter = new SmsCodePresenter(this,this);
        exchangePresenter = new PrizeExchangePresenter(this,this);
    }

    @Override
    protected void findViews(Bundle savedState) {
        super.findViews(savedState);
        tvPrizeName = (TextView) findViewById(R.id.tv_prize_name);
        etName    = (EditText) findViewById(R.id. et_name);
        etAddress = (EditText) findViewById(R.id.et_address);
        etPhone  = (EditText) findViewById(R.id.et_phone);
        etVerifyCode = (EditText) findViewById(R.id.et_verify);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        imgClearName = (ImageView) findViewById(R.id.img_clear_name);
        imgClearAddress = (ImageView) findViewById(R.id.img_clear_address);
        imgClearCode = (ImageView) findViewById(R.id.img_clear_code);
    }

    @Override
    protected void bindListeners(Bundle savedState) {
        super.bindListeners(savedState);
        imgClearName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.setText("");
            }
        });
        imgClearAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAddress.setText("");
            }
        });
        imgClearCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etVerifyCode.setText("");
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields again first, so a phone changed alone is sent as shown and an
                // emptied one turns confirm off instead of being sent.
                updateConfirmState();
                if (tvConfirm.isEnabled()) {
                    exchangePresenter.acceptPrize(prizeId,prizeSeqId,phone,verifyCode,nameValue,addressValue);
                }
            }
        });
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read at tap time, so the code goes to the number currently typed; the value
                // is also cached for the claim.
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                // Empty and malformed numbers are rejected with a toast before any request is
                // made.
                if (!PhoneUtils.isMobile(phone)) {
                    ToastUtils.show("请检查输入的手机号是否正确");
                    return;
                }
                smsCodePresenter.sendCode(phone);
            }
        });

        // Only name, address and code have watchers. A change to the phone field alone is picked
        // up on the next edit to one of these, or at confirm.
        etName.addTextChangedListener(new TextWatcher() {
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
        etAddress.addTextChangedListener(new TextWatcher() {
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
        etVerifyCode.addTextChangedListener(new TextWatcher() {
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
    private void updateConfirmState() {
            // Starts disabled and grayed, so any failing check leaves confirm off.
            tvConfirm.setEnabled(false);
            tvConfirm.setBackgroundResource(R.color.gray_c8c8c8);
            // These cached values are what confirm submits. Because of trim, a field holding only
            // spaces counts as empty.
            nameValue = etName.getText().toString().trim();
            addressValue = etAddress.getText().toString().trim();
            verifyCode =etVerifyCode.getText().toString().trim();
        phone =etPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(nameValue)&&!TextUtils.isEmpty(addressValue)
                    &&!TextUtils.isEmpty(verifyCode)&&!TextUtils.isEmpty(phone)) {
                // With all four present, confirm becomes tappable and gets the darker background.
                tvConfirm.setEnabled(true);
                tvConfirm.setBackgroundResource(R.color.gray_636376);

            }

    }

    @Override
    protected void loadData(Bundle savedState) {
        super.loadData(savedState);
        // A null prize_name extra shows as blank.
        tvPrizeName.setText(TextUtils.isEmpty(prizeName)?"":prizeName);
    }

    @Override
    public void onSmsCodeSent() {
        // The countdown starts only after the presenter reports that the code was sent.
        countdownHandler.sendEmptyMessage(1);
    }

    /**
     * Left empty, so a failed code or claim request changes nothing on screen and starts no
     * countdown.
     */
    @Override
    public void onRequestFailed(int errorCode, String errorDesc) {

    }

    @Override
    public void onExchangeSuccess(AcceptThePrizeBean bean){
        // Sets the result code before finishing, so a caller waiting for a result receives it.
        setResult(178241013);
        finish();
    }
}
