/*
 * Shows the user's favorites as a paged list and lets them select and delete entries. Clicks and
 * load-more call the presenter (goAllCollection, goMandatoryChecked, goCheckedIds, goDelate), and
 * results come back through the contract callbacks setAllCollection, updateData, setCheckIds,
 * setDeleteCollection, updateDeleteData and onError. Paging state (pageNumber, isLoad) and
 * selection state (checkNum, isAllcheck, the title label) are shared between the click handlers
 * and those callbacks. A delete runs as goCheckedIds, then setCheckIds, then goDelate, then
 * setDeleteCollection, which reloads the list from page 1 through upListData.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.CollectionResultAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.MyCollectionData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickCollectionResultItemListener;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.CollectionContract;
import cn.melsaza.guttv.edu.mvp.model.CollectionModel;
import cn.melsaza.guttv.edu.mvp.presenter.CollectionPresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity<CollectionContract.Presenter> implements CollectionContract.View, View.OnClickListener, ClickCollectionResultItemListener {

    private String TAG = "CollectionActivity";

    private TextView tvTitleRight;
    private ImageView ivBack;
    private RecyclerView rvCollection;
    private TextView tvDelete;
    private TextView tvAllCheck;
    private LinearLayout llBottom;
    private CollectionResultAdapter adapterResult;
    /**
     * Backing list for the adapter: setAllCollection appends to it, while updateData and
     * updateDeleteData replace it with the list they receive.
     */
    private List<MyCollectionData.FavoriteListBean> productLists = new ArrayList<MyCollectionData.FavoriteListBean>();

    /**
     * True when the next select-all press should check every item; updateData flips it after the
     * adapter is updated, and every reset sets it back to true.
     */
    private boolean isAllcheck = true;
    /**
     * Count shown in the delete label; set from the adapter through onCheckBoxCLick or from
     * setTvAllCheck.
     */
    private int checkNum = 0;

    /**
     * 1-based page sent to the presenter; load-more increments it and upListData resets it to 1.
     */
    private int pageNumber = 1;
    /**
     * Items requested per page, also the threshold setDeleteCollection uses to pick its reload
     * delay.
     */
    private final int pageLimit = 20;
    private SmartRefreshLayout refreshLayout;
    /**
     * True while the last list request came from load-more; onError uses it to choose between the
     * full error view and just ending the load-more spinner. Only upListData sets it back to
     * false.
     */
    private boolean isLoad = false;
    @Override
    protected void initView() {
        tvTitleRight = findViewById(R.id.tv_collection_title_right);
        ivBack = findViewById(R.id.back_img);
        rvCollection = findViewById(R.id.rv_collection);
        tvDelete = findViewById(R.id.tv_collection_delete);
        tvAllCheck = findViewById(R.id.tv_collection_allcheck);
        llBottom = findViewById(R.id.ll_collection_bottom);
        refreshLayout = findViewById(R.id.refreshLayout);
        initRefreshLayout();
    }

    @Override
    protected void initListener() {
        tvTitleRight.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvAllCheck.setOnClickListener(this);
    }

    /**
     * Pull-to-refresh stays off; load-more starts off and setAllCollection enables it once the
     * first page arrives. Each load-more asks for the next page with no delay, and without an
     * adapter the gesture is ended as failed because no first page exists yet.
     */
    private void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if(adapterResult == null){
                refreshLayout.finishLoadMore(false);
                return;
            }
            isLoad = true;
            pageNumber++;
            presenter.goAllCollection(pageLimit,pageNumber,0);
        });
    }

    /**
     * Reloads from page 1: leaves edit mode, hides the bottom bar, clears the selection counters
     * and labels, then asks for page 1 after delayMillis ms. resetNoMoreData undoes an earlier
     * finishLoadMoreWithNoMoreData so paging can resume; the rvCollection check keeps this from
     * running before initView.
     */
    public void upListData(long delayMillis){
        isLoad = false;
        if(rvCollection != null){
            tvTitleRight.setText("编辑");
            llBottom.setVisibility(View.GONE);
            checkNum = 0;
            isAllcheck = true;
            tvAllCheck.setText("全选");
            //获取
            pageNumber = 1;
            showLoading();
            presenter.goAllCollection(pageLimit,pageNumber,delayMillis);
            refreshLayout.setEnableAutoLoadMore(true);
            refreshLayout.resetNoMoreData();
        }
    }
    //ClickCollectionResultItemListener start
    @Override
    public void onClickResultItem(MyCollectionData.FavoriteListBean data,int index) {
        // Ignores a second tap that arrives in quick succession.
        if (DoubleClickUtil.getInstance().isDoubleClick()){
            return;
        }
        if(data != null){
            // Marks that a detail page is being opened; onResume reloads only while this flag is
            // 0, so returning from the detail skips the reload unless the flag is set back to 0
            // meanwhile.
            AppConstant.isCurrentFavorite = 1;
            Bundle bundle = new Bundle();
            bundle.putString("code", data.getProductCode());
            bundle.putString("name", data.getProductName());
            doAction("OPEN_DETAIL",bundle);
            ReportUtil.getInstance().Click("EDU_PC_FAV",data.getItemCode(),"&FAV",-1,-1);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with a 1300 ms delay each time the screen resumes with the flag at 0.
        if(AppConstant.isCurrentFavorite == 0){
            upListData(1300);
        }
    }

    @Override
    public void onCheckBoxCLick(int checkNum) {
        // Count reported by the adapter after a checkbox change; the delete label is refreshed
        // from it.
        this.checkNum = checkNum;
        setDeleteText();
    }
    //ClickCollectionResultItemListener end


    @Override
    protected void initData() {
        // Reports the screen opening, then loads page 1 with no delay.
        ReportUtil.getInstance().Open("EDU_PC_FAV","");
        upListData(0);
    }

    @Override
    public void onClick(View view) {
        if (DoubleClickUtil.getInstance().isDoubleClick()){
            return;
        }
        switch (view.getId()){
            case R.id.back_img:
                finish();
                break;
            // The title label doubles as the edit-mode state: "编辑" (edit) means not editing.
            // Ignored until the first page has built the adapter.
            case R.id.tv_collection_title_right://编辑
                if(adapterResult == null){
                    return;
                }
                if(tvTitleRight.getText().toString().trim().equals("编辑")){
                    tvTitleRight.setText("取消");
                    adapterResult.setIsCheck(true);
                    llBottom.setVisibility(View.VISIBLE);
                    // Load-more is off while editing so new pages do not arrive under an active
                    // selection.
                    refreshLayout.setEnableLoadMore(false);
                    //重置
                    isAllcheck = true;
                    tvAllCheck.setText("全选");
                }else {
                    tvTitleRight.setText("编辑");
                    adapterResult.setIsCheck(false);
                    llBottom.setVisibility(View.GONE);
                    //重置
                    presenter.goMandatoryChecked(productLists,false);
                    refreshLayout.setEnableLoadMore(true);
                    checkNum = 0;
                    isAllcheck = true;
                    tvAllCheck.setText("全选");
                }
                break;

            case R.id.tv_collection_allcheck://全选
                // The label shows the opposite of what this press does, so a press that checks all
                // switches it to "取消全选" (deselect all).
                if(isAllcheck){
                    tvAllCheck.setText("取消全选");
                }else {
                    tvAllCheck.setText("全选");
                }
                //调用接口去勾选 更新调
                presenter.goMandatoryChecked(productLists,isAllcheck);
                // checkNum is set here at once, while the delete label is refreshed later in
                // updateData; e.g. with 35 loaded items a select-all sets checkNum to 35.
                setTvAllCheck(isAllcheck);
                break;
            case R.id.tv_collection_delete: //删除
                // Asks for the ids of the checked items; they arrive in setCheckIds, which starts
                // the delete.
                presenter.goCheckedIds(productLists);
                break;
            default:
                break;
        }
    }

    /**
     * Counts every loaded item as checked, or none, without looking at which items the adapter
     * marks.
     */
    private void setTvAllCheck(boolean checked){
        if(checked){
            checkNum = productLists.size();
        }else {
            checkNum = 0;
        }
    }
    /**
     * Label format, e.g. "删除(3)" for three checked items.
     */
    private void setDeleteText(){
        tvDelete.setText("删除("+checkNum+")");
    }

    /**
     * Handles one page of favorites. Page 1 with an existing adapter first wipes the old rows and
     * checkbox mode, so a reload does not append to stale data. With no adapter (first load, or
     * after onError dropped it) the list is rebuilt and a new adapter attached; otherwise the page
     * is appended and the whole list pushed again. An empty list afterwards shows the no-data view
     * and hides the edit button.
     */
    @Override
    public void setAllCollection(List<MyCollectionData.FavoriteListBean> resultList) {
        hideLoading();
        // This method never marks the end of data; that only happens in onError for a failed
        // load-more.
        refreshLayout.finishLoadMore(true);
        if(pageNumber == 1){
            if(adapterResult != null){
                //清除所有数据
                adapterResult.clearData();
                adapterResult.setIsCheck(false);
                productLists.clear();
                refreshLayout.setEnableLoadMore(true);
            }
        }
        if(adapterResult == null){
            refreshLayout.setEnableLoadMore(true);
            productLists.clear();
            productLists.addAll(resultList);
            //设置管理器
            rvCollection.setLayoutManager(new LinearLayoutManager(CollectionActivity.this,RecyclerView.VERTICAL,false));
            adapterResult = new CollectionResultAdapter(CollectionActivity.this);
            adapterResult.setClickListener(CollectionActivity.this);
            adapterResult.setData(productLists);
            rvCollection.setAdapter(adapterResult);

        }else{

            productLists.addAll(resultList);
            adapterResult.updateData(productLists);
        }
        if(productLists == null || productLists.size() == 0){
            showErrorView(VIEW_NO_DATA,"");
            //控制编辑按钮的显示
            tvTitleRight.setVisibility(View.GONE);
        }else {
            tvTitleRight.setVisibility(View.VISIBLE);
        }
        Log.d(TAG, "setAllCollection: ");
    }

    @Override
    public void setDeleteCollection(int num) {
        ToastUtil.getInstance().showBottomToast("删除成功");
        hideLoading();
        if(num >= pageLimit){
            upListData(2000);
        }else {
            upListData(1300);
        }

    }

    /**
     * Receives the list after a check-all or clear-all. The adapter is told the current
     * isAllcheck, then the flag is flipped so the next select-all press does the opposite. Nothing
     * happens without an adapter or with a null list.
     */
    @Override
    public void updateData(List<MyCollectionData.FavoriteListBean> productLists) {
        hideLoading();
        if(adapterResult != null && productLists != null){
            this.productLists = productLists;
            adapterResult.setDataAndNotify(this.productLists,isAllcheck);
            setDeleteText();
            isAllcheck = !isAllcheck;
        }
    }

    /**
     * Swaps in the received list, redraws every row, re-enables load-more and resets the delete
     * label to zero.
     */
    @Override
    public void updateDeleteData(List<MyCollectionData.FavoriteListBean> productLists) {
        hideLoading();
        if(productLists != null){
            refreshLayout.setEnableLoadMore(true);
            this.productLists = productLists;
            adapterResult.setData(this.productLists);
            adapterResult.notifyDataSetChanged();
            tvDelete.setText("删除(0)");
        }
    }



    @Override
    public void setCheckIds(String ids) {
        if(ids != null){
            if(ids.equals("")){
                ToastUtil.getInstance().showMiddleToast("请选择删除选项");
            }else {
                showLoading();

                // More than one checked item is reported as a multi-delete, and with more than 50
                // loaded items the report carries no ids; e.g. checkNum 2 with 30 items reports
                // the ids, with 60 items an empty string.
                if(checkNum > 1){
                    if(productLists.size()>50){
                        ReportUtil.getInstance().Click("FAV_CANCEL_MULTI","","",-1,-1);
                    }else {
                        ReportUtil.getInstance().Click("FAV_CANCEL_MULTI",ids,"",-1,-1);
                    }
                }else {
                    ReportUtil.getInstance().Click("FAV_CANCEL_ONE",ids,"",-1,-1);
                }
                presenter.goDelate(ids);
            }
        }
    }

    /**
     * A failure of a full load drops the adapter on page 1 so the next success rebuilds it, hides
     * the edit button, shows the no-network view when AppConstant.netState is 0 (else no-data)
     * with the error name and code, and turns paging off. A failed load-more only ends the spinner
     * and marks no more data, keeping the rows shown and the incremented pageNumber.
     */
    @Override
    public void onError(ApiException ex) {
        hideLoading();
        if(!isLoad){
            if(pageNumber == 1 && adapterResult != null){
                //清除所有数据
                adapterResult.clearData();
                adapterResult.setIsCheck(false);
                productLists.clear();
                adapterResult = null;
            }
            tvTitleRight.setVisibility(View.GONE);
            if(AppConstant.netState == 0){
                showErrorView(VIEW_NO_NET,ex.getErrorName()+ex.getErrorCode());
            }else {
                showErrorView(VIEW_NO_DATA,ex.getErrorName()+ex.getErrorCode());
            }
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }else{
            refreshLayout.finishLoadMore(false);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports leaving the screen.
        ReportUtil.getInstance().Click("BACK","MY","",-1,-1);
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this view and a fresh model.
        presenter = new CollectionPresenter(this,new CollectionModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }


}
