/*
 * Lets the user enter a 16-character redemption code, submits it through the presenter and reacts
 * to the presenter's success, verification and error callbacks. An inner text watcher reformats
 * the input into dash-separated groups of four and keeps the cursor in place. The submit handler
 * strips the dashes again, checks the length and uppercases the code before sending it. The submit
 * button stays unclickable from submission until one of the callbacks runs. Some error codes open
 * a dialog whose button places a phone call: it first asks for CALL_PHONE and, if that is refused,
 * offers the app's settings page, after which onResume tries the call once.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.ActivateData;
import cn.melsaza.guttv.edu.entity.VerificationData;
import cn.melsaza.guttv.edu.evnet.CradKeySuccessEvent;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.CourseConversionContract;
import cn.melsaza.guttv.edu.mvp.model.CourseConversionModel;
import cn.melsaza.guttv.edu.mvp.presenter.CourseConversionPresenter;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;
import cn.melsaza.guttv.edu.widget.CardKeyErrorDialog;
import cn.melsaza.guttv.edu.widget.GetPrissDialog;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseConversionActivity extends BaseActivity<CourseConversionContract.Presenter> implements CourseConversionContract.View, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    private EditText editText;
    private ImageView ivdeleteText, ivBack;
    private TextView tvRequest;
    private GetPrissDialog mGetPrissDialog;
    private CardKeyErrorDialog mCardKeyErrorDialog;
    /**
     * Set only when the user leaves for the settings page from the permission dialog; startCall
     * clears it, so each trip allows at most one call attempt.
     */
    private boolean isToPermissionSetting = false;
    /**
     * Uppercased, dash-free code of the last submission; onVerificationSucceed passes it on as
     * "code", so it must be set before that callback runs.
     */
    private String cardCode;

    @Override
    protected void initView() {
        editText = findViewById(R.id.et_course);
        ivdeleteText = findViewById(R.id.iv_remove_code);
        ivBack = findViewById(R.id.back_img);
        tvRequest = findViewById(R.id.tv_course);
    }

    @Override
    protected void initListener() {
        // Registered here and unregistered in onDestroy, so onPlayerEvent can clear the field
        // while the screen exists.
        EventBus.getDefault().register(this);
        ivdeleteText.setOnClickListener(this);
        tvRequest.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        // Limits typed characters to ASCII letters and digits; the dash is not among them, so the
        // dashes the formatter adds arrive only through setText, which a key listener does not
        // filter.
        editText.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                String string = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
                return string.toCharArray();
            }

            @Override
            public int getInputType() {
                // The returned value is the password variation constant on its own.
                return android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        // Groups the text in fours with dashes. The three callbacks share state: beforeTextChanged
        // records the old length and dash count, onTextChanged copies the new text into buffer and
        // decides through isChanged whether to reformat, and afterTextChanged rebuilds the text
        // and cursor. Its own setText call re-enters all three; on that pass isChanged is still
        // true, so onTextChanged clears it and the nested afterTextChanged does nothing.
        editText.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private StringBuffer buffer = new StringBuffer();
            int dashCountBefore = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Past 16 characters all three dash positions (4, 9 and 14) are already filled, so
                // nothing more needs formatting; for example, 13 code characters already give the
                // 16-character "ABCD-EFGH-IJKL-M".
                if (s.length() > 16) {
                    return;
                }
                beforeTextLength = s.length();
                // Empties the copy left from the previous edit so onTextChanged fills it with only
                // the new text.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                // Counted before the edit so afterTextChanged can tell how many dashes the
                // reformat adds.
                dashCountBefore = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == '-') {
                        dashCountBefore++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 16) {
                    return;
                }
                onTextLength = s.length();
                buffer.append(s.toString());
                // No reformat when the length is unchanged, when at most three characters remain
                // (no dash is due before index 4), or when isChanged is already set, which is the
                // nested pass caused by setText; each case also clears the flag.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    ivdeleteText.setVisibility(View.VISIBLE);
                } else {
                    ivdeleteText.setVisibility(View.INVISIBLE);
                }
                if (s.length() > 16) {
                    return;
                }
                if (isChanged) {
                    // Cursor position after the user's edit, read before setText moves it.
                    location = editText.getSelectionEnd();
                    int index = 0;
                    // Strips every dash; index advances only when nothing was deleted, so adjacent
                    // dashes are all removed.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == '-') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int dashCountAfter = 0;
                    // Inserts dashes at indices 4, 9 and 14, each counted after earlier
                    // insertions. The loop bound means a dash only goes in front of an existing
                    // character, so "ABCD" gets no trailing dash while "ABCDE" becomes "ABCD-E".
                    while (index < buffer.length()) {
                        if (index == 4) {
                            buffer.insert(index, '-');
                            dashCountAfter++;
                        }

                        if (index == 9) {
                            buffer.insert(index, '-');
                            dashCountAfter++;
                        }

                        if (index == 14) {
                            buffer.insert(index, '-');
                            dashCountAfter++;
                        }
                        index++;
                    }
                    // Moves the cursor past dashes added by this edit: with "ABCDE" the cursor at
                    // 5 goes to 6, after the E. Dashes that disappear do not move it back.
                    if (dashCountAfter > dashCountBefore) {
                        location += (dashCountAfter - dashCountBefore);
                    }
                    String str = buffer.toString();
                    // Keeps the cursor within the rebuilt text before it is applied.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    editText.setText(str);
                    Selection.setSelection(editText.getText(), location);
                    // Cleared once setText returns; if it stayed set, the next real edit would be
                    // taken for the nested pass and skipped.
                    isChanged = false;
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Toggles the clear icon only while the field has focus; the watcher added in initListener
     * toggles it regardless of focus.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (editText.isFocused()) {
            if (!TextUtils.isEmpty(s)) {
                ivdeleteText.setVisibility(View.VISIBLE);
            } else {
                ivdeleteText.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {


    }

    @Override
    protected void initData() {
        // Reports that this screen was opened.
        ReportUtil.getInstance().Open("MY_EXCHANGE", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_conversion;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_remove_code:
                editText.setText("");
                ivdeleteText.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_course:
                //请求课程状态
                String courseCode = editText.getText().toString().trim().replace("-", "");
                // The click is reported before validation, so empty and short codes are reported
                // too.
                ReportUtil.getInstance().Click("EDU_KTVIP_LJDH", courseCode.toUpperCase(), "", -1, -1);
                // Only exactly 16 characters are sent: "ABCD-EFGH-IJKL-MNOP" becomes 16 and
                // passes, while 15 asks for the full code and 17 for a correct one.
                if (TextUtils.isEmpty(courseCode)) {
                    ToastUtil.getInstance().showMiddleToast("请输入兑换码");
                } else if (courseCode.length() < 16) {
                    ToastUtil.getInstance().showMiddleToast("请输入完整兑换码");
                } else if (courseCode.length() > 16) {
                    ToastUtil.getInstance().showMiddleToast("请输入正确兑换码");
                } else {
                    showLoading();
                    cardCode = courseCode.toUpperCase();
                    presenter.goCourse(courseCode.toUpperCase());
                    // Blocks repeat submissions until onSucceed, onVerificationSucceed or onError
                    // makes the button clickable again.
                    tvRequest.setClickable(false);
                }
                break;
            case R.id.back_img:
                finish();
                break;
        }
    }

    @Override
    public void onSucceed(ActivateData data) {
        tvRequest.setClickable(true);
        hideLoading();
        // Asset type "0" sends the user to "My Courses" and is reported with "U"; any other value,
        // null included, points to the member center and is reported with "M".
        if ("0".equals(data.getAssetType())) {
            ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT", data.getCommodityCode(), "U", -1, 1);
            ToastUtil.getInstance().showMiddleToast("兑换成功，请前往“我的课程”查看~");
        } else {
            ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT", data.getCommodityCode(), "M", -1, 1);
            ToastUtil.getInstance().showMiddleToast("兑换成功，请前往“会员中心”查看~");
        }
    }

    @Override
    public void onVerificationSucceed(VerificationData data) {
        hideLoading();
        tvRequest.setClickable(true);
        Bundle bundle = new Bundle();
        bundle.putString("code", cardCode);
        // A non-zero asset type marks the code as a package for the next screen.
        if (data.getAssetType() != 0) {
            bundle.putBoolean("isPackage", true);
        } else {
            bundle.putBoolean("isPackage", false);

        }
        // Bound results must carry a commodity list, unbound ones an asset list; an empty list
        // shows a verification-failed toast and stops, with loading already hidden and the button
        // usable again.
        if (data.isBind()) {
            if (data.getCommodityList().size() == 0) {
                Toast.makeText(CourseConversionActivity.this, "校验失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // The cast needs the list object itself to implement Serializable, or it throws
            // ClassCastException.
            bundle.putSerializable("commodityList", (Serializable) data.getCommodityList());
            bundle.putBoolean("isBind", true);
        } else {
            if (data.getAssetList().size() == 0) {
                Toast.makeText(CourseConversionActivity.this, "校验失败", Toast.LENGTH_SHORT).show();
                return;
            }
            bundle.putSerializable("assetList", (Serializable) data.getAssetList());
            bundle.putBoolean("isBind", false);
        }
        // Hands the code, the package flag, the bind flag and one of the two lists to the
        // OPEN_CARD_KEY_SELECT action.
        doAction("OPEN_CARD_KEY_SELECT", bundle);
    }


    @Override
    public void onError(ApiException e) {
        tvRequest.setClickable(true);
        hideLoading();

        // A net state of 0 shows the no-network message instead of mapping the error code.
        if (AppConstant.netState == 0) {
            ToastUtil.getInstance().showMiddleToast(getResources().getString(R.string.base_no_net));
        } else {
            switch (e.getErrorCode()) {
                case "E0000001":
                    ToastUtil.getInstance().showMiddleToast("卡号错误");
                    break;
                case "E0000002":
                    ToastUtil.getInstance().showMiddleToast("兑换码错误");
                    break;
                // Both codes show the already-redeemed message.
                case "E0000003":
                case "I0000001":
                    ToastUtil.getInstance().showMiddleToast("已兑换，重复兑换");
                    break;
                case "E0000004":
                    ToastUtil.getInstance().showMiddleToast("兑换码已失效");
                    break;
                case "E0000005":
                    ToastUtil.getInstance().showMiddleToast("兑换码超过时效期！");
                    break;
                case "E0000006":
                    ToastUtil.getInstance().showMiddleToast("账户未绑定渠道商！");
                    break;
                case "E0000007":
                    ToastUtil.getInstance().showMiddleToast("没有绑定的商品可供兑换！");
                    break;
                // These codes and any unlisted code open the error dialog, which offers a phone
                // call.
                case "I0000000":
                case "E0000000":
                    showErrorDialog();
                    break;
                default:
                    showErrorDialog();
                    break;
            }
        }
    }

    public void showErrorDialog() {
        // Created once and reused, but the listener is set again on each call, replacing the
        // earlier one.
        if (mCardKeyErrorDialog == null) {
            mCardKeyErrorDialog = new CardKeyErrorDialog(CourseConversionActivity.this);
        }
        mCardKeyErrorDialog.setOnClickPhoneListener(new CardKeyErrorDialog.CardErrorOnClickListener() {
            @Override
            public void setOnClickListener() {
                // Without CALL_PHONE nothing is dialed here; the request with code 1 is answered
                // in onRequestPermissionsResult, which passes the outcome to callPhone.
                if (ContextCompat.checkSelfPermission(CourseConversionActivity.this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CourseConversionActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + "400-000-0000"));
                    startActivity(intent);
                }
            }
        });
        mCardKeyErrorDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isToPermissionSetting is true only after the user has been sent to the app's settings
        // page, so returning from there tries the call once.
        if (isToPermissionSetting) {
            startCall();
        }
    }

    /**
     * Runs only from onResume while the flag is set. Still lacking permission just clears the
     * flag; with permission the flag is cleared before dialing, so a later resume does not dial
     * again.
     */
    public void startCall() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限
            isToPermissionSetting = false;
        } else {
            if (isToPermissionSetting) {
                isToPermissionSetting = false;
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "400-000-0000"));
                startActivity(intent);
            }
        }
    }

    /**
     * Granted rechecks the permission and dials; refused shows the dialog that leads to the
     * settings page.
     */
    public void callPhone(boolean result) {
        if (result) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "400-000-0000"));
                startActivity(intent);
            }
        } else {
            showPermissionDialog();
        }
    }

    public void showPermissionDialog() {
        // Built once with its listener; later calls only show it again.
        if (mGetPrissDialog == null) {
            mGetPrissDialog = new GetPrissDialog(CourseConversionActivity.this);
            mGetPrissDialog.setOnClickListenerProvider(new GetPrissDialog.UpUserInfoOnClickListener() {
                @Override
                public void setOnClickListener() {
                    // Set before leaving so onResume knows the user is coming back from settings.
                    isToPermissionSetting = true;
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            });
        }
        mGetPrissDialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, used by the error dialog's call button, is handled; an empty result
        // array counts as refused.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(true);
                } else {
                    callPhone(false);
                }
                break;
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new CourseConversionPresenter(this, new CourseConversionModel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(CradKeySuccessEvent cradKeySuccessEvent) {
        // Only an event whose type is "1" clears the field; ThreadMode.MAIN delivers it on the
        // main thread, where touching the view is allowed.
        if ("1".equals(cradKeySuccessEvent.getType())) {
            editText.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initListener.
        EventBus.getDefault().unregister(this);
        ReportUtil.getInstance().Click("BACK", "MY", "", -1, -1);
    }
}
