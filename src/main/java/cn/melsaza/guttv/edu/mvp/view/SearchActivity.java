/*
 * Search screen that switches between four views: a recommendation and history panel, a paged
 * two-column result grid with load-more, an error view, and a suggestion list shown while typing.
 * initData asks the presenter for recommendations. Typing requests suggestions, and pressing
 * Enter, tapping a suggestion or tapping a history entry starts a result search at page 1. Results
 * and errors come back through the SearchContract.View callbacks, which call showView to decide
 * which view is visible. keyword and pageNum are shared state: load-more reuses the last keyword
 * with the next page, and pageNum tells showLoading and onError whether a first page or a later
 * page is loading.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.SearchResultAdapter;
import cn.melsaza.guttv.edu.adapter.SearchScrollAdapter;
import cn.melsaza.guttv.edu.adapter.SearchVagueMatchingAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.SearchRecommendData;
import cn.melsaza.guttv.edu.entity.SearchResultData;
import cn.melsaza.guttv.edu.entity.SearchVagueMatchingData;
import cn.melsaza.guttv.edu.evnet.OnSearchHistoryCountEvent;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickSearchHistoryItemListener;
import cn.melsaza.guttv.edu.listener.ClickSearchResultItemListener;
import cn.melsaza.guttv.edu.listener.ClickSearchVagueMatchingItemListener;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.SearchContract;
import cn.melsaza.guttv.edu.mvp.model.SearchModel;
import cn.melsaza.guttv.edu.mvp.presenter.SearchPresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.YkSPUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity<SearchContract.Presenter> implements ClickSearchVagueMatchingItemListener,
        SearchContract.View, ClickSearchResultItemListener, View.OnClickListener, View.OnKeyListener, TextWatcher, ClickSearchHistoryItemListener {
    private static final String TAG = SearchActivity.class.getSimpleName();

    private EditText etSearch;
    private Button btCancel;
    private RecyclerView rvScroll;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvResult;
    private SearchResultAdapter resultAdapter;

    /**
     * Last submitted query. Load-more reuses it, and result-click reports include it.
     */
    private String keyword = "";//搜索关键字

    private String searchTopics = "";

    /**
     * Number of results requested per page. pageNum starts at 1 and every new search resets it to
     * 1.
     */
    private int pageLimit = 20;
    private int pageNum = 1;

    /**
     * Panel codes that only showView compares, to choose which views are visible.
     */
    private int SHOW_SCROLL = 2;
    private int SHOW_RESULT = 3;
    private int SHOW_NO_RESULT = 4;

    private String lastPage;//上报使用

    private int SHOW_VAGUE_MATCHING = 5;

    private RecyclerView rvVagueMatching;

    /**
     * Set just before onClickHistoryItem calls setText, so that the onTextChanged call caused by
     * setText skips one suggestion request and clears the flag.
     */
    private boolean isClickHistory = false;//是否点击的是history

    private int vagueMatchingLimit = 10;//模糊匹配的数量


    @Override
    protected void initPresenter() {
        presenter = new SearchPresenter(this, new SearchModel());
    }


    @Override
    protected void initView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        btCancel = (Button) findViewById(R.id.btn_cancel);
        rvScroll = (RecyclerView) findViewById(R.id.rv_scroll);
        refreshLayout = findViewById(R.id.refreshLayout);


        rvResult = (RecyclerView) findViewById(R.id.rv_result);
        rvVagueMatching = (RecyclerView) findViewById(R.id.rv_vague_matching);
    }

    @Override
    protected void initListener() {
        // This registration is paired with unregister in onDestroy, so history-count events reach
        // this screen only while it exists.
        EventBus.getDefault().register(this);
        etSearch.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        etSearch.setOnKeyListener(this);
        //监听输入框的文本变化
        etSearch.addTextChangedListener(this);
        btCancel.setOnClickListener(this);

        // Pull-to-refresh is never enabled, and load-more stays off until setSearchResultData
        // receives a first page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        // Load-more advances the page before requesting it. showLoading then sees a pageNum of 2
        // or more and leaves the current results on screen.
        refreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            pageNum++;
            showLoading();
            presenter.goSearchResult(searchTopics, keyword, "", pageLimit, pageNum);
        });
    }

    @Override
    protected void initData() {
        showLoading();
        ReportUtil.getInstance().Open("SEA", "");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lastPage = bundle.getString("lastPage", "");
        }

        //调用搜索默认推荐接口，加载默认推荐
        presenter.goSearchRecommend(2);
    }

    @Override
    public void onError(ApiException e) {
        Log.e(TAG, "onError: " + e.toString());
        hideLoading();
        String errorName = e.getErrorName();
        // An empty error name matches none of the request types, so only the loading state is
        // cleared.
        if ("".equals(errorName)) {
            return;
        }
        if (AppConstant.SEARCH_REQUEST_RESULT.equals(errorName)) {
            //搜索结果接口错误 不显示结果页
            if (pageNum == 1) {
                if (AppConstant.netState == 0) {
                    showView(SHOW_NO_RESULT, VIEW_NO_NET);
                } else {
                    showView(SHOW_NO_RESULT, VIEW_NO_DATA);
                }
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
            } else {
                // 加载更多模块，数据加载错误的时候，结束加载，不再加载更多
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else if (AppConstant.SEARCH_REQUEST_RECOMMEND.equals(errorName)) {
            //搜索推荐列表接口错误 展示搜索历史
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvScroll.setLayoutManager(linearLayoutManager);
            // The adapter is built without setRecommendData, so the panel opens with no
            // recommendation data. Its clicks still route back to this activity.
            SearchScrollAdapter scrollAdapter = new SearchScrollAdapter(this);
            scrollAdapter.setOnHistoryClickListener(this);
            scrollAdapter.setOnRecommendItemClickListener(this);
            rvScroll.setAdapter(scrollAdapter);

            //显示搜索历史 显示列表
            showView(SHOW_SCROLL, -1);
        } else if (AppConstant.SEARCH_REQUEST_VAGUE_MATCHING.equals(errorName)) {
            // A failed suggestion request only hides the suggestion list and leaves the panel
            // beneath it unchanged.
            rvVagueMatching.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRecommendData(List<SearchRecommendData> data) {
        hideLoading();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvScroll.setLayoutManager(linearLayoutManager);

        // A new adapter is built on each call. History clicks and recommendation clicks both route
        // back to this activity.
        SearchScrollAdapter scrollAdapter = new SearchScrollAdapter(this);
        scrollAdapter.setOnHistoryClickListener(this);
        scrollAdapter.setOnRecommendItemClickListener(this);
        scrollAdapter.setRecommendData(data);
        rvScroll.setAdapter(scrollAdapter);

        showView(SHOW_SCROLL, -1);
    }

    @Override
    public void setSearchResultData(SearchResultData result) {
        hideLoading();
        List<SearchResultData.ListInfoBean> list = result.getListInfo();
        // For the first page, the grid, the adapter and the load-more state are rebuilt.
        // resetNoMoreData clears any no-more-data mark left by an earlier search.
        if (pageNum == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();

            // Two columns, with position 0 spanning both. The first item takes the full width and
            // the rest sit two per row; for example, positions 1 and 2 share the second row.
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
            rvResult.setLayoutManager(manager);
            resultAdapter = new SearchResultAdapter(this);
            resultAdapter.setClickListener(this);
            resultAdapter.setData(list);
            rvResult.setAdapter(resultAdapter);
        } else {
            // Later pages reuse the adapter built for page 1 and pass it the newly received list.
            refreshLayout.finishLoadMore();
            resultAdapter.setData(list);
        }
        showView(SHOW_RESULT, -1);
    }

    @Override
    public void setVagueMatching(SearchVagueMatchingData data) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvVagueMatching.setLayoutManager(linearLayoutManager);
        SearchVagueMatchingAdapter vagueMatchingAdapter = new SearchVagueMatchingAdapter();
        vagueMatchingAdapter.setListener(this);
        vagueMatchingAdapter.setData(data.getListInfo());
        rvVagueMatching.setAdapter(vagueMatchingAdapter);

        // Suggestions appear over whatever panel is already visible, because showView changes no
        // other view for this code.
        showView(SHOW_VAGUE_MATCHING, -1);
    }

    //显示loading - rvScroll --rvResult -- noNet -- 模糊匹配列表 都需要隐藏
    @Override
    public void showLoading() {
        super.showLoading();
        // Only a first-page load hides the panels. During load-more, when pageNum is 2 or more,
        // the result grid stays on screen.
        if (pageNum < 2) {
            rvScroll.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            hindErrorView();
            rvVagueMatching.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {//只处理DOWN，避免down up各触发一次
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            keyword = etSearch.getText().toString();
            // After Enter with an empty box, only the keyboard is hidden. Otherwise the search
            // restarts at page 1 and the keyword is added to history.
            if (!TextUtils.isEmpty(keyword)) {
                pageNum = 1;
                showLoading();
                presenter.goSearchResult(searchTopics, keyword, "", pageLimit, pageNum);
                // 点击键盘确认键时，更新已搜索历史记录
                putHisStrToSP(keyword);
            }
        }
        // Returning false leaves the key event unconsumed, so the EditText still handles it as
        // well.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        // Each non-empty change requests up to vagueMatchingLimit suggestions, except the single
        // change caused by a history tap. Clearing the box hides the suggestion list instead.
        if (!TextUtils.isEmpty(str)) {
            //点击history设置的文本不触发模糊匹配请求
            if (isClickHistory) {
                isClickHistory = false;
            } else {
                presenter.goVagueMatching(str, vagueMatchingLimit);
            }
        } else {
            //隐藏 模糊匹配列表
            rvVagueMatching.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.btn_cancel) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public void onClickResultItem(String action, String code, String name, String type) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }

        // Items of type hot are reported with the fixed tag &HOT in place of the current keyword.
        if ("hot".equals(type)) {
            ReportUtil.getInstance().Click("SEA", code, "&HOT", -1, -1);
        } else {
            ReportUtil.getInstance().Click("SEA", code, keyword, -1, -1);
        }

        Bundle bundle = new Bundle();
        bundle.putString("lastPage", "SEA");
        bundle.putString("code", code);
        bundle.putString("name", name);
        doAction("OPEN_DETAIL", bundle);
    }

    //模区匹配条目点击 相应事件
    @Override
    public void clickSearchVagueMatchingItem(String title) {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        // The suggestion text is not written into the search box, but it becomes the keyword and
        // is saved to history.
        keyword = title;
        pageNum = 1;
        showLoading();
        presenter.goSearchResult(searchTopics, keyword, "", pageLimit, pageNum);
        putHisStrToSP(title);
    }

    //点击历史 相应事件
    @Override
    public void onClickHistoryItem(String title) {
        // The flag must be set before setText, because setText fires onTextChanged straight away,
        // and that call reads and clears the flag. This path does not save the title to history
        // again.
        isClickHistory = true;
        etSearch.setText(title);
        etSearch.setSelection(title.length());

        keyword = title;
        pageNum = 1;
        showLoading();
        presenter.goSearchResult(searchTopics, keyword, "", pageLimit, pageNum);
    }


    //实现 搜索默认列表 rv_scroll  搜索结果 rv_result  noNet/noData view 的切换
    // show默认列表和历史列表  noNet数据错误
    public void showView(int showType, int viewType) {
        // viewType is read only for SHOW_NO_RESULT, where it chooses the error view. A showType
        // that matches none of the codes changes nothing.
        if (showType == SHOW_SCROLL) {
            rvScroll.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            hindErrorView();
            rvVagueMatching.setVisibility(View.GONE);
        } else if (showType == SHOW_RESULT) {
            rvScroll.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            hindErrorView();
            rvVagueMatching.setVisibility(View.GONE);
        } else if (showType == SHOW_NO_RESULT) {
            rvScroll.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            showErrorView(viewType, "");
            rvVagueMatching.setVisibility(View.GONE);
        } else if (showType == SHOW_VAGUE_MATCHING) {
            rvVagueMatching.setVisibility(View.VISIBLE);
        }
    }

    //存储搜索历史到SP
    public void putHisStrToSP(String val) {
        //限制存储条数；已存在的关键字不再添加
        List<String> list = YkSPUtil.getList(this, "SEARCH_HISTORY");
        // A keyword already stored anywhere in the list is left where it is, so repeating a search
        // neither duplicates it nor moves it.
        if (list != null && list.size() > 0) {
            boolean isAdd = true;
            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i);
                if (s.equals(val)) {
                    isAdd = false;
                    break;
                }
            }

            if (isAdd) {
                // Holds a full list at 21 entries. With 21 stored, the entry at index 20 is
                // dropped and the new keyword goes in at index 0, which gives 21 again.
                if (list.size() >= 21)
                    list.remove(20);
                list.add(0, val);
            }
        } else {
            // A missing or empty stored list is replaced by a new list holding only this keyword.
            list = new ArrayList<>();
            list.add(val);
        }
        YkSPUtil.putList(this, "SEARCH_HISTORY", list);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateHistoryCountEvent(OnSearchHistoryCountEvent event) {
        int count = event.getHistoryCount();
        Log.e(TAG, "onUpdateHistoryCountEvent: " + count);

        List<String> list = YkSPUtil.getList(this, "SEARCH_HISTORY");
        // Nothing is written when no history is stored.
        if (list != null && list.size() > 0) {
            List<String> newList = new ArrayList<>();
            // Keeps the first count entries in order. These are the most recent, because new
            // keywords are inserted at index 0; a count of 0 stores an empty list.
            for (int i = 0; i < count; i++) {
                newList.add(list.get(i));
            }
            YkSPUtil.putList(this, "SEARCH_HISTORY", newList);
        }
    }
}
