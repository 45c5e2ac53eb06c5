/*
 * Lists locally stored messages of type "birth" or "coupon", read through DaoManager, in a
 * vertical RecyclerView. When none match or the read fails, the no-data view is shown instead.
 * Tapping any message opens the coupon screen through doAction; no presenter or network request is
 * involved.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.MessageAdapter;
import cn.melsaza.guttv.edu.listener.ClickMessageListener;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.NoHttpContract;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.dao.DaoManager;
import cn.melsaza.guttv.edu.utils.dao.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity<NoHttpContract.Presenter> implements ClickMessageListener{

    private ImageView ivBack;
    private RecyclerView rvMessage;
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.back_img);
        rvMessage = findViewById(R.id.rv_message);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("MY_MESSAGE","");
        try {
            List<MessageInfo> dataList = new ArrayList<>();
            // Messages of any other type are dropped, and a null or empty query result leaves
            // dataList empty.
            List<MessageInfo> messageInfos = DaoManager.getInstance().querySingleMsgList();
            if (messageInfos != null && messageInfos.size() > 0) {
                for (int i = 0; i < messageInfos.size(); i++) {
                    String mType = messageInfos.get(i).getMsgType();
                    if ("birth".equals(mType) || "coupon".equals(mType)) {
                        dataList.add(messageInfos.get(i));
                    }
                }
            }
            // The layout manager and adapter are attached only when at least one message matched.
            if (dataList.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                rvMessage.setLayoutManager(linearLayoutManager);
                MessageAdapter messageAdapter = new MessageAdapter();
                messageAdapter.setData(dataList);
                messageAdapter.setListener(this);
                rvMessage.setAdapter(messageAdapter);
            } else {
                showErrorView(VIEW_NO_DATA,"");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorView(VIEW_NO_DATA,"");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void onMessageClick() {
        // Opens the coupon page with no extras; the callback carries no message, so every row
        // leads to the same place.
        doAction("OPEN_COUPON",null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportUtil.getInstance().Click("BACK","MY","",-1,-1);
    }
}
