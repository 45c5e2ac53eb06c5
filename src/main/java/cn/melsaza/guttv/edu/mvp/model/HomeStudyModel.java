/*
 * Loads the member's play history and groups it into today, within a week and older. Each group is
 * led by a title entry, and an entry holding the number of titles comes first. The title flags and
 * titleCount live in the model and persist across pages, so each group's title is added once.
 * requestHasDay must be called before a fresh first page for the titles to appear again. Deleting
 * history is a separate request by ids.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.PlayHistorysData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.bean.BaseEntity;
import cn.melsaza.guttv.edu.http.exception.ServerException;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.HomeStudyContract;
import cn.melsaza.guttv.edu.utils.DateUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeStudyModel extends BaseModel implements HomeStudyContract.Model {
    /**
     * Reference date in java.util.Date terms: year minus 1900, month counted from 0, day of month
     * from 1.
     */
    private int currentYear = 0;
    private int currentMonth = 0;
    private int currentDay = 0;
    private int titleCount = 0;
    /**
     * Set once a group's title has been added; while set, later pages add no title for that group.
     */
    private boolean isHasAgo = false;
    private boolean isHasWeek = false;
    private boolean isHasDay = false;

    /**
     * dealAllHistoryData sets these same fields from AppConstant.serverTime whenever it gets a
     * non-empty page.
     */
    @Override
    public void setData(int currentYear, int currentMonth, int currentDay) {
        this.currentYear = currentYear;
        this.currentMonth = currentMonth;
        this.currentDay = currentDay;
    }

    @Override
    public void requestHasDay() {
        // Clears the title flags and the count so the next page starts the grouping afresh.
        isHasAgo = false;
        isHasWeek = false;
        isHasDay = false;
        titleCount = 0;
    }

    /**
     * queryType, seriesCode, pageNum and pageLimit pass straight to getPlayHistoryInfoByMember;
     * the token, member, area and service group codes come from AppConstant.
     */
    @Override
    public Observable<List<PlayHistorysData.PlayHitstorysBean>> requestAllPlayHistory(long delayMillis, int queryType,
                                                                                      String seriesCode, int pageNum,
                                                                                      int pageLimit) {
        // Waits delayMillis milliseconds before requesting. Errors from the request, from
        // unwrapping and from dealAllHistoryData all reach HttpResultFunc.
        return Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<BaseEntity<PlayHistorysData>>>() {
                    @Override
                    public ObservableSource<BaseEntity<PlayHistorysData>> apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        return RemoteDataSource.getInstance().Apiservice()
                                .getPlayHistoryInfoByMember(AppConstant.hqhy_token, AppConstant.hqhy_memberCode,"",AppConstant.areaCode,queryType,""
                                ,AppConstant.serviceGroupCode,pageLimit,pageNum,seriesCode);
                    }
                })
                .map(new ServerResultFunc<PlayHistorysData>())
                .map(new Function<PlayHistorysData, List<PlayHistorysData.PlayHitstorysBean>>() {

                    @Override
                    public List<PlayHistorysData.PlayHitstorysBean> apply(PlayHistorysData playHistorysData) throws Exception {
                        return dealAllHistoryData(playHistorysData);
                    }
                })
                .onErrorResumeNext(new HttpResultFunc<List<PlayHistorysData.PlayHitstorysBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestDeletePlayHistory(String ids) {
        return RemoteDataSource.getInstance().Apiservice()
                .deletePlayHistoryInfo(AppConstant.hqhy_memberCode,AppConstant.userCode,"",ids,AppConstant.comboCode,AppConstant.serviceGroupCode)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns today's group, then the week group, then the older group, with a count entry at
     * index 0. For example, after requestHasDay, one item from today and one from 10 days ago
     * give: the count entry (2), the today title, the today item, the older title, the older item.
     * A next page with only old items gives the count entry (2) and those items, with no new
     * title.
     */
    private List<PlayHistorysData.PlayHitstorysBean> dealAllHistoryData(PlayHistorysData playHistorysData) {
        List<PlayHistorysData.PlayHitstorysBean> playHitstorysBeanList = playHistorysData.getPlayHitstorys();
        List<PlayHistorysData.PlayHitstorysBean> ago = new ArrayList<>();
        List<PlayHistorysData.PlayHitstorysBean> week = new ArrayList<>();
        List<PlayHistorysData.PlayHitstorysBean> today = new ArrayList<>();
        if(playHitstorysBeanList != null){
            if(playHitstorysBeanList.size()>0){
                // The reference date is the server time, not the device clock.
                Date date = new Date(AppConstant.serverTime);
                currentYear = date.getYear();
                currentMonth = date.getMonth();
                currentDay = date.getDate();

                for (int i = 0; i < playHitstorysBeanList.size(); i++) {
                    PlayHistorysData.PlayHitstorysBean bean = playHitstorysBeanList.get(i);
                    Date d = DateUtils.parseDateString(bean.getUpdateTime(),"yyyy-MM-dd HH:mm:ss");
                    // Calendar days from the entry's day to the server's day, across month ends:
                    // server day 10 puts day 10 in today and days 4 to 9 in week; day 3 goes to
                    // older, and so does the 30th of last month, unless the server day is the 1st
                    // to the 6th.
                    long daysAgo = Math.round((new Date(currentYear, currentMonth, currentDay).getTime()
                            - new Date(d.getYear(), d.getMonth(), d.getDate()).getTime()) / 86400000d);
                    // Rounding keeps whole days when a clock change makes a day 23 or 25 hours
                    // long. A date after the server's day gives a negative count, which is below 7
                    // but not 0, so it lands in the week group.
                    if (daysAgo < 7) {
                        if (daysAgo == 0) {
                            // A group gets its title only if no earlier page since requestHasDay
                            // has already given it one.
                            if (today.size() == 0 && !isHasDay) {
                                isHasDay = true;
                                titleCount++;
                                today.add(new PlayHistorysData.PlayHitstorysBean("今天", 1));
                            }
                            today.add(bean);
                        } else {
                            if (week.size() == 0 && !isHasWeek) {
                                isHasWeek = true;
                                titleCount++;
                                week.add(new PlayHistorysData.PlayHitstorysBean("一周内", 1));
                            }
                            week.add(bean);
                        }
                    } else {
                        if (ago.size() == 0 && !isHasAgo) {
                            isHasAgo = true;
                            titleCount++;
                            ago.add(new PlayHistorysData.PlayHitstorysBean("很久前", 1));
                        }
                        ago.add(bean);
                    }
                }
                today.addAll(week);
                today.addAll(ago);
                // The count entry is inserted last, at index 0, once titleCount has its final
                // value for this page.
                today.add(0, new PlayHistorysData.PlayHitstorysBean(titleCount));
                return today;
            }
        }
        // A null or empty history list becomes ServerException with STUDY_REQUEST_NOTFINLISH,
        // which the chain passes on to HttpResultFunc.
        throw new ServerException(AppConstant.STUDY_REQUEST_NOTFINLISH,"已完成学习记录数据异常");

    }
}
