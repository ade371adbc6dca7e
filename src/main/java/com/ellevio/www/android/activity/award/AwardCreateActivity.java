/*
 * Builds or edits a lottery QR code from a form: win rate, draw limit, start and end times, a
 * need-code check box, an optional logo and a prize list. afterInit reads the "awardDetailData"
 * extra; when it is present, awardInfo is set, the form is filled, and the toolbar confirm
 * modifies instead of creating. On confirm, a newly picked logo is uploaded first, and the
 * presenter call is made only from the upload success callback. The presenter answers through the
 * AwardStatusCallback methods, where success sets result 17820 and finishes. The logo comes from
 * the camera or the album through ImagePicker and is cropped, and its path lands in imageUrl.
 */
package com.ellevio.www.android.activity.award;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.award.adapter.AddAwardAdapter;
import com.ellevio.www.android.presenter.award.AwardPresenter;
import com.ellevio.www.android.award.callback.AwardStatusCallback;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.bean.award.AddAwardBean;
import com.ellevio.www.android.frame.bean.award.AwardInfoBean;
import com.ellevio.www.android.frame.bean.award.AwardListBean;
import com.ellevio.www.android.frame.dialog.PrizeDialog;
import com.ellevio.www.android.frame.picker.AlbumPopup;
import com.ellevio.www.android.frame.picker.DatePickerPopup;
import com.ellevio.www.android.frame.utils.DateUtils;
import com.ellevio.www.android.frame.utils.SpUtils;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.frame.utils.image2.ImagePicker;
import com.ellevio.www.android.frame.utils.image2.QiniuUploader;
import com.view.recyclerview.LoadMoreRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AwardCreateActivity extends BaseActivity implements View.OnClickListener, AwardStatusCallback {
    private RelativeLayout startLayout;
    private RelativeLayout endLayout;
    private LinearLayout toolbarLayout;
    private LoadMoreRecyclerView recyclerView;
    private SimpleDraweeView logoView;
    private EditText rateEdit;
    private EditText maxNumberEdit;
    private TextView startTimeView;
    private TextView startTitleView;
    private TextView endTimeView;
    private TextView endTitleView;
    private CheckBox codeCheckBox;
    private ImageView clearStartView;
    private ImageView clearEndView;
    private TextView addView;

    private AddAwardAdapter prizeAdapter;
    private AwardPresenter presenter;

    private PrizeDialog addDialog;
    private PrizeDialog editDialog;
    private AlbumPopup photoDialog;
    private InputMethodManager inputMethodManager;

    /**
     * Set only by the date pickers, never by fillData, and used only to check the next pick. What
     * gets submitted is the text of the time views.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Local path of the cropped logo; empty means no new logo. imageName is the upload key and is
     * made again on every confirm that uploads.
     */
    private String imageUrl;
    private String imageName;
    private AwardListBean awardListBean;
    /**
     * Non-null marks edit mode. It is the activity part of awardListBean.
     */
    private AwardInfoBean awardInfo;


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setTitleText("创建抽奖二维码");

        // The first child of the right toolbar layout becomes the confirm label, but bindListeners
        // puts the click listener on the whole layout.
        toolbarLayout = getRightLayout();
        TextView textView = (TextView) toolbarLayout.getChildAt(0);
        textView.setVisibility(View.VISIBLE);
        textView.setText("确定");
        textView.setTextColor(getResources().getColor(R.color.main_blue));

        // Starts with null data. From then on, getData() is used as the mutable prize list that
        // the dialogs, fillData, doModify and removePrize change directly.
        prizeAdapter = new AddAwardAdapter(this,null);
        presenter = new AwardPresenter(this, this);
        photoDialog = new AlbumPopup(this);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @Override
    public void onCreateFailure(boolean b, int code, String msg) {
        ToastUtils.show(this,"添加失败");
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_award_create;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        logoView = findViewById(R.id.logo);

        rateEdit = findViewById(R.id.et_rate);
        maxNumberEdit = findViewById(R.id.et_max_number);
        startTimeView = findViewById(R.id.tv_start);
        endTimeView = findViewById(R.id.tv_end);
        startTitleView = findViewById(R.id.tv_start_title);
        endTitleView = findViewById(R.id.tv_end_title);
        startLayout = findViewById(R.id.rl_start);
        endLayout = findViewById(R.id.rl_end);
        codeCheckBox = findViewById(R.id.cb_code);
        addView = findViewById(R.id.tv_add);
        recyclerView = findViewById(R.id.recycler_view);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(prizeAdapter);
        clearEndView = findViewById(R.id.img_clear_end_time);
        clearStartView = findViewById(R.id.img_clear_start_time);

    }

    @Override
    public void onModifyFailure(boolean b, int code, String msg) {
        ToastUtils.show(this,"修改失败");
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);

        // The mode is decided at click time from awardInfo, which afterInit sets only when an
        // award was passed in.
        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (awardInfo != null)
                {
               submitModify();
                }
                else
                {
                    submitCreate();
                }


            }
        });
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addDialog == null) {
                    addDialog = new PrizeDialog(AwardCreateActivity.this);
                    // The add dialog and its listener are made once and reused. Every confirm
                    // appends and ignores the position.
                    addDialog.setListener(new PrizeDialog.PrizeDialogListener() {
                        @Override
                        public void onConfirm(AddAwardBean prize, int position) {
                            prizeAdapter.getData().add(prize);
                            prizeAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                addDialog.show();
            }
        });

        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.setItems("相册", "相机")
                        .setListener(new AlbumPopup.OnAlbumItemListener() {
                            @Override
                            public void onItemClick(int index) {
                                if (index == 0) {
                                    //相册
                                    ImagePicker.pickImage(AwardCreateActivity.this);
                                } else {
                                    //相机
                                    ImagePicker.openCamera(AwardCreateActivity.this);
                                }
                            }
                        })
                        .initAndShow();
            }
        });


        recyclerView.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Made once and reused. Its listener writes the prize back at the given position,
                // or appends it when the position is -1.
                if (editDialog == null) {
                    editDialog = new PrizeDialog(AwardCreateActivity.this);
                    editDialog.setListener(new PrizeDialog.PrizeDialogListener() {
                        @Override
                        public void onConfirm(AddAwardBean prize, int position) {
                            if (position != -1)
                            {
                                prizeAdapter.getData().set(position,prize);
                            }
                            else
                            {
                                prizeAdapter.getData().add(prize);
                            }


                            prizeAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });


                }
                // A prize with an empty name is not loaded into the dialog, so the dialog still
                // shows whatever it held last.
                if (!TextUtils.isEmpty(prizeAdapter.getData().get(position).prize_name))
                {
                    editDialog.setPrize(prizeAdapter.getData().get(position), position);
                }
                editDialog.show();
            }
        });

        startLayout.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        startTitleView.setOnClickListener(this);

        endLayout.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        endTitleView.setOnClickListener(this);
        clearEndView.setOnClickListener(this);
        clearStartView.setOnClickListener(this);
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        awardListBean  = (AwardListBean) getIntent().getSerializableExtra("awardDetailData");
        if (awardListBean != null)
        {
            awardInfo = awardListBean.activity;
          fillData();
        }
    }

    private void fillData() {
        // "0" unchecks the box; any other value checks it.
        if (awardInfo.is_needcode.equals("0"))
        {
            codeCheckBox.setChecked(false);
        }
        else
        {
            codeCheckBox.setChecked(true);
        }
        rateEdit.setText(awardInfo.win_percent);
        // "-100" is the stored value for no draw limit and shows as an empty field. doCreate and
        // doModify turn an empty field back into -100.
        maxNumberEdit.setText(awardInfo.gamble_times_limit.equals("-100")?"":awardInfo.gamble_times_limit);

        if (!TextUtils.isEmpty(awardInfo.start_time))
        {
           // The stored time is in seconds: "1500000000" becomes 1500000000000 ms before
           // formatting. An empty time leaves the view as it is.
           long time = Long.valueOf(awardInfo.start_time)*1000;
            startTimeView.setText(DateUtils.formatMillis(time,"yyyy-MM-dd HH:mm:ss"));
        }

        if (!TextUtils.isEmpty(awardInfo.end_time))
        {
            long time = Long.valueOf(awardInfo.end_time)*1000;
            endTimeView.setText(DateUtils.formatMillis(time,"yyyy-MM-dd HH:mm:ss"));
        }

        // The adapter gets the same prize objects as awardListBean.prize_list, which doModify
        // later compares against.
        prizeAdapter.getData().addAll(awardListBean.prize_list);
        prizeAdapter.notifyDataSetChanged();
        logoView.setImageURI(awardInfo.qrcode_img_url);

    }

    private void submitCreate() {

        if (TextUtils.isEmpty(imageUrl)) {
            doCreate();
        } else {
            // 先上传选中的图片，成功后再提交
            imageName = String.format("LG%s.jpg", System.currentTimeMillis()/1000);

            // Uploads under the key "LG" plus seconds, so 1700000000 s gives "LG1700000000.jpg".
            // doCreate runs only from onSuccess, so nothing is created until the upload succeeds.
            QiniuUploader.getInstance().init(this).setCallback(new QiniuUploader.UploadCallback() {
                @Override
                public void onSuccess(String url) {
                    doCreate();
                }

                @Override
                public void onFailure() {

                }
            }).setFileKey(imageName).onTokenChanged(imageUrl, 2);
        }
    }

    private void doCreate() {
       String rate = rateEdit.getText().toString();
       if (TextUtils.isEmpty(rate))
       {
           ToastUtils.show("请输入中奖率");
           return;
       }
        // Reached only with non-empty rate text, which must parse as an int. An empty draw limit
        // becomes -100, the same value fillData shows as empty.
        int win_percent = Integer.valueOf(rate);
       String maxStr = maxNumberEdit.getText().toString().trim();
        int gamble_times_limit = TextUtils.isEmpty(maxStr)?-100:Integer.valueOf(maxStr);
      String logoUrl;
      if (TextUtils.isEmpty(imageUrl))
      {
          logoUrl = "";
      }
      else
      {
          // The public URL of the uploaded key. imageUrl keeps the local path, so a confirm after
          // a refused create uploads it again. An empty string sends no logo.
          logoUrl = "http://lottery.example/"+imageName;
      }

         // Times go out as the displayed strings: "" when cleared or never picked, otherwise
         // "yyyy-MM-dd HH:mm:ss" as set by the picker or fillData.
         presenter.createAward(gamble_times_limit,win_percent,codeCheckBox.isChecked(),
                startTimeView.getText().toString(),
                 endTimeView.getText().toString(),
                 logoUrl,prizeAdapter.getData());


    }


    private void submitModify() {

        if (TextUtils.isEmpty(imageUrl)) {
            doModify();
        } else {
            imageName = String.format("LG%s.jpg", System.currentTimeMillis()/1000);

            // Same flow as submitCreate: the modify is sent only after the logo upload succeeds.
            QiniuUploader.getInstance().init(this).setCallback(new QiniuUploader.UploadCallback() {
                @Override
                public void onSuccess(String url) {
                    doModify();
                }

                @Override
                public void onFailure() {

                }
            }).setFileKey(imageName).onTokenChanged(imageUrl, 2);
        }
    }

    private void doModify()
    {
        String rate = rateEdit.getText().toString();
        if (TextUtils.isEmpty(rate))
        {
            ToastUtils.show("请输入中奖率");
            return;
        }
        int win_percent = Integer.valueOf(rate);
        String maxStr = maxNumberEdit.getText().toString().trim();
        int gamble_times_limit = TextUtils.isEmpty(maxStr)?-100:Integer.valueOf(maxStr);
        // removeAll strips from the original list every prize still in the adapter, matched by
        // equals, so what remains are the prizes removed in the form. For example, original
        // [A,B,C] and adapter [A,C,D] leave [B], and B's id is sent. The original list is changed
        // in place, so a later confirm compares against the already reduced list.
        List<String> removedIds = new ArrayList<>();
        awardListBean.prize_list.removeAll(prizeAdapter.getData());
        for (int i=0;i<awardListBean.prize_list.size();i++)
        {
            removedIds.add(awardListBean.prize_list.get(i).id);
        }

        // Called before modifyAward, even when removedIds is empty.
        presenter.deletePrizes(removedIds);

        String logoUrl;
        if (TextUtils.isEmpty(imageUrl))
        {
            // Without a new logo, the existing qrcode_img_url is sent again unchanged. imageUrl
            // stays empty, so a confirm after a refused modify uploads nothing.
            logoUrl = awardInfo.qrcode_img_url;
        }
        else
        {
            logoUrl = "http://lottery.example/"+imageName;
        }

        // activity_no and id identify the award. The whole current prize list is sent, unchanged
        // prizes included.
        presenter.modifyAward(awardInfo.activity_no, awardInfo.id, gamble_times_limit,
                win_percent, codeCheckBox.isChecked(), startTimeView.getText().toString(),
                endTimeView.getText().toString(), logoUrl, prizeAdapter.getData());
    }

    @Override
    public void onCreateSuccess() {
        ToastUtils.show(this,"添加成功");
        // 17820 is the result code the caller receives when the award was saved.
        setResult(17820);
        finish();
    }

    @Override
    public void onModifySuccess() {
        ToastUtils.show(this,"修改成功");
        setResult(17820);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, so a cancelled pick or crop changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // The camera result: the path from getCapturedImagePath is turned into a uri and
                // sent on to cropping.
                case 1001:
                    if (!TextUtils.isEmpty(ImagePicker.getCapturedImagePath(this))) {
                        Uri uri = ImagePicker.getImageUri(this, new File(ImagePicker.getCapturedImagePath(this)));
                        if (uri != null) {
                            ImagePicker.cropImage(this, uri);
                        } else {
                            ToastUtils.show(this,"无法获取图片");
                        }
                    }
                    break;
                case 1002:
                    // The album result: the uri in data is cropped directly.
                    ImagePicker.cropImage(this, data.getData());
                    break;
                case 1003:
                    // The cropped logo is read from the path stored under CAPTURE_PHOTO_PATH_KEY.
                    // Setting imageUrl makes the next confirm upload it.
                    if (data != null) {
                       imageUrl = SpUtils.getString(this,SpUtils.CAPTURE_PHOTO_PATH_KEY);
                        logoView.setImageURI("file://"+imageUrl);
                    }
                    break;

                default:
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_clear_end_time:
                // Only the text is cleared. startDate and endDate keep their values, so later
                // picks are still checked against them.
                endTimeView.setText("");
                break;
            case R.id.img_clear_start_time:
                startTimeView.setText("");
                break;
            case R.id.rl_start:
            case R.id.tv_start_title:
            case R.id.tv_start: {
               // The keyboard is hidden first so the picker popup isn't covered.
               inputMethodManager.hideSoftInputFromWindow(startTimeView.getWindowToken(), 0);
                DatePickerPopup datePickerPopup = new DatePickerPopup(this);
                datePickerPopup.setListener(new DatePickerPopup.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date, Date dateObj) {
                        // A start later than endDate is refused: startDate becomes null and the
                        // text keeps its old value, so the end picker no longer checks against a
                        // start. A start equal to endDate is accepted.
                        if (endDate != null && dateObj.getTime() > endDate.getTime())
                        {
                            ToastUtils.show(AwardCreateActivity.this,"开始时间不能大于结束时间");
                            startDate = null;
                        }
                        else
                        {
                            startDate = dateObj;
                            startTimeView.setText(date);
                        }

                    }
                });
                datePickerPopup.show();
                break;
            }
            case R.id.tv_end_title:
            case R.id.rl_end:
            case R.id.tv_end: {
                inputMethodManager.hideSoftInputFromWindow(endTimeView.getWindowToken(), 0);
                DatePickerPopup datePickerPopup = new DatePickerPopup(this);
                datePickerPopup.setListener(new DatePickerPopup.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date, Date dateObj) {
                        // Mirrors the start rule. An end earlier than startDate is refused,
                        // endDate is cleared and the text is left unchanged.
                        if (startDate != null && dateObj.getTime() < startDate.getTime())
                        {
                            ToastUtils.show(AwardCreateActivity.this,"结束时间不能小于开始时间");
                            endDate = null;
                        }
                        else
                        {
                            endDate = dateObj;
                            endTimeView.setText(date);
                        }

                    }
                });
                datePickerPopup.show();
                break;
            }
        }
    }

    /**
     * Removes by index, so position must be within the current list. A removed original prize is
     * later found by doModify and its id is sent to deletePrizes.
     */
    public void removePrize(int position)
    {
        prizeAdapter.getData().remove(position);
        prizeAdapter.notifyDataSetChanged();
    }
}
